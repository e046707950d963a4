/*
 * Builds a nested navigation graph named "borrower_dashboard" that opens on the Dashboard
 * destination. Every destination shares the one view model. Most of them report a top-bar title
 * and visibility through onChange and start a load when they enter composition. The view model's
 * selectedLoanId holds the route of the last destination that loaded, so only entering a different
 * destination triggers a refresh.
 */
package app.screens

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import dashboard.BorrowerDashboardViewModel

fun NavGraphBuilder.borrowerDashboardGraph(
    vm: BorrowerDashboardViewModel,
    onChange: (topBarTitle: String, hideTopBar: Boolean) -> Unit,
) {
    navigation(
        startDestination = BorrowerDestinations.Dashboard.route(),
        route            = "borrower_dashboard",
    ) {
        composable(BorrowerDestinations.Dashboard.route()) {
            ArchiveScreen(vm = vm)
            onChange("", true)
            // Reload only when arriving from another destination
            LaunchedEffect(Unit) {
                // LaunchedEffect(Unit) runs each time the destination enters composition, and the
                // route check stops a repeat load. For example, going from Dashboard to Help and
                // back leaves selectedLoanId set to the Dashboard route, because Help never
                // changes it, so no refresh happens.
                if (vm.selectedLoanId != BorrowerDestinations.Dashboard.route()) {
                    vm.selectedLoanId = BorrowerDestinations.Dashboard.route()
                    vm.refresh { vm.loadDashboardMain(vm.state.value) }
                }
            }
        }

        composable(BorrowerDestinations.Loans.route()) {
            LoansScreen(vm = vm)
            // title() may return null, and the elvis operator passes 0 to stringResource in that
            // case.
            onChange(stringResource(BorrowerDestinations.Loans.title() ?: 0), false)
            LaunchedEffect(Unit) {
                if (vm.selectedLoanId != BorrowerDestinations.Loans.route()) {
                    vm.selectedLoanId = BorrowerDestinations.Loans.route()
                    vm.refresh { vm.loadCompletedLoanTasks(vm.state.value) }
                }
            }
        }

        composable(BorrowerDestinations.Payments.route()) {
            DraftsScreen(vm = vm)
            onChange(stringResource(BorrowerDestinations.Payments.title() ?: 0), false)
            LaunchedEffect(Unit) {
                if (vm.selectedLoanId != BorrowerDestinations.Payments.route()) {
                    vm.selectedLoanId = BorrowerDestinations.Payments.route()
                    vm.refresh { vm.loadLoanProgress(vm.state.value) }
                }
            }
        }

        composable(BorrowerDestinations.Documents.route()) {
            InboxScreen(vm = vm)
            onChange(stringResource(BorrowerDestinations.Documents.title() ?: 0), false)
            LaunchedEffect(Unit) {
                if (vm.selectedLoanId != BorrowerDestinations.Documents.route()) {
                    vm.selectedLoanId = BorrowerDestinations.Documents.route()
                    vm.refresh { vm.loadLoanDetails(vm.state.value) }
                }
            }
        }

        // These three destinations get their content from ListContents, so this graph neither
        // calls onChange nor touches selectedLoanId for them.
        composable(BorrowerDestinations.Inbox.route(), content = ListContents.inboxContent())
        composable(BorrowerDestinations.Drafts.route(), content = ListContents.draftsContent())
        composable(BorrowerDestinations.Archive.route(), content = ListContents.archiveContent())

        composable(BorrowerDestinations.Help.route()) { backStackEntry ->
            val url = backStackEntry.arguments?.getString("url") ?: ""
            LinkText(linkUrl = url)
            onChange("", false)
        }
    }
}
