/*
 * Lets the user type a message and either sends it through a repository or hands it to a
 * caller-supplied callback. newInstanceForContact puts a contact key in the arguments, so Send
 * goes through ProfileSharer. newInstance keeps the callbacks passed to the constructor, and Send
 * then calls sendCallback instead of making any network request. onCreateDialog reads the ids from
 * the arguments and passes them to onSendClicked, which rejects an empty message with a toast.
 * Network results show a toast and dismiss, and onDismiss runs dismissCallback when one was given.
 */
package com.ralmetia.loans.client.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import app.contact.ContactKey
import app.contacts3.ProfileSharer
import app.di.ScreenVisitor
import app.ext.showLongToastRes
import app.loan2.LoanId
import app.loans2.LetterRepository
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNDialogFragment
import com.ralmetia.loans.client.R
import javax.inject.Inject

class SendMessageDialog(
    private val sendCallback: ((msg: String) -> Unit)? = null,
    private val dismissCallback: (() -> Unit)? = null
) : SNDialogFragment() {


    /**
     * Sends messages tied to a loan id when no contact key is present.
     */
    @Inject
    lateinit var loanUtils: LetterRepository

    @Inject
    lateinit var contactUtils: ProfileSharer

    @Inject
    lateinit var appContext: GlobalApplication

    override fun injectComponent(component: ScreenVisitor) {
        component.visitSendMessageDialog(this)
    }

    companion object {

        // region DIALOG BUILDER

        fun newInstanceForContact(contactID: ContactKey): SendMessageDialog {
            val dialog = SendMessageDialog()
            val args = Bundle()
            args.putParcelable("contact_id", contactID)
            args.putBoolean("for_contact", true)
            dialog.arguments = args
            return dialog
        }

        fun newInstance(
            sendCallback: ((msg: String) -> Unit)? = null,
            dismissCallback: (() -> Unit)? = null
        ): SendMessageDialog {
            val dialog = SendMessageDialog(sendCallback, dismissCallback)
            val args = Bundle()
            dialog.arguments = args
            return dialog
        }

        // endregion
    }

    // region SEND ACTIONS

    private fun onSendClicked(
        message: EditText,
        contactId: ContactKey?,
        loanId: LoanId?,
        dialog: DialogInterface,
        id: Int
    ) {
        // The keyboard is hidden through the host activity's window before any other step, so this
        // happens even when the message is rejected.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // An empty message only shows a toast and returns; whitespace-only text counts as
        // non-empty and is sent.
        if (message.text.toString().isEmpty()) {
            Toast.makeText(appContext, getString(R.string.must_include_notification), Toast.LENGTH_SHORT).show()
            return
        }
        val messageStr = message.text.toString()

        // With a sendCallback, the message goes to the caller and nothing is sent here. Otherwise
        // a contact key selects ProfileSharer, and without one the message goes to
        // LetterRepository with the loan id, which may be null.
        when {
            sendCallback == null -> {
                val sendRequest = if (contactId != null) {
                    contactUtils.sendMessage(contactId, messageStr)
                } else {
                    loanUtils.sendMessage(loanId, messageStr)
                }
                sendRequest.subscribe(
                    { onSendSuccess() },
                    { onSendError(it) }
                )
            }

            else -> {
                sendCallback.invoke(messageStr)
                dismiss()
            }
        }


    }

    private fun onSendSuccess() {
        logUtils.logEvent("CONTACT_send_app_message")
        appContext.showLongToastRes(R.string.notification_sent)
        dismiss()
    }

    private fun onSendError(e: Throwable) {
        appContext.showLongToastRes(R.string.problem_sending_notification)
        dismiss()
    }

    private fun onCancelClicked(dialog: DialogInterface, id: Int) {
        dismiss()
    }

    // endregion

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // getParcelable returns null for keys absent from the arguments, so either id may be null;
        // requireArguments throws if no Bundle was set, which both factories prevent.
        val loanAppId = requireArguments().getParcelable<LoanId>("loan_id")
        val contactId = requireArguments().getParcelable<ContactKey>("contact_id")

        val inflater = requireActivity().layoutInflater
        val dialogLayout = inflater.inflate(R.layout.message_dialog, null) as LinearLayout
        val message = dialogLayout.findViewById<View>(R.id.message_content) as EditText
        val builder = AlertDialog.Builder(activity)
        builder.setView(dialogLayout)
        builder.setMessage(R.string.send_notification_title)
        builder.setPositiveButton(R.string.send) { dialog, id ->
            onSendClicked(message, contactId, loanAppId, dialog, id)
        }
        builder.setNegativeButton(R.string.basic_cancel) { dialog, id ->
            onCancelClicked(dialog, id)
        }
        val dialog = builder.create()

        dialog.window?.setSoftInputMode(4)
        return dialog
    }

    /**
     * When a dismissCallback was supplied, it runs in place of the base dismissal handling;
     * otherwise the base class handles the dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (dismissCallback == null) {
            super.onDismiss(dialog)
        } else {
            dismissCallback.invoke()
        }
    }
}
