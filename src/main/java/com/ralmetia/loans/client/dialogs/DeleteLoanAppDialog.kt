/*
 * Asks the user to confirm deleting a loan application and, on confirm, calls the injected
 * repository with the id stored by newInstance. On success it broadcasts a loan-list refresh,
 * shows a confirmation and dismisses. On failure it shows either the stored connection message or
 * a generic error, then dismisses. Both lateinit fields must be injected before the delete button
 * is pressed.
 */
package com.ralmetia.loans.client.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.WindowManager
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.controllers.SNDialogFragment
import com.ralmetia.loans.client.R
import app.di.ScreenVisitor
import app.ext.ConnectionErrors
import app.factories.MessageDisplay
import javax.inject.Inject
import app.loan2.LoanId as AbstractLoanID
import app.loans.LoanAppsRepository

class DeleteLoanAppDialog : SNDialogFragment() {

    @Inject
    lateinit var loanAppsRepo: LoanAppsRepository

    @Inject
    lateinit var toaster: MessageDisplay

    /**
     * Requires the "loan_app_id" Parcelable written by newInstance; the assertion throws if the
     * arguments lack it.
     */
    val loanAppId: AbstractLoanID by lazy {
        arguments?.getParcelable<AbstractLoanID>("loan_app_id")!!
    }

    override fun injectComponent(component: ScreenVisitor) {
        component.visitDeleteLoanAppDialog(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)

        builder
                .setMessage(R.string.delete_loan_app_title)
                .setPositiveButton(R.string.delete) { _, _ ->
                    deleteLoanApp()
                }
                .setNegativeButton(R.string.basic_cancel) { _, _ ->
                    dismiss()
                }

        val dialog = builder.create()
        if (dialog.window != null) {
            dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
        return dialog
    }

    private fun deleteLoanApp() {
        val disposable = loanAppsRepo.deleteLoan(loanAppId)
                .subscribe(
                        { onDeleteSuccess() },
                        { throwable -> onDeleteError(throwable) })
        // The subscription is passed to the inherited addDisposable rather than dropped.
        addDisposable(disposable)
    }

    private fun onDeleteSuccess() {
        // The refresh broadcast is sent only when the host is an SNAppCompatActivity. Other hosts
        // still get the message and the dismissal.
        if (activity is SNAppCompatActivity) {
            (activity as SNAppCompatActivity).broadcastAction("REFRESH_LOAN_LIST_FRAGMENT")
        }

        toaster.showMessage(getString(R.string.loan_app_deleted))

        dismiss()
    }

    private fun onDeleteError(throwable: Throwable) {
        // Connection errors get the message stored in the toaster; any other throwable gets the
        // loan-specific failure text.
        if (ConnectionErrors.isConnectionError(throwable)) {
            toaster.showStoredMessage()
        } else {
            toaster.showMessage(getString(R.string.problem_deleting_loan_app))
        }
        dismiss()
    }

    companion object {
        /**
         * Creates the dialog with the loan id stored in its arguments.
         */
        fun newInstance(loanId: AbstractLoanID): DeleteLoanAppDialog {
            val dialog = DeleteLoanAppDialog()
            val args = Bundle()
            args.putParcelable("loan_app_id", loanId)
            dialog.arguments = args
            return dialog
        }
    }
}
