/*
 * Shows a bottom sheet for one cell number with two choices, call or send a secure text, handled
 * by the host ProfileActivity through dialPhone or sendSecureText. The number arrives as the
 * "cell" argument set by newInstance. onCreateDialog inflates and shows the sheet, and each
 * onResume runs updateContent to set the number label and the click handlers. A host activity of
 * any other class makes the click handlers throw on the cast.
 */
package com.ralmetia.contacts.views

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.di.ScreenVisitor
import com.ralmetia.contacts.controllers.ProfileActivity
import com.ralmetia.core.context.SNBottomSheet
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.R.id as ViewIds

class CallMessageBottomSheet : SNBottomSheet() {

    /**
     * Read once, on first use; a missing argument yields an empty string.
     */
    private val cellPhone by lazy { arguments?.getString("cell") ?: "" }

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitCallMessageBottomSheet(this)
    }

    private fun onCallClicked(view: View) {
        (activity as ProfileActivity).dialPhone(cellPhone)
    }

    private fun onMessageClicked(view: View) {
        (activity as ProfileActivity).sendSecureText(cellPhone)
    }

    override fun updateContent(refresh: Boolean) {
        // Nothing is bound until the dialog exists; the refresh flag is not read.
        val dialog = dialog ?: return
        dialog.findViewById<TextView>(ViewIds.cellPhoneLabel).text = getString(R.string.cell_phone, cellPhone)
        dialog.findViewById<TextView>(ViewIds.callOption).setOnClickListener { onCallClicked(it) }
        dialog.findViewById<TextView>(ViewIds.messageOption)
            .setOnClickListener { onMessageClicked(it) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(
            LayoutInflater.from(requireContext()).inflate(R.layout.call_message_bottom_sheet, null)
        )
        dialog.show()
        return dialog
    }

    override fun onResume() {
        super.onResume()
        updateContent(false)
    }

    companion object {
        /**
         * Stores the number under the key cellPhone reads, then shows the sheet at once under the
         * tag "CallBottomSheet" and returns it.
         */
        fun newInstance(fm: FragmentManager, cellPhone: String): CallMessageBottomSheet {
            val instance = CallMessageBottomSheet()
            val bundle = Bundle()
            bundle.putString("cell", cellPhone)
            instance.arguments = bundle
            instance.show(fm, "CallBottomSheet")
            return instance
        }
    }
}
