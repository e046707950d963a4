/*
 * Shows a bottom sheet of actions for one loan application. loadData reads the LoanId from the
 * fragment arguments and asks LoanAppsRepository for the loan app. showLoanApp then shows, hides
 * and wires each action row from the app's state and the user's permissions. newInstance packs the
 * id and the NESTED and INITIAL_RELOAD flags into the arguments. onCreateView inflates the binding
 * before onResume calls loadData(false), so the rows are rebuilt each time the sheet resumes,
 * including after returning from a screen it launched. Most actions open an activity or dialog
 * with the loan id as an extra, and several also dismiss the sheet.
 */
package com.ralmetia.loans.client.dialogs

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.ext.lazyValue
import app.ext.resolveResourceString
import app.ext.setGone
import app.ext.setVisible
import app.factories.MessageDisplay
import app.loan2.AbstractLoan
import app.loan2.LoanApp
import app.loan2.LoanId
import app.loan2.RefreshPair
import app.di.ScreenVisitor
import app.loans.LoanAppsRepository
import app.loans2.LetterRepository
import app.session.PermissionChecker
import app.stats.LogUtils
import app.ext.toSpanned
import app.ui.binding.LoanAppBottomSheetBinding
import com.ralmetia.aus.controllers.AUSActivity
import com.ralmetia.contacts.controllers.ContactBottomSheet
import com.ralmetia.credit.controllers.CreditOrderActivity
import com.ralmetia.credit.controllers.CreditReportsActivity
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.activities.LetterGenerationMainActivity
import com.ralmetia.loans.client.activities.LoanAppHistoryActivity
import com.ralmetia.loans.client.activities.LoanDetailsV2
import com.ralmetia.loans.client.activities.VOAViewerActivity
import com.ralmetia.verification.controllers.VOIEActivity
import javax.inject.Inject

class LoanAppBottomSheet : AbstractVOABottomSheet() {
    @Inject
    lateinit var logUtils: LogUtils
    @Inject
    lateinit var loanUtils: LetterRepository
    @Inject
    lateinit var loanAppsRepo: LoanAppsRepository
    @Inject
    lateinit var userPermissions: PermissionChecker
    @Inject
    lateinit var toaster: MessageDisplay
    /**
     * Assigned in onCreateView and written to by showLoanApp; reading it before inflation throws,
     * as with any uninitialized lateinit.
     */
    private lateinit var binding: LoanAppBottomSheetBinding
    // set when the VOA request form is opened from this sheet, cleared when contacting the borrower
    private var pendingRefresh = false
    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitLoanAppBottomSheet(this)
    }
    /**
     * Read once from the arguments written by newInstance; false when the arguments or the key are
     * absent.
     */
    private val isInitialReload: Boolean by lazyValue { arguments?.getBoolean("INITIAL_RELOAD") ?: false }
    private val isNested: Boolean by lazyValue { arguments?.getBoolean("NESTED") ?: false }
    /**
     * Forces a repository refresh when the caller asks or the sheet was created with
     * INITIAL_RELOAD. For example, onResume passes false, but with INITIAL_RELOAD true the second
     * argument is still true on every resume. Without a LoanId argument nothing is loaded and the
     * rows stay as inflated.
     */
    override fun loadData(refresh: Boolean) {
        arguments?.getParcelable<LoanId>("abstract_loan_id")?.let { loanAppID ->
            loanAppsRepo.getLoanApp(loanAppID, refresh || isInitialReload).subscribe(
                    { showLoanApp(dialog, it) },
                    { dismiss() } // close the sheet when the loan app can't be loaded
            )
        }
    }
    /**
     * Returns early on a null dialog or loan app. Rows with both a visible and a gone branch are
     * reset either way on each call, and setOnClickListener replaces any earlier listener, so a
     * reload does not stack handlers.
     */
    private fun showLoanApp(dialog: Dialog?, loanApp: LoanApp?) {
        if (dialog == null || loanApp == null)
            return
        binding.dismissLoanAppBottomSheet.setOnClickListener { dismiss() }
        binding.lineTitle.text = getString(R.string.application_for, resolveResourceString(loanApp.status, requireContext())).toSpanned
        binding.lineSubtitle.text = loanApp.displayName
        val borrower = loanApp.borrower
        // continue or view the loan application
        if (loanApp.canContinue() && !loanApp.isSubmitted && !isNested) {
            // This local function is passed by reference to both the row and the button, so they
            // behave identically.
            fun openLoanApp(v: View) {
                startActivity(Intent(activity, loanApp.continueActivityClass).also {
                    it.putExtra("abstract_loan_id", loanApp.loanId)
                    it.putExtra("phase_number", loanApp.phaseNumber)
                    it.putExtra("IS_LOAN_APP_DETAILS", false)
                })
                dismiss()
            }
            binding.loanAppDetailsRow.setVisible()
            binding.viewLoanAction.setVisible()
            binding.loanAppDetailsRow.setOnClickListener(::openLoanApp)
            binding.viewLoanAction.setOnClickListener(::openLoanApp)
            binding.viewLoanAction.setText(R.string.continue_loan_application)
        } else if (!isNested) {
            fun openLoanApp(v: View) {
                startActivityForResult(Intent(activity, loanApp.viewActivityClass).also { intent ->
                    intent.putExtra("abstract_loan_id", loanApp.loanId)
                }, 123)
            }
            binding.loanAppDetailsRow.setVisible()
            binding.viewLoanAction.setVisible()
            binding.loanAppDetailsRow.setOnClickListener(::openLoanApp)
            binding.viewLoanAction.setOnClickListener(::openLoanApp)
            binding.viewLoanAction.setText(R.string.view_loan_application)
        } else {
            binding.loanAppDetailsRow.setGone()
            binding.viewLoanAction.setGone()
        }
        // The link is shown only for a valid borrowerLoanId; a null or invalid id falls through to
        // the elvis and hides the row. Partners with the new-experience flag get LoanDetailsV2
        // keyed by the id's value. Everyone else gets LoanBottomSheet, and this sheet is
        // dismissed.
        loanApp.borrowerLoanId?.takeIf {
            it.isValid()
        }?.let { borrowerLoanId ->
            binding.reviewPendingVoaOrdersTextView.setVisible()
            binding.reviewPendingVoaOrdersTextView.setOnClickListener {
                if (userPermissions.isPartner() && userPermissions.hasPermission("enable_new_partner_loan_experience")) {
                    startActivity(Intent(context, LoanDetailsV2::class.java).apply {
                        putExtra(LoanDetailsV2.LOAN_GUID_KEY, borrowerLoanId.value)
                    })
                } else {
                    LoanBottomSheet.newInstance(activity?.supportFragmentManager, borrowerLoanId)
                    dismiss()
                }
            }
        } ?: binding.reviewPendingVoaOrdersTextView.setGone()
        // loan app history
        if (loanApp.loanHistory.isNotEmpty()) {
            binding.viewLoanAppAction.setVisible()
            binding.viewLoanAppAction.setOnClickListener {
                logUtils.logEvent("LOAN_APP_view_history")
                startActivity(Intent(activity, LoanAppHistoryActivity::class.java).also {
                    it.putExtra("abstract_loan_id", loanApp.loanId)
                })
            }
        } else {
            binding.viewLoanAppAction.setGone()
        }

        // view credit reports
        if (userPermissions.hasPermission("order_credit_enabled_for_loan_app")) {
            binding.loanAppOrderCreditAction.setGone()
        } else if (loanApp.canViewCredit()) {
            binding.loanAppViewCreditAction.setVisible()
            binding.loanAppViewCreditAction.setOnClickListener {
                startActivity(Intent(activity, CreditReportsActivity::class.java).also { intent ->
                    intent.putExtra("abstract_loan_id", loanApp.loanId)
                })
                logUtils.logEvent("LOAN_view_credit_reports")
            }
        } else {
            binding.loanAppViewCreditAction.setGone()
        }

        // order credit report
        if (userPermissions.hasPermission("order_credit_enabled_for_loan_app")) {
            binding.loanAppOrderCreditAction.setGone()
        } else if (loanApp.canOrderCredit()) {
            binding.loanAppOrderCreditAction.setVisible()
            binding.loanAppOrderCreditAction.setOnClickListener {
                startActivity(Intent(activity, CreditOrderActivity::class.java).also {
                    it.putExtra("abstract_loan_id", loanApp.loanId)
                })
                logUtils.logEvent("LOAN_order_credit_report")
                logUtils.logEvent("CREDIT_order_from_loan_app")
            }
        } else {
            binding.loanAppOrderCreditAction.setGone()
        }


        // prequal letter option
        var showPrequal = userPermissions.hasPermission("user_has_prequal") && loanApp.isPrequalified
        bindLetterAction(loanApp, showPrequal, binding.prequalAction, "prequal", "LOAN_APP_generate_prequal_letter")

        // pre-approval letter option
        var showPreApproval = userPermissions.hasPermission("user_has_pre_approval") && loanApp.isPreApproved()
        bindLetterAction(loanApp, showPreApproval, binding.preApprovalAction, "pre_approval", "LOAN_APP_generate_preapproval_letter")

        // voie option, show if voie is enabled and the user is a servicer
        if (userPermissions.hasPermission("voie_enabled") && userPermissions.isServicer()) {
            binding.viewVoaOrders.setVisible()
            binding.viewVoaOrders.setOnClickListener { openVoieActivity(loanApp) }
        } else {
            binding.viewVoaOrders.setGone()
        }

        // view VOA results when no orders are pending or processing
        if (loanApp.isVoaAvailable() && loanApp.processingVoaCount == 0 && loanApp.pendingVoaCount == 0 && borrower != null) {
            binding.viewLoanAppHistoryAction.setVisible()
            binding.viewLoanAppHistoryAction.setOnClickListener {
                startActivity(Intent(activity, VOAViewerActivity::class.java).apply {
                    putExtra("ALLOW_VOA_REVIEW", false)
                    putExtra("VOA_REFRESH_PAIR", RefreshPair(loanApp.loanId))
                })
            }
        } else {
            binding.viewLoanAppHistoryAction.setGone()
        }

        // review pending VOA orders
        if (loanApp.pendingVoaCount > 0 && loanApp.processingVoaCount == 0 && borrower != null) {
            binding.viewVoie.text = loanApp.pendingVoaCount.toString()
            binding.reviewPendingVoaOrders.setVisible()
            binding.reviewPendingVoaOrders.setOnClickListener {
                startActivityForResult(Intent(activity, VOAViewerActivity::class.java).apply {
                    putExtra("ALLOW_VOA_REVIEW", true)
                    putExtra("VOA_REFRESH_PAIR", RefreshPair(loanApp.loanId))
                }, 222)
            }
        } else {
            binding.reviewPendingVoaOrders.setGone()
        }

        // AUS Action, be able to see all aus actions for this loan app
        if (userPermissions.hasPermission("aus_enabled")) {
            binding.ausAction.setVisible()
            binding.ausAction.setOnClickListener {
                startActivity(Intent(activity, AUSActivity::class.java).apply { putExtra("AUS_LOAN_APP_ID", loanApp.loanId) })
            }
        }

        // resend processing VOA orders
        if (loanApp.processingVoaCount > 0) {
            binding.processingVoaOrder.setVisible()
            binding.processingVoaOrder.setOnClickListener {
                resendEmail(RefreshPair(loanApp.loanId))
            }
        } else {
            binding.processingVoaOrder.setGone()
        }

        // contact the borrower, hidden when there is no borrower
        if (borrower == null) {
            binding.loanAppSendMessageAction.setGone()
        } else {
            binding.loanAppSendMessageAction.setVisible()
            var conciseFullName = borrower.name
            if (conciseFullName.isEmpty()) {
                conciseFullName = getString(R.string.loan_bottom_sheet_default_borrower_name)
            }
            binding.loanAppSendMessageAction.text = getString(R.string.loan_bottom_sheet_contact_person, conciseFullName)
            binding.loanAppSendMessageAction.setOnClickListener {
                // The contact sheet is shown on the activity's fragment manager before this sheet
                // is dismissed, so it outlives the sheet.
                val contactBottomSheet = ContactBottomSheet.newInstance(borrower.id)
                pendingRefresh = false
                contactBottomSheet.show(requireActivity().supportFragmentManager, "ContactBottomSheet")
                dismiss()
            }
        }

        // return loan app
        if (!loanApp.canReturn()) {
            binding.returnLoanAppAction.setGone()
        } else {
            binding.returnLoanAppAction.setVisible()
            // Unlike delete, returning the app leaves this sheet open behind the dialog.
            binding.returnLoanAppAction.setOnClickListener {
                val dialog = ReturnLoanAppDialog.newInstance(loanApp.loanId)
                dialog.show(requireActivity().supportFragmentManager, "ReturnLoanAppDialog")
            }
        }

        // delete loan app
        if (!loanApp.canDelete()) {
            binding.deleteLoanAppAction.setGone()
        } else {
            binding.deleteLoanAppAction.setVisible()
            // The confirmation dialog is shown on the activity's manager, then the event is logged
            // and this sheet dismissed.
            binding.deleteLoanAppAction.setOnClickListener {
                val dialog = DeleteLoanAppDialog.newInstance(loanApp.loanId)
                dialog.show(requireActivity().supportFragmentManager, "DeleteLoanAppDialog")
                logUtils.logEvent("LOAN_delete_application")
                dismiss()
            }
        }
        // Open Request Form
        if (userPermissions.hasPermission("hasVoa") && loanApp.isVoaEligible() && loanApp.isSubmitted && borrower != null) {
            binding.orderVoa.setVisible()
            binding.orderVoa.setOnClickListener {
                pendingRefresh = true
                openRequestForm(RefreshPair(loanApp.loanId))
            }
        } else {
            binding.orderVoa.setGone()
        }
    }

    /**
     * Passes the loan id under VOIE_LOAN_APP_ID, a different key from the abstract_loan_id used by
     * the other launches.
     */
    private fun openVoieActivity(loanApp: LoanApp?) {
        startActivity(Intent(context, VOIEActivity::class.java).apply { putExtra("VOIE_LOAN_APP_ID", loanApp?.loanId) })
    }

    /**
     * Shared by the prequal and pre-approval rows. letterType sets the label term from
     * LetterRepository and is also passed to LetterGenerationMainActivity, and the event name is
     * logged after launching. When showPrequal is false, the row is only hidden and gets no
     * listener.
     */
    private fun bindLetterAction(loanApp: AbstractLoan, showPrequal: Boolean, actionView: TextView, letterType: String, logPixelEventName: String) {
        if (showPrequal) {
            actionView.setVisible()
            actionView.text = getString(R.string.loan_bottom_sheet_send_letter, loanUtils.getLetterTerm(letterType))
            actionView.setOnClickListener {
                startActivity(Intent(activity, LetterGenerationMainActivity::class.java).also {
                    it.putExtra("letter_type", letterType)
                    it.putExtra("abstract_loan_id", loanApp.loanId)
                })
                logUtils.logEvent(logPixelEventName)
            }
        } else {
            actionView.setGone()
        }
    }

    companion object {
        /**
         * The sheet is shown only when a manager is given; with null, the caller gets an unshown
         * instance with its arguments already set. The bundle keys must match those read by
         * loadData and the two lazy flags.
         */
        fun newInstance(manager: FragmentManager?,
                        loanAppID: LoanId,
                        isNested: Boolean = false,
                        isInitialReload: Boolean = false): LoanAppBottomSheet {
            val loanAppBottomSheet = LoanAppBottomSheet()
            val bundle = Bundle()
            bundle.putParcelable("abstract_loan_id", loanAppID)
            bundle.putBoolean("NESTED", isNested)
            bundle.putBoolean("INITIAL_RELOAD", isInitialReload)
            loanAppBottomSheet.arguments = bundle
            manager?.let { loanAppBottomSheet.show(it, "LoanAppBottomSheet") }
            return loanAppBottomSheet
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The super result is ignored; the view returned is the root of the binding created here,
        // which showLoanApp writes to.
        super.onCreateView(inflater, container, savedInstanceState)
        binding = LoanAppBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Reloads without forcing a refresh unless INITIAL_RELOAD was set, so the sheet reflects
     * changes made in screens it opened.
     */
    override fun onResume() {
        super.onResume()
        loadData(false)
    }

}
