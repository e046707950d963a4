/*
 * A bottom-sheet dialog with a positive, a negative and a cancel option, which reports the choice
 * through the onClick callback. Factory.show sets onClick before showing the sheet. The positive
 * option calls onClick(true), the negative calls onClick(false), and cancel only dismisses without
 * calling it.
 */
package com.ralmetia.chat.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.R.id as ViewIds

class ChatNotDeliveredBottomSheet : BottomSheetDialogFragment() {

    //==============================================================================================
    // Events
    //==============================================================================================

    private fun onPositiveClick(sheet: ChatNotDeliveredBottomSheet, view: View) {
        // The isInitialized check skips the callback for an instance whose onClick was never set,
        // such as one not made through Factory.show. The sheet still closes.
        if (sheet::onClick.isInitialized) sheet.onClick(true)
        sheet.dialog?.dismiss()
    }

    private fun onNegativeClick(sheet: ChatNotDeliveredBottomSheet, view: View) {
        if (sheet::onClick.isInitialized) sheet.onClick(false)
        sheet.dialog?.dismiss()
    }

    private fun onDismissClick(sheet: ChatNotDeliveredBottomSheet, view: View) {
        sheet.dialog?.dismiss()
    }

    //==============================================================================================
    // Fields
    //==============================================================================================

    lateinit var onClick: (Boolean) -> Unit

    //==============================================================================================
    // Methods
    //==============================================================================================

    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog {
        // Builds the sheet's view from chat_not_delivered_bottom_sheet and wires each option to
        // its handler before setting it as content.
        val dialog = BottomSheetDialog(
            requireContext()
        )

        val view = LayoutInflater.from(requireContext()).inflate(
            R.layout.chat_not_delivered_bottom_sheet,
            null
        )

        val fragment = this
        view.findViewById<TextView>(ViewIds.positive_option).setOnClickListener {
            onPositiveClick(fragment, it)
        }

        view.findViewById<TextView>(ViewIds.negative_option).setOnClickListener {
            onNegativeClick(fragment, it)
        }

        view.findViewById<TextView>(ViewIds.cancel_option).setOnClickListener {
            onDismissClick(fragment, it)
        }

        dialog.setContentView(view)
        dialog.show()
        return dialog
    }

    companion object Factory {

        // region Methods

        fun show(manager: FragmentManager, onClick: (Boolean) -> Unit): ChatNotDeliveredBottomSheet {
            // onClick is assigned before show, so it is in place before any option can be tapped.
            // The class's simple name serves as the fragment tag.
            val dialog = ChatNotDeliveredBottomSheet().also { it.onClick = onClick }
            dialog.show(manager, ChatNotDeliveredBottomSheet::class.java.simpleName)
            return dialog
        }

        // endregion
    }
}
