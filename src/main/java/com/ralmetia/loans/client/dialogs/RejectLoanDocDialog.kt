/*
 * Lets the user confirm rejecting a loan document and enter a reason, then reports the outcome
 * through a callback. open() stores the callback on a new instance and shows it, and
 * onCreateDialog builds a single text field that gets focus shortly after. The OK and Cancel
 * buttons only set the rejected flag and dismiss. onDismiss is where the callback fires with that
 * flag and the typed text, so it runs once per dismissal however the dialog closes.
 */
package com.ralmetia.loans.client.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import app.ext.ViewUtils
import app.di.ScreenVisitor
import com.ralmetia.core.controllers.SNDialogFragment
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.R.id as ViewIds

class RejectLoanDocDialog : SNDialogFragment() {

    private var reason: String? = null
    private var resultCallback: ((rejected: Boolean, reason: String) -> Unit)? = null

    private var reasonInput: EditText? = null
    /**
     * Stays false unless OK was pressed, so closing the dialog any other way reports false to the
     * callback.
     */
    private var rejected = false

    // region  DIALOG BUILDER

    companion object {
        fun open(
            manager: FragmentManager,
            reason: String?,
            callback: ((rejected: Boolean, reason: String) -> Unit)?
        ): RejectLoanDocDialog {

            val dialog = RejectLoanDocDialog()
            dialog.reason = reason
            dialog.resultCallback = callback

            dialog.show(manager, "RejectLoanDoc")
            return dialog
        }
    }

    // endregion

    private fun focusReasonInput() {
        reasonInput?.let(ViewUtils::showKeyboard)
    }

    override fun injectComponent(component: ScreenVisitor) {
        component.visitRejectLoanDocDialog(this)
    }

    // region DIALOG CREATION

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layoutInflater = requireActivity().layoutInflater
        val view = layoutInflater.inflate(R.layout.message_dialog, null)
        reasonInput = view.findViewById(ViewIds.message_content)
        reasonInput?.hint = getString(R.string.reason_for_rejection)

        // give the input field focus
        Handler(Looper.getMainLooper()).postDelayed({ focusReasonInput() }, 100)

        val builder = AlertDialog.Builder(activity)
        builder.setView(view)
        builder.setMessage(R.string.reject_loan_doc_title)
            .setPositiveButton(R.string.basic_ok) { dialog, i -> onRejectConfirmed(dialog, i) }
            .setNegativeButton(R.string.basic_cancel) { dialog, i -> onRejectCancelled(dialog, i) }

        return builder.create()
    }

    private fun onRejectConfirmed(dialog: DialogInterface, i: Int) {
        reasonInput?.let(ViewUtils::hideKeyboard)
        rejected = true
        dismiss()
    }

    private fun onRejectCancelled(dialog: DialogInterface, i: Int) {
        reasonInput?.let(ViewUtils::hideKeyboard)
        rejected = false
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // A missing input field yields an empty reason rather than null, matching the callback's
        // non-null String parameter.
        val reasonStr = reasonInput?.text?.toString() ?: ""
        resultCallback?.invoke(rejected, reasonStr)
    }

    // endregion
}
