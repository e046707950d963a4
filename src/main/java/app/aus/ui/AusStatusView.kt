/*
 * Renders the status panel for one automated underwriting provider by branching on its state. For
 * every state except FINISHED, it picks a title and a detail string resource depending on whether
 * the provider is DU or LPA, then passes them to showStatusCard. A finished provider instead shows
 * its latest finding through showAusFinding. The loan number is used only in that finished case. A
 * null state draws nothing inside the column.
 */
package app.aus.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ralmetia.aus.controllers.AUSViewModel
import com.ralmetia.loans.client.R

import aus.AUSProvider as AusProvider

@Composable
fun showStatus(ausProvider: AusProvider, loanNumber: String) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The title is declared once, outside the state branches, and each branch overwrites it.
        // If the provider is neither DU nor LPA, it stays empty, and the card is still drawn with
        // a blank title and blank details.
        var statusText = ""

        // stringResource is composable, so the strings are looked up during composition, and this
        // branch is chosen again on each recomposition of showStatus.
        when (ausProvider.state) {
            AUSViewModel.ProviderStatus.NOT_RUN -> {
                var statusDetails = ""
                when (ausProvider.provider) {
                    AUSViewModel.UnderwritingProvider.DU -> {
                        statusText = stringResource(R.string.du_not_run)
                        statusDetails = stringResource(R.string.du_not_run_msg)
                    }
                    AUSViewModel.UnderwritingProvider.LPA -> {
                        statusText = stringResource(R.string.lpa_not_run)
                        statusDetails = stringResource(R.string.lpa_not_run_msg)
                    }
                    else -> {}
                }
                // Only the not-run card is pushed down 150dp from the top. The other cards are
                // called without a modifier argument.
                showStatusCard(Modifier.padding(0.dp, 150.dp, 0.dp, 0.dp),
                    statusText, statusDetails)
            }

            AUSViewModel.ProviderStatus.RUNNING -> {
                var statusDetails = ""
                when (ausProvider.provider) {
                    AUSViewModel.UnderwritingProvider.DU -> {
                        statusText = stringResource(R.string.du_running)
                        statusDetails = stringResource(R.string.du_not_run_msg)
                    }
                    AUSViewModel.UnderwritingProvider.LPA -> {
                        statusText = stringResource(R.string.lpa_running)
                        statusDetails = stringResource(R.string.lpa_not_run_msg)
                    }
                    else -> {}
                }
                // isWaiting is set to true for the running and loading states. The error card
                // leaves it at its default.
                showStatusCard(statusMessage = statusText, statusDetails = statusDetails, isWaiting = true)
            }

            AUSViewModel.ProviderStatus.FINISHED -> {
                // When the state is FINISHED but no finding is stored, nothing is drawn in the
                // column.
                ausProvider.latestAusFinding?.let {
                    showAusFinding(ausFinding = it, loanNumber = loanNumber,
                        Modifier.padding(0.dp, 16.dp, 0.dp, 0.dp))
                }
            }

            AUSViewModel.ProviderStatus.LOADING -> {
                var statusDetails = ""
                when (ausProvider.provider) {
                    AUSViewModel.UnderwritingProvider.DU -> {
                        statusText = stringResource(R.string.du_loading)
                        statusDetails = stringResource(R.string.du_loading_msg)
                    }
                    AUSViewModel.UnderwritingProvider.LPA -> {
                        statusText = stringResource(R.string.lpa_loading)
                        statusDetails = stringResource(R.string.lpa_loading_msg)
                    }
                    else -> {}
                }
                showStatusCard(statusMessage = statusText, statusDetails = statusDetails, isWaiting = true)
            }

            // The error state uses the same provider lookup as the other states, but it passes no
            // waiting flag.
            AUSViewModel.ProviderStatus.ERROR -> {
                var statusDetails = ""
                when (ausProvider.provider) {
                    AUSViewModel.UnderwritingProvider.DU -> {
                        statusText = stringResource(R.string.du_error_running)
                        statusDetails = stringResource(R.string.du_error_running_msg)
                    }
                    AUSViewModel.UnderwritingProvider.LPA -> {
                        statusText = stringResource(R.string.lpa_error_running)
                        statusDetails = stringResource(R.string.lpa_error_running_msg)
                    }
                    else -> {}
                }
                showStatusCard(statusMessage = statusText, statusDetails = statusDetails)
            }

            // A provider whose state is still null leaves the column empty.
            null -> {}
        }
    }
}
