/*
 * Shows one loan's underwriting run as a zero state, a loading state or a results dashboard.
 * onCreate inflates the layout, reads CAN_REQUEST_DU from the intent, shows a progress dialog,
 * calls loadRequestGuid and registers bindStatus and bindDUSummary as observers through the base
 * class. A Running status locks the run button and calls scheduleRetry, Finished calls
 * refreshAusData, SummaryError shows an alert that closes the screen, and any other status shows
 * the zero state. A summary fills the dashboard and enables a findings button that opens
 * AUSFindingsActivity for the same loan.
 */
package com.ralmetia.underwriting.views

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import app.di.ScreenVisitor
import app.ext.DensityUtils
import app.ext.StringUtils
import app.ext.ViewUtils
import app.ext.setGone
import app.ext.setVisible
import app.loan2.LoanFilters
import app.ui.binding.AusActivityBinding
import app.ui.binding.FindingsAssessmentBinding
import com.ralmetia.loans.client.R
import com.ralmetia.snui.util.ButtonStyle
import underwriting.AusViewModel.AUSStatus
import com.ralmetia.underwriting.controllers.AusIcons
import app.underwriting.DuSummaryModel.DuSummary as DUSummary
import app.underwriting.DuDetail.DuRecommendation.DuRecommendationType
import javax.inject.Inject

class AUSActivity : AbstractAUSActivity() {

    /**
     * Set once in onCreate from the launching intent, false when the extra is absent, and only
     * forwarded to the findings screen.
     */
    private var canRequestDu = false

    @Inject
    lateinit var loanFilters: LoanFilters

    private lateinit var binding: AusActivityBinding

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitAUSActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must be assigned before setContentView and before the observers are registered, since
        // both bind methods use this lateinit field.
        binding = AusActivityBinding.inflate(LayoutInflater.from(this))

        setContentView(binding.root)

        chatHelper.drawerBuilder.build()

        binding.toolbar.toolbarContainer.setVisible()
        canRequestDu = this.intent.getBooleanExtra(
            "CAN_REQUEST_DU",
            false
        )

        // Every bind path except Finished dismisses this dialog, so the first status or summary to
        // arrive closes it.
        showProgressDialog()

        loadRequestGuid()

        observeStatus(::bindStatus)
        observeResults(::bindDUSummary)
    }

    /**
     * Each missing summary field falls back: the date to a not-run-yet string, the loan type to
     * the loan-amount label, and the numeric fields to "-".
     */
    private fun bindDUSummary(summary: DUSummary) {
        resetHeader()
        dismissProgressDialog()
        binding.runButton.text = getString(R.string.aus_run_again)
        binding.runButton.snuiButtonStyle = ButtonStyle.INVERTED
        // Once results exist the button stays clickable but inverted, and it goes through
        // showChickenOutDialog as in the zero state.
        binding.runButton.setOnClickListener { showChickenOutDialog() }
        binding.loadingState.setGone()
        binding.zeroState.setGone()
        binding.dashboard.setVisible()
        binding.findingsButton.setVisible()
        binding.submissionDateText.text = summary.submissionDate ?: getString(R.string.aus_not_run_yet)
        binding.findingsButton.setOnClickListener { launchFindingsActivity() }
        binding.loanTypeLabel.text = summary.loanType ?: getString(R.string.aus_loan_amount)
        binding.loanAmountText.text = summary.loanAmount ?: "-"
        binding.ltvText.text = summary.ltv ?: "-"
        binding.noteRateText.text = summary.noteRate ?: "-"
        binding.housingExpenseText.text = summary.housingExpense ?: "-"
        binding.dtiText.text = summary.dti ?: "-"
        // Binds the already inflated included view, so its child views are referenced directly
        // inside this block.
        with(FindingsAssessmentBinding.bind(binding.duAssessmentView.root)) {
            // The flag is true only for APPROVE_ELIGIBLE, so a null recommendation or any other
            // type gives false.
            AusIcons.setFindingsGraphic(
                findingsGraphic,
                root.context,
                summary.recommendation?.type == DuRecommendationType.APPROVE_ELIGIBLE
            )
            // Both approve types fill two rows, with the first assessment and label in the top row
            // and the last of each in the second. For example, one-element lists put the same
            // element in both rows, and an empty list gives firstOrNull null.
            when (summary.recommendation?.type) {
                DuRecommendationType.APPROVE_ELIGIBLE, DuRecommendationType.APPROVE_INELIGIBLE -> {
                    firstAssessment.text = StringUtils.resolveViewResourceString(
                        summary.recommendation.assessments.firstOrNull(),
                        root
                    )
                    secondAssessment.text =
                        StringUtils.resolveViewResourceString(summary.recommendation.labels.firstOrNull(), root)
                    firstAssessmentLabel.text = StringUtils.resolveViewResourceString(
                        summary.recommendation.assessments.lastOrNull(),
                        root
                    )
                    secondAssessmentLabel.text =
                        StringUtils.resolveViewResourceString(summary.recommendation.labels.lastOrNull(), root)
                }
                // These types fill only the top row and hide the second section. A null or other
                // type matches the else branch and leaves the texts as they were.
                DuRecommendationType.OUT_OF_SCOPE, DuRecommendationType.REFER_WITH_CAUTION -> {
                    firstAssessment.text = StringUtils.resolveViewResourceString(
                        summary.recommendation.assessments.firstOrNull(),
                        root
                    )
                    secondAssessment.text =
                        StringUtils.resolveViewResourceString(summary.recommendation.labels.firstOrNull(), root)
                    secondAssessmentSection.setGone()
                }
                else -> {}
            }
            ViewUtils.setDefaultPadding(root, DensityUtils.dpToPx(16f, root.context.resources))
        }
    }

    /**
     * Each status fully sets the button, the visible section and the date text, so the screen does
     * not depend on the previous status.
     */
    private fun bindStatus(state: AUSStatus) {
        when (state) {
            is AUSStatus.Running -> {
                resetHeader()
                dismissProgressDialog()
                binding.runButton.text = getString(R.string.aus_requested)
                binding.runButton.snuiButtonStyle = ButtonStyle.DISABLED
                // Clearing the listener makes the disabled-looking button inert while the run is
                // in progress.
                binding.runButton.setOnClickListener(null)
                binding.loadingState.setVisible()
                binding.zeroState.setGone()
                binding.dashboard.setGone()
                binding.findingsButton.setGone()
                binding.submissionDateText.text = getString(R.string.aus_requested)
                // Runs on every Running emission, so each repeated Running status schedules
                // another retry.
                scheduleRetry()
            }
            is AUSStatus.Finished -> {
                // No views change here and the progress dialog is left open, so the screen waits
                // for refreshAusData to produce the next update.
                refreshAusData()
            }
            is AUSStatus.SummaryError -> {
                dismissProgressDialog()
                val builder = AlertDialog.Builder(this)
                builder.setTitle(R.string.err)
                builder.setMessage(state.message ?: getString(R.string.something_went_wrong))
                builder.setPositiveButton(R.string.basic_ok) { di, _ -> di.dismiss() }
                // Both listeners finish, so tapping OK (which dismisses) or cancelling the dialog
                // closes the activity.
                builder.setOnDismissListener { finish() }
                builder.setOnCancelListener { finish() }
                builder.create()
                builder.show()
            }
            else -> {
                resetHeader()
                dismissProgressDialog()
                binding.runButton.setOnClickListener { showChickenOutDialog() }
                binding.submissionDateText.text = getString(R.string.aus_not_run_yet)
                binding.loadingState.setGone()
                binding.runButton.text = getString(R.string.aus_run_du)
                binding.runButton.snuiButtonStyle = ButtonStyle.ENABLED
                binding.zeroState.setVisible()
                binding.dashboard.setGone()
                binding.findingsButton.setGone()
                AusIcons.setIllustration(
                    binding.ausZeroStateIllustration,
                    this,
                    R.drawable.sn_illustration_check_with_pencil
                )
            }
        }
    }

    /**
     * Forwards the loan guid, a fixed AUS type and the same CAN_REQUEST_DU flag this screen
     * received.
     */
    private fun launchFindingsActivity() {
        val intent = Intent(this, AUSFindingsActivity::class.java)
        intent.putExtra("AUS_TYPE", "DESKTOP_UNDERWRITER")
        intent.putExtra("LOAN_GUID", loanGuid)
        intent.putExtra("CAN_REQUEST_DU", canRequestDu)
        startActivity(intent)
    }

    /**
     * Called first by the summary path and by every status path except Finished and SummaryError,
     * so the card always carries this name when content is shown.
     */
    private fun resetHeader() {
        binding.duCard.setVisible()
        binding.nameText.text = getString(R.string.aus_desktop_underwriter)
    }
}
