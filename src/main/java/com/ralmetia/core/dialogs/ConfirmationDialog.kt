/*
 * Shows a yes/no question built from string resource ids. show() packs the message, the optional
 * title and the button labels into the fragment arguments, attaches the callback and shows the
 * dialog under a fixed tag; onCreateDialog reads those arguments back to build an AlertDialog.
 */
package com.ralmetia.core.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import app.di.ScreenVisitor
import com.ralmetia.core.controllers.SNDialogFragment
import com.ralmetia.loans.client.R

/**
 * A yes/no question. The confirm callback is held by the instance only, so a dialog recreated
 * after a configuration change closes on either button without calling it.
 */
class ConfirmationDialog : SNDialogFragment() {

    private var onConfirm: (() -> Unit)? = null

    override fun injectComponent(component: ScreenVisitor) {
        component.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the dialog was made without show(), since every value read below is put there
        // by show().
        val args = requireArguments()
        val builder = AlertDialog.Builder(activity)
            .setMessage(args.getInt(MESSAGE))
            .setPositiveButton(args.getInt(POSITIVE)) { _, _ ->
                onConfirm?.invoke()
            }
            .setNegativeButton(args.getInt(NEGATIVE)) { _, _ ->
                dismiss()
            }
        // The title key exists only when show() got a title, so an untitled dialog never gets a
        // title read from a missing key.
        if (args.containsKey(TITLE)) builder.setTitle(args.getInt(TITLE))
        return builder.create()
    }

    companion object {
        private const val TAG = "ConfirmationDialog"
        private const val MESSAGE = "message"
        private const val TITLE = "title"
        private const val POSITIVE = "positive_button"
        private const val NEGATIVE = "negative_button"

        fun show(
            fragmentManager: FragmentManager,
            @StringRes message: Int,
            @StringRes title: Int? = null,
            @StringRes positiveButton: Int = R.string.confirm,
            @StringRes negativeButton: Int = R.string.basic_cancel,
            onConfirm: () -> Unit
        ): ConfirmationDialog {
            val dialog = ConfirmationDialog()
            dialog.arguments = Bundle().apply {
                putInt(MESSAGE, message)
                // A null title leaves the key out, which is what onCreateDialog tests with
                // containsKey.
                title?.let { putInt(TITLE, it) }
                putInt(POSITIVE, positiveButton)
                putInt(NEGATIVE, negativeButton)
            }
            // Kept on the instance, unlike the resource ids, which go into the arguments above.
            dialog.onConfirm = onConfirm
            dialog.show(fragmentManager, TAG)
            return dialog
        }
    }
}
