/*
 * Shows the action rows of one loan in a bottom sheet. The loan id travels in the arguments,
 * DialogSheetBase loads the loan, and each loaded BottomSheetLoan fills the header and binds the
 * rows. Every row starts hidden, and bindAction shows a row only when the loan's flags, the user's
 * permissions or the pricing preference allow it, so rows this sheet never binds stay hidden. Most
 * rows start another screen with the loan id, and several log an event first.
 */
package com.ralmetia.loans.client.dialogs

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import api.ApiClientManager
import app.contacts3.SessionProfileRepository
import app.di.ScreenVisitor
import app.ext.setAdditionalBorrowersText
import app.ext.setGone
import app.ext.setVisible
import app.loan2.Loan
import app.loan2.LoanId
import app.loans2.LetterRepository
import app.session.EnvironmentManager
import app.session.PermissionChecker
import app.session.SessionStorage
import app.stats.LogUtils
import app.ui.binding.LoanAppBottomSheetBinding
import app.ui.dialog.DialogSheetBase
import belnevik.CustomStringLoader
import com.ralmetia.GlobalApplication
import com.ralmetia.aus.controllers.AUSActivity
import com.ralmetia.contacts.controllers.ContactBottomSheet
import com.ralmetia.core.context.SNBottomSheet
import com.ralmetia.creditV2.controllers.CreditOrderActivityV2
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.activities.AppraisalsActivity
import com.ralmetia.loans.client.activities.LetterGenerationMainActivity
import com.ralmetia.loans.client.activities.LoanDetailsV2
import com.ralmetia.core.data.StringPreference
import com.ralmetia.pricing.controllers.OBActivity
import pricing.ObRateInfo
import prefs.PrefsStore

/**
 * The actions sheet of one loan: its details, the borrower to contact, the additional borrowers,
 * the letters the loan allows, credit, AUS findings and the loan's rate lock. The loan comes from DialogSheetBase
 * (BottomSheetLoanQuery); rows the loan or the user's permissions don't allow stay hidden.
 * Uses the loan-app sheet's layout, whose rows are the same kinds of action.
 */
class LoanBottomSheet : SNBottomSheet() {

    lateinit var app: GlobalApplication
    lateinit var loanResources: CustomStringLoader
    lateinit var envCache: EnvironmentManager
    lateinit var prefs: PrefsStore
    lateinit var loanUtils: LetterRepository
    lateinit var logUtils: LogUtils
    lateinit var profileProvider: SessionProfileRepository
    lateinit var sessionStorage: SessionStorage
    lateinit var snServiceProvider: ApiClientManager
    lateinit var userPermissions: PermissionChecker

    /**
     * Scoped to this sheet, so its loaded loan survives a configuration change.
     */
    private val viewModel: DialogSheetBase by viewModels()

    private lateinit var binding: LoanAppBottomSheetBinding

    /**
     * Read on first use; a sheet made without newInstance has no such argument and fails here.
     */
    private val loanId: LoanId by lazy { requireArguments().getParcelable<LoanId>("abstract_loan_id")!! }

    override fun injectComponent(injector: ScreenVisitor) {
        injector.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LoanAppBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.dismissLoanAppBottomSheet.setOnClickListener { dismiss() }
        // Runs before any loan arrives, so no row shows before its conditions are checked; the
        // VOA, delete, return and history rows are never bound here and stay gone.
        hideAllActions()
        // A loan that is not a BottomSheetLoan is ignored, which leaves every row hidden while the
        // sheet stays open.
        viewModel.getLoanResult().observe(viewLifecycleOwner) { loan ->
            // The loan could not be loaded: close instead of showing an empty sheet.
            if (loan == null) dismiss() else showLoan(loan as? Loan.BottomSheetLoan ?: return@observe)
        }
        loadData(false)
    }

    override fun loadData(refresh: Boolean) {
        // The first load asks for no refresh; other callers may force one.
        viewModel.reload(loanId, refresh)
    }

    private fun hideAllActions() {
        listOf(
            binding.ausAction, binding.deleteLoanAppAction, binding.loanAppOrderCreditAction,
            binding.loanAppSendMessageAction, binding.loanAppViewCreditAction, binding.orderVoa,
            binding.preApprovalAction, binding.prequalAction, binding.returnLoanAppAction,
            binding.viewLoanAction, binding.viewLoanAppAction, binding.viewLoanAppHistoryAction,
            binding.viewVoaOrders, binding.viewVoie, binding.voaReviewCount, binding.reviewPendingVoaOrdersTextView,
            binding.root.findViewById<TextView>(R.id.view_appraisals_action),
            binding.root.findViewById<TextView>(R.id.rate_lock_action),
        ).forEach { it.setGone() }
        binding.processingVoaOrder.setGone()
        binding.reviewPendingVoaOrders.setGone()
    }

    private fun showLoan(loan: Loan.BottomSheetLoan) {
        // A blank display name falls back to the default borrower label.
        binding.lineTitle.text = loan.displayName.ifBlank { getString(R.string.loan_bottom_sheet_default_borrower_name) }
        // Blank parts are dropped before joining, so a loan number of 12345 and a blank program
        // give just 12345, and both blank give an empty subtitle.
        binding.lineSubtitle.text = listOf(loan.loanNumber, loan.loanProgram).filter { it.isNotBlank() }.joinToString(" · ")

        // loan details
        bindAction(binding.viewLoanAction, true, getString(R.string.loan_details)) {
            logUtils.logEvent("LOAN_view_details")
            startActivity(Intent(activity, LoanDetailsV2::class.java).apply {
                putExtra(LoanDetailsV2.LOAN_GUID_KEY, loan.loanId.guid)
            })
        }

        // contact the primary borrower
        val borrower = loan.borrower
        // Without a primary borrower the contact row stays hidden; otherwise it opens pair 0 as
        // the borrower, not the co-borrower.
        bindAction(binding.loanAppSendMessageAction, borrower != null,
            getString(R.string.loan_bottom_sheet_contact_person, borrower?.fullName.orEmpty())) {
            ContactBottomSheet.newLoanSheet(loan.loanId, false, 0).show(parentFragmentManager, "ContactBottomSheet")
        }

        // more than one borrower pair: list them all
        if (loan.borrowerPairs.size > 1) {
            binding.viewLoanAppAction.setVisible()
            binding.viewLoanAppAction.setAdditionalBorrowersText(loan.borrowerPairs.size)
            binding.viewLoanAppAction.setOnClickListener {
                AdditionalBorrowersBottomSheet.newInstance(parentFragmentManager, loan.loanId)
            }
        }

        // Each letter row needs both the loan's own flag and the matching user permission.
        bindLetterAction(loan, loan.allowPrequal && userPermissions.hasPermission("user_has_prequal"),
            binding.prequalAction, "prequal", "LOAN_generate_prequal_letter")
        bindLetterAction(loan, loan.allowPreApproval && userPermissions.hasPermission("user_has_pre_approval"),
            binding.preApprovalAction, "pre_approval", "LOAN_generate_preapproval_letter")

        // credit: the credit flow shows the reports when there are some, else the order steps
        bindAction(binding.loanAppViewCreditAction, loan.hasCreditReports, getString(R.string.view_credit_reports)) {
            logUtils.logEvent("LOAN_view_credit_reports")
            openCredit(loan)
        }
        bindAction(binding.loanAppOrderCreditAction, loan.allowCreditOrder && !loan.hasCreditReports, getString(R.string.order_credit_report)) {
            logUtils.logEvent("LOAN_order_credit_report")
            openCredit(loan)
        }

        // appraisals: their history events, newest appraisal first
        bindAction(binding.root.findViewById(R.id.view_appraisals_action), loan.appraisalCount > 0,
            getString(R.string.loan_bottom_sheet_appraisals, loan.appraisalCount.toString())) {
            startActivity(Intent(activity, AppraisalsActivity::class.java).putExtra("abstract_loan_id", loan.loanId))
        }

        // AUS findings
        bindAction(binding.ausAction, loan.canViewDuFindings || loan.canRequestDuFindings, null) {
            startActivity(Intent(activity, AUSActivity::class.java).apply {
                putExtra("AUS_LOAN_ID", loan.loanId)
                putExtra("AUS_LOAN_NUMBER", loan.loanNumber)
            })
        }

        bindRateLock(loan)
    }

    /**
     * Pricing for this loan when the company prices with a vendor and the loan allows rate locks: a
     * lock held or waiting for the lock desk opens its details, otherwise the lock request.
     */
    private fun bindRateLock(loan: Loan.BottomSheetLoan) {
        // A pending lock-desk status counts as held, so the row offers lock details rather than a
        // new lock request.
        val lockHeld = loan.rateLocked || loan.obRateInfo?.status == ObRateInfo.Status.PENDING
        // Shown only when the loan allows rate locks and a pricing vendor is stored in the
        // preferences.
        bindAction(binding.root.findViewById(R.id.rate_lock_action),
            loan.rateLockEnabled && prefs.getValue<String?>(StringPreference.PRICING_VENDOR) != null,
            getString(if (lockHeld) R.string.loan_bottom_sheet_rate_lock_details else R.string.ob_lock_rate)) {
            startActivity(Intent(activity, OBActivity::class.java).apply {
                putExtra("abstract_loan_id", loan.loanId)
                putExtra("RATE_LOCK_BORROWER_NAME", loan.displayName)
                putExtra("already locked, show lock details", lockHeld)
                // putExtra returns the intent, so the expiration date is added only when the loan
                // has no rate info and the date is not blank.
                loan.obRateInfo?.let { putExtra("OB_RATE_INFO", it) }
                    ?: loan.rateExpirationTime.takeIf { it.isNotBlank() }?.let { putExtra("RATE_EXPIRATION_DATE", it) }
            })
        }
    }

    private fun openCredit(loan: Loan) {
        startActivity(Intent(activity, CreditOrderActivityV2::class.java).apply {
            putExtra("CREDIT_LOAN_ID", loan.loanId)
        })
    }

    /**
     * A hidden row gets no click listener, so only shown rows react; this listener replaces any
     * earlier one.
     */
    private fun bindAction(view: TextView, show: Boolean, text: String?, onClick: () -> Unit) {
        if (!show) {
            view.setGone()
            return
        }
        view.setVisible()
        text?.let { view.text = it }
        view.setOnClickListener { onClick() }
    }

    /**
     * The label names the letter through the repository's term for the letter type, and the event
     * is logged after the letter screen starts.
     */
    private fun bindLetterAction(loan: Loan, show: Boolean, view: TextView, letterType: String, eventName: String) =
        bindAction(view, show, getString(R.string.loan_bottom_sheet_send_letter, loanUtils.getLetterTerm(letterType))) {
            startActivity(Intent(activity, LetterGenerationMainActivity::class.java).also {
                it.putExtra("letter_type", letterType)
                it.putExtra("abstract_loan_id", loan.loanId)
            })
            logUtils.logEvent(eventName)
        }

    companion object {
        /**
         * Shows the sheet at once when a manager is given; with a null manager the caller shows it.
         */
        fun newInstance(manager: FragmentManager?, loanId: LoanId): LoanBottomSheet {
            val sheet = LoanBottomSheet()
            sheet.arguments = Bundle().apply { putParcelable("abstract_loan_id", loanId) }
            manager?.let { sheet.show(it, "LoanBottomSheet") }
            return sheet
        }
    }
}
