/*
 * Builds the exit confirmation for the loan application from the ExitLoanAppDialogBinding layout,
 * setting its texts and wiring its two buttons.
 */
package dialogs

import android.app.Activity
import android.app.AlertDialog
import android.view.LayoutInflater
import app.ui.binding.ExitLoanAppDialogBinding
import com.ralmetia.loans.client.R

/**
 * Asked when the borrower leaves the loan application: save the answers and leave ([onSave]), or
 * stay. The dialog is returned unshown.
 */
object SaveFormDialogs {
    fun create(activity: Activity, onSave: () -> Unit): AlertDialog {
        val binding = ExitLoanAppDialogBinding.inflate(LayoutInflater.from(activity))
        // Created before the listeners are set, so each click handler can dismiss it.
        val dialog = AlertDialog.Builder(activity)
            .setView(binding.root)
            .create()
        // Title and message are found by id on the root rather than through binding fields, so
        // each id must exist in that layout.
        binding.root.findViewById<android.widget.TextView>(R.id.exit_dialog_title).setText(R.string.save_form_title)
        binding.root.findViewById<android.widget.TextView>(R.id.exit_dialog_message).setText(R.string.save_form_message)
        binding.positiveButton.setText(R.string.save_form_save)
        binding.positiveButton.setOnClickListener {
            // onSave runs before dismissal, while the dialog is still showing.
            onSave()
            dialog.dismiss()
        }
        binding.negativeButton.setText(R.string.cancel)
        binding.negativeButton.setOnClickListener { dialog.dismiss() }
        return dialog
    }
}
