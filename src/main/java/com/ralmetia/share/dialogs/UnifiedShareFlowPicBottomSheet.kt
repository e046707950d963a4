/*
 * Presents a bottom sheet with two picture options and reports the choice through the
 * activity-scoped ContactInfoSelectViewModel. showSheet creates the sheet and shows it under the
 * given fragment manager. onCreateDialog inflates the layout into a BottomSheetDialog, and
 * onResume then wires both option views. Each click sets its matching flag to true, calls
 * notifyChanged on it and dismisses the sheet.
 */
package com.ralmetia.share.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import app.di.ScreenVisitor
import app.ext.notifyChanged
import com.ralmetia.loans.client.R.id as ViewIds
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralmetia.core.context.SNBottomSheet
import com.ralmetia.loans.client.R
import share.ContactInfoSelectViewModel

class UnifiedShareFlowPicBottomSheet() : SNBottomSheet() {

    /**
     * Scoped to the host activity, so the screen that opened the sheet gets this same instance and
     * can see the flags set here.
     */
    private val viewModel: ContactInfoSelectViewModel by activityViewModels()

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitUnifiedShareFlowPicBottomSheet(this)
    }

    override fun bindClickListeners(visible: Boolean) {
        // The dialog is null until onCreateDialog has run, so this returns without binding
        // anything.
        val dialog = dialog ?: return
        dialog.apply {
            findViewById<TextView>(ViewIds.sharePicFromUploadedOption).setOnClickListener { onFirstOptionClicked(this@UnifiedShareFlowPicBottomSheet, it) }
            findViewById<TextView>(ViewIds.setPicFromCaptureOption).setOnClickListener { onSecondOptionClicked(this@UnifiedShareFlowPicBottomSheet, it) }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext()).apply {
            val view = LayoutInflater.from(requireContext()).inflate(R.layout.unified_share_flow_pic_bottom_sheet, null)
            setContentView(view)
            show()
        }
    }

    /**
     * Binding here runs after onCreateDialog has set the content view, so both option views exist;
     * each resume just replaces the listeners.
     */
    override fun onResume() {
        super.onResume()
        bindClickListeners(false)
    }

    companion object {
        /**
         * With a null manager the sheet is still created and returned, but it is never shown.
         */
        fun showSheet(parentFragmentManager: FragmentManager?) = UnifiedShareFlowPicBottomSheet().apply { parentFragmentManager?.let { show(it, "UnifiedShareFlowPicBottomSheet") } }

        /**
         * A companion function has no instance, so the sheet whose view model and dismiss are used
         * is passed in.
         */
        private fun onFirstOptionClicked(sheet: UnifiedShareFlowPicBottomSheet, view: View) {
            sheet.viewModel.uploadOptionSelected.setValue(true)
            sheet.viewModel.uploadOptionSelected.notifyChanged()
            sheet.dismiss()
        }

        private fun onSecondOptionClicked(sheet: UnifiedShareFlowPicBottomSheet, view: View) {
            sheet.viewModel.captureOptionSelected.setValue(true)
            sheet.viewModel.captureOptionSelected.notifyChanged()
            sheet.dismiss()
        }
    }
}
