/*
 * Shows a bottom sheet from which the user picks one of two reports, payroll or paystub, for its
 * parent VOIEPageFragment to download. The companion show() stores both document ids in the
 * fragment arguments and adds the sheet under a fixed tag. onCreateDialog inflates the layout into
 * a BottomSheetDialog built on the parent page's host activity. On each resume, setupListeners
 * reads the ids back and wires the close button and both groups. Each group tap passes its id to
 * the parent's downloadPdf and then dismisses the sheet.
 */
package com.ralmetia.verification.controllers

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageButton
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralmetia.core.context.SNBottomSheet
import com.ralmetia.loans.client.R
import app.di.ScreenVisitor
import app.ext.setAllOnClickListener

class VOIEViewReportBottomSheet: SNBottomSheet() {

    /**
     * Throws IllegalStateException unless the parent fragment is a VOIEPageFragment, so show()
     * must be given the page's child fragment manager for every use below to work.
     */
    val parentPage: VOIEPageFragment get() {
        val parentFragment = requireParentFragment() as? VOIEPageFragment
        checkNotNull(parentFragment) { "Fragment created on wrong fragment" }
        return parentFragment
    }

    override fun onResume() {
        super.onResume()

        // Listeners are wired on every resume, when the dialog already exists; setting them again
        // replaces the earlier handlers.
        setupListeners(setupConfig = false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(parentPage.getHostActivity())

        val view = LayoutInflater.from(activity).inflate(R.layout.voie_view_order_bottom_sheet_layout, null)
        dialog.setContentView(view)
        dialog.show()

        return dialog
    }

    override fun setupListeners(setupConfig: Boolean) {
        // Before the dialog is created there are no views to find, so nothing is wired.
        if (this.dialog == null) return

        val dialog = this.dialog!!

        // If either id is missing or is not a String, the method returns before any listener is
        // set, so even the close button stays inert.
        val payrollDocGuid: String = arguments?.get(PAYROLL_DOC_GUID) as? String ?: return
        val paystubDocGuid: String = arguments?.get(PAYSTUB_DOC_GUID) as? String ?: return

        //Setup X to close button
        val dismissButton = dialog.findViewById<ImageButton>(R.id.dismiss_button)
        dismissButton.setOnClickListener {
            dismiss()
        }

        //Setup payroll button
        val payrollGroup: Group = dialog.findViewById(R.id.payroll_group)
        // Passes the payroll id to the parent page's downloadPdf and then closes the sheet.
        payrollGroup.setAllOnClickListener {
            parentPage.downloadPdf(payrollDocGuid)
            dismiss()
        }

        //Setup paystub button
        val paystubGroup: Group = dialog.findViewById(R.id.paystub_group)
        // Same flow as the payroll group, using the paystub id.
        paystubGroup.setAllOnClickListener {
            parentPage.downloadPdf(paystubDocGuid)
            dismiss()
        }

    }

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitVOIEViewReportBottomSheet(this)
    }

    companion object {
        private const val PAYROLL_DOC_GUID: String = "PAYROLL_DOC_GUID"
        private const val PAYSTUB_DOC_GUID: String = "PAYSTUB_DOC_GUID"

        /**
         * Both ids go into the arguments bundle, so setupListeners can read them again after the
         * fragment is recreated.
         */
        fun show(fragmentManager: FragmentManager, payrollDocGuid: String, paystubDocGuid: String) {
            VOIEViewReportBottomSheet().apply {
                arguments = bundleOf(
                        Pair(PAYROLL_DOC_GUID, payrollDocGuid),
                        Pair(PAYSTUB_DOC_GUID, paystubDocGuid)
                )
            }.show(fragmentManager, "VOIE_VIEW_REPORT_BOTTOM_SHEET")
        }
    }
}
