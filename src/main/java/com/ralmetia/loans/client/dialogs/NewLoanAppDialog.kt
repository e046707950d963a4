/*
 * Asks the user for a name for a new loan application in an alert dialog and hands that name to
 * the hosting activity. show() creates the fragment, and onCreateDialog inflates the form. The
 * Start button reads the text field and calls NewLoanAppListener.onLoanAppNamed on the activity,
 * if the activity implements it. Both buttons hide the keyboard through the activity, when it is
 * an SNAppCompatActivity, before dismissing.
 */
package com.ralmetia.loans.client.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import app.di.ScreenVisitor
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.controllers.SNDialogFragment
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.R.id as ViewIds

class NewLoanAppDialog : SNDialogFragment() {

    companion object {

        // region Public API

        fun show(fragmentManager: FragmentManager) {
            // The tag lets the fragment manager find this instance again; each call creates and
            // shows a new dialog.
            NewLoanAppDialog().show(fragmentManager, "NewLoanAppDialog")
        }

        // endregion
    }

    interface NewLoanAppListener {
        fun onLoanAppNamed(name: String)
    }

    // region DIALOG BUTTON ACTIONS

    private fun onConfirm(dialogLayout: LinearLayout, dialog: DialogInterface, i: Int) {
        (activity as? SNAppCompatActivity)?.hideKeyboard()
        (activity as? NewLoanAppListener)?.onLoanAppNamed(dialogLayout.findViewById<EditText>(ViewIds.new_loan_app_name).text.toString())
        dismiss()
    }

    private fun onCancel(dialog: DialogInterface, i: Int) {
        (activity as? SNAppCompatActivity)?.hideKeyboard()
        dismiss()
    }

    // endregion

    override fun injectComponent(component: ScreenVisitor) {
        component.visitNewLoanAppDialog(this)
    }

    // region DIALOG CREATION

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = activity?.layoutInflater
        val dialogLayout = inflater?.inflate(R.layout.new_loan_app_dialog, null) as LinearLayout
        val builder = AlertDialog.Builder(activity)
        builder.setView(dialogLayout)
        builder.setMessage(R.string.new_loan_app_title)
            .setPositiveButton(R.string.start) { dialog, i -> onConfirm(dialogLayout, dialog, i) }
            .setNegativeButton(R.string.basic_cancel) { dialog, i -> onCancel(dialog, i) }

        val createDialog = builder.create()
        createDialog.window?.setSoftInputMode(4)
        return createDialog
    }

    // endregion
}
