/*
 * Asks the user to confirm sending a loan application back for revision, with a message and, when
 * the application has several reasons, a choice of reason. newInstance stores the LoanId in the
 * arguments, and onCreateDialog reads it there. onCreateDialog then asks the repository for the
 * application and fills the reason list when the application arrives. Pressing OK sends the
 * message and the checked reason id through the repository. Success shows a toast, informs a
 * ReturnLoanListener activity, broadcasts a reload request and dismisses; failure shows an error
 * toast, logs and dismisses.
 */
package com.ralmetia.loans.client.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.di.ScreenVisitor
import app.ext.StringUtils
import app.ext.showShortToast
import app.loan2.LoanApp
import app.loan2.LoanId
import app.loans.LoanAppsRepository
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNDialogFragment
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.R.id as ViewIds
import javax.inject.Inject

class ReturnLoanAppDialog : SNDialogFragment() {

    // region Injectables

    @Inject
    lateinit var repo: LoanAppsRepository

    // endregion

    @Inject
    lateinit var application: GlobalApplication

    // region SETUP / LOAD

    companion object {

        /**
         * Use this to create the dialog: onCreateDialog asserts that the loan_app_id argument is
         * present and throws otherwise.
         */
        fun newInstance(loanId: LoanId): ReturnLoanAppDialog {
            val dialog = ReturnLoanAppDialog()
            val args = Bundle()
            args.putParcelable("loan_app_id", loanId)
            dialog.arguments = args
            return dialog
        }
    }

    private fun populateReasons(
        dialogContent: View,
        inflater: LayoutInflater,
        app: LoanApp
    ) {
        // With one reason or none, no choice is offered, and the group and its label are hidden.
        // Otherwise each enabled reason becomes a radio button whose view id is the reason's id,
        // and the first one is pre-checked. For example, reasons A (disabled), B and C give
        // buttons B (checked) and C.
        if (app.reasonCount > 1) {
            val rejectReasonsSelector =
                dialogContent.findViewById<RadioGroup>(ViewIds.return_reasons_group)

            dialogContent.findViewById<TextView>(ViewIds.return_reasons_label).visibility =
                View.VISIBLE
            rejectReasonsSelector.visibility = View.VISIBLE
            // Clears any buttons already in the group so that the list holds only this
            // application's reasons.
            rejectReasonsSelector.removeAllViews()

            val enabledReasons = app.reasons.filter { it.enabled }
            enabledReasons.forEachIndexed { i, reason ->
                val rb =
                    inflater.inflate(
                        R.layout.themed_radio_button_thin,
                        rejectReasonsSelector,
                        false
                    ) as RadioButton
                rb.id = reason.id
                rb.text = StringUtils.resolveResourceString(reason.label, requireContext())
                rb.isChecked = i == 0
                rejectReasonsSelector.addView(rb)
            }
        } else {
            dialogContent.findViewById<RadioGroup>(ViewIds.return_reasons_group).visibility = View.GONE
            dialogContent.findViewById<TextView>(ViewIds.return_reasons_label).visibility = View.GONE
        }
    }

    /**
     * Hides the reason choice; the dialog stays usable, and the message can still be sent.
     */
    private fun onLoadError(dialogContent: View, e: Throwable) {
        e.printStackTrace()
        logUtils.logException(e)
        dialogContent.findViewById<RadioGroup>(ViewIds.return_reasons_group).visibility = View.GONE
        dialogContent.findViewById<TextView>(ViewIds.return_reasons_label).visibility = View.GONE
    }

    // endregion

    // region User Actions

    private fun onConfirmReturn(
        dialogContent: View,
        loanAppId: LoanId,
        dialog: DialogInterface,
        id: Int
    ) {

        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )

        val txt = dialogContent.findViewById<AppCompatEditText>(ViewIds.return_message_input)
        val reason = txt.text.toString()
        // This is the checked button's view id, which populateReasons set to the reason id rather
        // than a position; RadioGroup reports -1 when no button is checked.
        val reasonIndex = dialogContent.findViewById<RadioGroup>(ViewIds.return_reasons_group).checkedRadioButtonId

        // Either outcome ends in dismiss(), after its toast and logging.
        repo.sendMessage(loanAppId, reason, reasonIndex).subscribe(
            this::onReturnSuccess,
            this::onReturnError
        )
    }

    private fun onReturnSuccess(app: LoanApp) {
        logUtils.logEvent("LOAN_request_borrower_revision")

         // The toast needs an activity context, and the fragment may already be detached when the
         // result arrives, so the toast is skipped in that case.
         if (activity != null) {
            showShortToast(activity!!, getString(R.string.loan_app_return))
        }

        (activity as? ReturnLoanListener)?.onLoanReturned(app)

        // send a broadcast to the bottom sheet to update its data about the loan app
        LocalBroadcastManager.getInstance(application)
            .sendBroadcast(Intent("RELOAD_REQUEST_BROADCAST_RECEIVER").apply {
                putExtra("RELOAD the bottom sheet?", true)
            })

        dismiss()
    }

    private fun onReturnError(e: Throwable) {
        if (activity != null) {
            showShortToast(activity!!, getString(R.string.problem_returning_loan_app))
        }

        logUtils.logException(e)
        e.printStackTrace()
        dismiss()
    }

    private fun onCancelReturn(dialog: DialogInterface, which: Int) {
        dismiss()
    }

    /**
     * Implemented by the hosting activity to learn of a successful return; an activity without it
     * is not told.
     */
    interface ReturnLoanListener {
        fun onLoanReturned(app: LoanApp)
    }

    // endregion

    override fun injectComponent(component: ScreenVisitor) {
        component.visitReturnLoanAppDialog(this)
    }

    // region CREATE / SETUP DIALOG

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // A missing argument throws here; newInstance always supplies it.
        val loanAppId = arguments?.getParcelable<LoanId>("loan_app_id")!!

        val inflater = requireActivity().layoutInflater
        val dialogContent = inflater.inflate(R.layout.reject_loan_app_dialog, null)

        repo.getLoanApp(loanAppId, false).subscribe(
            { app -> populateReasons(dialogContent, inflater, app) },
            { e -> onLoadError(dialogContent, e) }
        )

        val builder = AlertDialog.Builder(activity)
        builder.setView(dialogContent)
        builder.setMessage(R.string.return_loan_app_title)
            .setPositiveButton(R.string.basic_ok) { dialog, id ->
                onConfirmReturn(dialogContent, loanAppId, dialog, id)
            }
            .setNegativeButton(R.string.basic_cancel) { dialog, id ->
                onCancelReturn(dialog, id)
            }

        val dialog = builder.create()
        dialog.window?.setSoftInputMode(4)
        return dialog
    }

    // endregion
}
