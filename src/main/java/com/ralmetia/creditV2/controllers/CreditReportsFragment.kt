/*
 * Shows the borrowers' latest credit report in a scrolling Compose screen inside a Fragment, and
 * lets the user open older reports, view the full report or reorder credit. onCreateView reads the
 * activity-scoped CreditViewModel and passes plain values and three callbacks into renderContent.
 * renderContent only draws. Each button calls back into a private fragment method that navigates
 * with the navigation controller. The full report opens only when a passcode exists; otherwise a
 * dialog explains why it cannot.
 */
package com.ralmetia.creditV2.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.ralmetia.auth.utils.PasscodeUtils
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.loans.client.R
import app.di.ScreenVisitor
import javax.inject.Inject
import app.loan2.LoanDoc
import app.credit.CreditReport
import components.BorrowerScores
import components.CreditScoreBar
import components.NameAndLabelInfoView
import ui.theme.ThemedSurface
import ui.theme.currentPrimary
import app.melnetec.ToggleButton

class CreditReportsFragment : SNFragment() {

    /**
     * Filled in through injectComponent, and read only by viewFullReport. If it is still unset
     * when the full report button is tapped, the lateinit access throws.
     */
    @Inject
    lateinit var passcodeUtils: PasscodeUtils

    // Shared with the other credit screens of the hosting activity
    private val viewModel: CreditViewModel by activityViewModels()

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitCreditReportsFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                ThemedSurface {
                    // The score comes from the first report and falls back to 0. For example, an
                    // empty or missing list gives a score bar at 0 instead of a crash.
                    renderContent(
                        borrowerNames = viewModel.borrowerNames,
                        reportType = viewModel.reportType,
                        lastUpdatedDate = viewModel.lastUpdatedDate,
                        qualifyingScore = viewModel.creditItems.value?.firstOrNull()?.qualifyingScore ?: 0,
                        creditReports = viewModel.creditItems.value,
                        previousReportsClicked = { previousReportsClicked() },
                        viewFullReport = { viewFullReport() },
                        reOrderCredit = { reOrderCredit() },
                    )
                }
            }
        }
    }

    /**
     * Every value and action arrives as a parameter, so the layout depends on the view model only
     * through what onCreateView passes in. It reads nothing from the view model itself apart from
     * string resources.
     */
    @Composable
    fun renderContent(
        borrowerNames: String,
        reportType: String,
        lastUpdatedDate: String,
        qualifyingScore: Int,
        creditReports: List<CreditReport>?,
        previousReportsClicked: () -> Unit,
        viewFullReport: () -> Unit,
        reOrderCredit: () -> Unit,
    ) {
        Column(
            modifier = Modifier
                .background(Color.White)
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            NameAndLabelInfoView(
                Modifier.padding(top = 8.dp),
                borrowerNames,
                reportType,
                lastUpdatedDate
            )

            // The link appears only when there are at least two reports, since the first one is
            // already shown on this screen. With a null list or a single report, the link is
            // hidden.
            if ((creditReports?.size ?: 0) > 1) {
                ClickableText(
                    text = AnnotatedString(stringResource(R.string.view_previous_reports)),
                    style = TextStyle(textDecoration = TextDecoration.Underline),
                    onClick = { previousReportsClicked() },
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            CreditScoreBar(
                progressColor = currentPrimary,
                barHeight = 10.dp,
                creditScore = qualifyingScore
            )
            // Per-borrower scores come from the same first report used for the score bar. When the
            // list is null or empty, this section is not drawn.
            creditReports?.firstOrNull()?.let {
                BorrowerScores(
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                    borrowerScores = it.borrowerCreditScores,
                    coBorrowerScores = it.coBorrowerCreditScores
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            ToggleButton(
                onClick = { viewFullReport() },
                text = stringResource(R.string.credit_view_full_report),
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp),
                isTextNextLowerCase = false,
            )
            ToggleButton(
                onClick = { reOrderCredit() },
                text = stringResource(R.string.re_order_credit),
                modifier = Modifier.fillMaxWidth().padding(
                    start = 16.dp, end = 16.dp, top = 14.dp, bottom = 16.dp
                ),
            )
        }
    }

    /**
     * Each navigation action id must exist as an action from this fragment in the navigation
     * graph, or navigate fails.
     */
    private fun previousReportsClicked() {
        findNavController().navigate(R.id.action_creditReportsFragment_to_creditPreviousReportsListFragment)
    }

    private fun viewFullReport() {
        // Opening the full report requires a passcode to be set up; without one, the user only
        // sees the dialog below.
        if (passcodeUtils.hasPasscode()) {
            val report = viewModel.creditItems.value?.firstOrNull()
            val navController = findNavController()
            // Built from the newest report. If there is no report, url is null and guid becomes an
            // empty string, and the viewer still opens with that document.
            val doc = LoanDoc(
                url = report?.imageUrl,
                guid = report?.guid.orEmpty()
            )
            // The document is passed under the key "loan_doc", so the PDF viewer destination must
            // read it by the same key.
            navController.navigate(
                R.id.action_creditReportsFragment_to_pdfViewerFragmentNew3,
                bundleOf("loan_doc" to doc)
            )
        } else {
            // The full report may only be opened once a passcode has been set up
            AlertDialog.Builder(requireActivity()).apply {
                setTitle(getString(R.string.sorry))
                setMessage(getString(R.string.create_passcode_first))
                // The OK button only closes the dialog, and the user stays on this screen.
                setPositiveButton(R.string.basic_ok) { dialog, _ ->
                    dialog.dismiss()
                }
                create()
                show()
            }
        }
    }

    /**
     * Reordering starts by choosing a report type on the next screen. Nothing is sent from here
     * and no data is passed in a bundle.
     */
    private fun reOrderCredit() {
        findNavController().navigate(R.id.action_creditReportsFragment_to_creditChooseReportTypeFragment)
    }
}
