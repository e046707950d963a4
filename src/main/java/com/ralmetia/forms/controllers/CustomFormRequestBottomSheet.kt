/*
 * Shows a bottom-sheet dialog that describes one custom form request, looked up by the guid that
 * show() stores in the fragment arguments. Each onResume calls refresh, which subscribes to the
 * repository and binds the title, the status, up to two update lines and the decline and action
 * buttons into the dialog's views. A button click passes the request on to a BottomSheetListener
 * and dismisses the sheet. A load error shows an alert, logs the error and also dismisses the
 * sheet. The subscription is registered through addDisposable, so the base sheet controls how long
 * it lives.
 */
package com.ralmetia.forms.controllers

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.di.ScreenVisitor
import app.ext.lazyValue
import app.ext.setGone
import app.ext.setVisible
import app.factories.MessageDisplay
import app.badges.CustomFormRequest
import app.loan2.DocRequest
import app.loan2.LoanId
import logging.Logger
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralmetia.core.context.SNBottomSheet
import com.ralmetia.loans.client.R
import form.request.FormRequestRepository
import javax.inject.Inject

class CustomFormRequestBottomSheet : SNBottomSheet() {

    @Inject
    lateinit var formRequestsRepo: FormRequestRepository

    @Inject
    lateinit var toaster: MessageDisplay

    /**
     * Read lazily on the first refresh, so the arguments must already hold the guid by then;
     * show() puts it there only when it is given a non-null request.
     */
    private val requestGuid: String by lazyValue { arguments?.getString(KEY_REQUEST_GUID)!! }

    /**
     * Resolved again on every access: the hosting activity comes first, then the parent fragment,
     * then the last fragment in the activity's manager; if none of them implements the interface,
     * a click only dismisses the sheet and sends no callback.
     */
    private val listener: BottomSheetListener?
        get() = (activity as? BottomSheetListener)
            ?: parentFragment as? BottomSheetListener
            ?: activity?.supportFragmentManager?.fragments?.last() as? BottomSheetListener

    override fun injectComponent(appComponent: ScreenVisitor) = appComponent.visitCustomFormRequestBottomSheet(this)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(LayoutInflater.from(requireContext()).inflate(R.layout.custom_form_request_bottom_sheet, null))
        dialog.show()
        return dialog
    }

    override fun onResume() {
        super.onResume()
        refresh(false)
    }

    /**
     * Nothing loads while no dialog exists. forceServer goes straight to the repository, and
     * onResume passes false.
     */
    override fun refresh(forceServer: Boolean) {
        val dialog = dialog ?: return
        addDisposable(formRequestsRepo.getRequest(requestGuid, forceServer).subscribe(
            { onLoadRequest(this, dialog, it) },
            { onLoadError(this, it) },
            { onLoadComplete(this) }
        ))
    }

    private fun onLoadRequest(frag: CustomFormRequestBottomSheet, dialog: Dialog, formRequest: CustomFormRequest) {
        bindFormRequest(dialog, frag, formRequest)
    }

    /**
     * Every optional view is hidden first and then shown only for the parts this request has, so
     * binding again after a refresh leaves no view from an earlier state visible. For example, a
     * request with one update and a linked document that is not actionable shows
     * formRequestUpdate, the button group and decline, while formRequestUpdate2 and the action
     * button stay gone.
     */
    private fun bindFormRequest(dialog: Dialog, frag: CustomFormRequestBottomSheet, formRequest: CustomFormRequest) {
        dialog.findViewById<TextView>(R.id.formRequestTitle).text = formRequest.getTitle()
        dialog.findViewById<TextView>(R.id.formRequestStatus).text = frag.getString(R.string.form_requests_request_status, formRequest.getStatus())
        dialog.findViewById<TextView>(R.id.formRequestUpdate).setGone()
        dialog.findViewById<TextView>(R.id.formRequestUpdate2).setGone()
        dialog.findViewById<TextView>(R.id.form_req_decline).setGone()
        dialog.findViewById<TextView>(R.id.form_req_action).setGone()
        dialog.findViewById<View>(R.id.form_req_button_group).setGone()
        if (formRequest.hasUpdate()) {
            dialog.findViewById<TextView>(R.id.formRequestUpdate).setVisible()
            dialog.findViewById<TextView>(R.id.formRequestUpdate).text = formRequest.getUpdate()
            // The second update is checked only inside the first, so it never shows without the
            // first one.
            if (formRequest.hasSecondUpdate()) {
                dialog.findViewById<TextView>(R.id.formRequestUpdate2).setVisible()
                dialog.findViewById<TextView>(R.id.formRequestUpdate2).text = formRequest.getSecondUpdate()
            }
        }
        // The decline branch and the action branch both make the shared button group visible, so
        // either one alone is enough to show it.
        if (formRequest.getLinkedDocument() != null) {
            dialog.findViewById<View>(R.id.form_req_button_group).setVisible()
            dialog.findViewById<TextView>(R.id.form_req_decline).setVisible()
            dialog.findViewById<TextView>(R.id.form_req_decline).setOnClickListener { onDeclineClicked(frag, formRequest, it) }
        }
        if (formRequest.isActionable()) {
            dialog.findViewById<View>(R.id.form_req_button_group).setVisible()
            dialog.findViewById<TextView>(R.id.form_req_action).setVisible()
            dialog.findViewById<TextView>(R.id.form_req_action).setOnClickListener { onActionClicked(frag, formRequest, it) }
        }
    }

    private fun onDeclineClicked(frag: CustomFormRequestBottomSheet, formRequest: CustomFormRequest, view: View) {
        // The listener gets the linked document rather than the form request itself, and the sheet
        // closes whether or not a listener was found.
        frag.listener?.onRequestDeclined(formRequest.getLinkedDocument())
        frag.dismiss()
    }


    private fun onActionClicked(frag: CustomFormRequestBottomSheet, formRequest: CustomFormRequest, it: View) {
        frag.listener?.onFormRequestSelected(formRequest)
        frag.dismiss()
    }

    private fun onLoadComplete(frag: CustomFormRequestBottomSheet) {
        frag.dismiss()
    }

    /**
     * The user sees a fixed message from resources, while the error itself goes only to the debug
     * log.
     */
    private fun onLoadError(frag: CustomFormRequestBottomSheet, error: Throwable) {
        val message = frag.getString(R.string.problem_loading_request)
        frag.toaster.showAlert(message)
        Logger.d(error)
        frag.dismiss()
    }

    interface BottomSheetListener {
        fun onFormRequestSelected(request: CustomFormRequest)
        fun onRequestDeclined(request: DocRequest)
    }

    companion object {
        private const val KEY_REQUEST_GUID = "REQUEST_GUID"
        private const val FORM_REQUEST_BOTTOMSHEET_TAG = "FORM_REQUEST_BOTTOM_SHEET"

        /**
         * Also stores a nullable loan id under "abstract_loan_id", the same key the sender screens
         * use, though this class never reads it back. Returns the instance after handing it to the
         * manager under the fixed tag.
         */
        fun show(manager: FragmentManager, loanId: LoanId?, request: CustomFormRequest?): CustomFormRequestBottomSheet {
            val bottomSheet = CustomFormRequestBottomSheet()
            val args = Bundle()
            request?.let { args.putString(KEY_REQUEST_GUID, it.getGuid()) }
            loanId?.let { args.putParcelable("abstract_loan_id", it) }
            bottomSheet.arguments = args
            bottomSheet.show(manager, FORM_REQUEST_BOTTOMSHEET_TAG)
            return bottomSheet
        }
    }
}
