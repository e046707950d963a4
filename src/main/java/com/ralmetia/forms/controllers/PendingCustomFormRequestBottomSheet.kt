/*
 * Shows a bottom sheet that displays one pending form request's name above a fixed "request sent"
 * status line. newInstance stores the task name in the fragment arguments and shows the sheet at
 * once. onCreateDialog inflates the layout and creates the binding, and every onResume calls
 * refreshContent to fill the views from those arguments. Because refreshContent uses the binding,
 * it must not run before onCreateDialog.
 */
package com.ralmetia.forms.controllers

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.FragmentManager
import app.di.ScreenVisitor
import app.loan2.DetailsItem
import app.ui.binding.PendingCustomFormRequestBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralmetia.core.context.SNBottomSheet
import com.ralmetia.loans.client.R

class PendingCustomFormRequestBottomSheet : SNBottomSheet() {
    companion object {
        const val LOAN_DETAIL_LOAN_TASK_NAME = "LOAN_DETAIL_LOAN_TASK_NAME"
        /**
         * Creates the sheet and also shows it, so callers get back a sheet that is already
         * showing. Passing the name through the arguments Bundle lets it survive when the
         * framework recreates the fragment.
         */
        fun newInstance(manager: FragmentManager, loanDetailLoanTask: DetailsItem.LoanTask): PendingCustomFormRequestBottomSheet {
            val bottomSheet = PendingCustomFormRequestBottomSheet()
            val args = Bundle()
            args.putString(LOAN_DETAIL_LOAN_TASK_NAME, loanDetailLoanTask.name)
            bottomSheet.arguments = args
            bottomSheet.show(manager, "FORM_REQUEST_BOTTOM_SHEET")
            return bottomSheet
        }
    }

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitPendingCustomFormRequestBottomSheet(this)
    }

    override fun refreshContent(fromNetwork: Boolean) {

        // A missing argument leaves the name view empty instead of failing.
        val name = arguments?.getString(LOAN_DETAIL_LOAN_TASK_NAME)
        binding.nameTextView.text = name ?: ""

        binding.statusTextView.text = getString(R.string.form_requests_request_status, getString(R.string.form_requests_request_sent))

        binding.dismissButton.setOnClickListener { dismiss() }
    }

    /**
     * Set in onCreateDialog; if it is read before that, Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: PendingCustomFormRequestBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext())
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.pending_custom_form_request_bottom_sheet, null)
        binding = PendingCustomFormRequestBinding.bind(view)
        dialog.setContentView(view)
        dialog.show()
        return dialog
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the views are filled again and the dismiss listener is attached
        // again each time the sheet comes back to the foreground.
        refreshContent(false)
    }

}
