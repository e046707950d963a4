/*
 * Shows a bottom sheet offering to dial either a cell or an office number, both passed in as
 * fragment arguments by newInstance. onCreateDialog builds and shows the BottomSheetDialog with
 * its layout. On every resume, updateContent fills the two option labels and wires their clicks,
 * which call dialPhone on the host activity. The host must be a ProfileActivity, since the click
 * handlers cast to it.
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

class CallBottomSheet : SNBottomSheet() {

    /**
     * Missing arguments fall back to an empty string, so the labels still format without a null.
     */
    private val cellPhone by lazy { arguments?.getString("cell") ?: "" }
    private val officePhone by lazy { arguments?.getString("office") ?: "" }

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitCallBottomSheet(this)
    }

    private fun onCallCellClicked(view: View) {
        (activity as ProfileActivity).dialPhone(cellPhone)
    }

    private fun onCallOfficeClicked(view: View) {
        (activity as ProfileActivity).dialPhone(officePhone)
    }

    /**
     * The refresh flag is not read here; the early return covers the time before onCreateDialog
     * has made a dialog.
     */
    override fun updateContent(refresh: Boolean) {
        val dialog = dialog ?: return
        dialog.findViewById<TextView>(ViewIds.cellPhoneOption).text = getString(R.string.cell_phone, cellPhone)
        dialog.findViewById<TextView>(ViewIds.cellPhoneOption)
            .setOnClickListener { onCallCellClicked(it) }
        dialog.findViewById<TextView>(ViewIds.officePhoneOption).text = getString(R.string.office_phone, officePhone)
        dialog.findViewById<TextView>(ViewIds.officePhoneOption)
            .setOnClickListener { onCallOfficeClicked(it) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(
            LayoutInflater.from(requireContext()).inflate(R.layout.call_bottom_sheet, null)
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
         * Creates the sheet, stores both numbers under the keys the lazy fields read, and shows it
         * at once, so the caller gets back an instance that is already showing.
         */
        fun newInstance(fm: FragmentManager, cellPhone: String, officePhone: String): CallBottomSheet {
            val instance = CallBottomSheet()
            val bundle = Bundle()
            bundle.putString("cell", cellPhone)
            bundle.putString("office", officePhone)
            instance.arguments = bundle
            instance.show(fm, "CallBottomSheet")
            return instance
        }
    }
}
