/*
 * Builds a bottom sheet of actions for one loan document, or for adding a new document when none
 * is given, and forwards the chosen action to a DocActionListener. newInstance packs the document,
 * loan id and borrower id into arguments and shows the sheet. onCreateDialog resolves the listener
 * and inflates the layout, and onResume calls refreshContent. refreshContent sets each button's
 * visibility from the document's state and the user's permissions and wires clicks to companion
 * callbacks. It then loads the loan to add one button per allowable form request, and every
 * callback forwards its action to the listener, when one was found, and dismisses the sheet.
 */
package com.ralmetia.loans.client.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.di.ScreenVisitor
import app.ext.findLastChildFragment
import app.badges.FormType
import app.loan2.DocRequest
import app.loan2.DocStatus
import app.loan2.LoanDoc
import app.loan2.LoanEntityType
import app.loan2.LoanId
import app.loan2.Loan
import app.loans2.DocActionListener
import app.loans2.LetterRepository
import app.session.PermissionChecker
import app.stats.LogUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralmetia.core.context.SNBottomSheet
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.fragments.DocHandlerFragment
import form.request.FormRequestRepository
import javax.inject.Inject
import logging.Logger
import com.ralmetia.loans.client.R.id as ViewIds

class LoanRequirementBottomSheet : SNBottomSheet() {
    @Inject
    lateinit var logUtils: LogUtils
    @Inject
    lateinit var userPermissions: PermissionChecker

    @Inject
    lateinit var loanUtils: LetterRepository

    @Inject
    lateinit var docUtils: FormRequestRepository

    /**
     * Evaluated during construction, before the fragment is attached, so activity and
     * parentFragment are null here and this normally starts as null until onCreateDialog fills it
     * in. A null handler turns every button callback into a plain dismiss.
     */
    private var docHandler: DocActionListener? = activity as? DocActionListener
        ?: parentFragment as? DocActionListener
        ?: activity?.supportFragmentManager?.fragments?.first() as? DocActionListener

    /**
     * Servicers get the change-type, delete and send-to-borrower buttons.
     */
    private fun canManageDocs(): Boolean {
        return userPermissions.isServicer()
    }

    /**
     * Needed, alongside an uploaded or rejected document, for the view-document button.
     */
    private fun canViewMobileLoanDocs(): Boolean {
        return userPermissions.hasPermission("allowViewMobileLoanDocs")
    }

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitLoanRequirementBottomSheet(this)
    }

    override fun refreshContent(forceOnline: Boolean) {
        // No dialog means nothing to populate yet, so the refresh is skipped.
        val bottomSheet: Dialog = dialog ?: return

        // Either argument may be absent, because newInstance only stores the ones that were
        // non-null.
        val doc: LoanDoc? = arguments?.getParcelable("DOC")
        val loanId: LoanId? = arguments?.getParcelable("LID")

        if (loanId != null) {
            // Passes the loan id to the handler before any button can be clicked; skipped when no
            // handler is resolved.
            docHandler?.setLoanId(loanId)
        }

        if (doc != null) {
            bottomSheet.findViewById<TextView>(ViewIds.docName).visibility = View.VISIBLE
            bottomSheet.findViewById<TextView>(ViewIds.docName).text = doc.name

            // The status key's first letter is upper-cased, so a key of "pending" would be shown
            // as "Pending" inside the status_alt string.
            val status = getString(R.string.status_alt, doc.status.key.capitalize())
            bottomSheet.findViewById<TextView>(ViewIds.docStatus).visibility = View.VISIBLE
            bottomSheet.findViewById<TextView>(ViewIds.docStatus).text = status

            bottomSheet.findViewById<View>(ViewIds.docHeaderDivider).visibility = View.VISIBLE
        } else {
            bottomSheet.findViewById<TextView>(ViewIds.docName).visibility = View.GONE
            bottomSheet.findViewById<TextView>(ViewIds.docStatus).visibility = View.GONE
            bottomSheet.findViewById<View>(ViewIds.docHeaderDivider).visibility = View.GONE
        }

        // The rejection note needs all three: a document, REJECTED status and a reason that is not
        // blank.
        if (doc != null && !doc.rejectionReason.isBlank() && doc.status == DocStatus.REJECTED) {
            bottomSheet.findViewById<TextView>(ViewIds.docRejectionMessage).text = getString(R.string.doc_rejection_msg, doc.rejectionReason)
            bottomSheet.findViewById<TextView>(ViewIds.docRejectionMessage).visibility = View.VISIBLE
        } else {
            bottomSheet.findViewById<TextView>(ViewIds.docRejectionMessage).visibility = View.GONE
        }

        // Viewing is offered for uploaded or rejected documents, and only with the mobile view
        // permission.
        if (doc != null && (doc.isUploaded || doc.status == DocStatus.REJECTED) && canViewMobileLoanDocs()) {
            bottomSheet.findViewById<TextView>(ViewIds.viewDocButton).visibility = View.VISIBLE
            bottomSheet.findViewById<TextView>(ViewIds.viewDocButton).setOnClickListener { view -> onReuploadClicked(this, doc, view) }
        } else {
            bottomSheet.findViewById<TextView>(ViewIds.viewDocButton).visibility = View.GONE
        }

        if (doc != null && doc.isUploaded) {
            bottomSheet.findViewById<TextView>(ViewIds.rejectDocButton).visibility = View.VISIBLE
            // The reject button is routed through onDeleteClicked to the handler's
            // onRejectRequested.
            bottomSheet.findViewById<TextView>(ViewIds.rejectDocButton).setOnClickListener { view -> onDeleteClicked(this, doc, view) }
        } else {
            bottomSheet.findViewById<TextView>(ViewIds.rejectDocButton).visibility = View.GONE
        }

        if (doc != null && canManageDocs()) {
            bottomSheet.findViewById<TextView>(ViewIds.changeDocTypeButton).visibility = View.VISIBLE
            // For servicers, the change-type button calls onChangeDocType via onApproveClicked,
            // and the delete button calls onDocDeleteRequested via onRequestClicked.
            bottomSheet.findViewById<TextView>(ViewIds.changeDocTypeButton).setOnClickListener { view -> onApproveClicked(this, doc, view) }
            bottomSheet.findViewById<TextView>(ViewIds.deleteDocButton).visibility = View.VISIBLE
            bottomSheet.findViewById<TextView>(ViewIds.deleteDocButton).setOnClickListener { view -> onRequestClicked(this, doc, view) }
            bottomSheet.findViewById<View>(ViewIds.servicerActionsDivider).visibility = View.VISIBLE
        } else {
            bottomSheet.findViewById<TextView>(ViewIds.changeDocTypeButton).visibility = View.GONE
            bottomSheet.findViewById<TextView>(ViewIds.deleteDocButton).visibility = View.GONE
            bottomSheet.findViewById<View>(ViewIds.servicerActionsDivider).visibility = View.GONE
        }

        // An uploaded document cannot be captured or sent again, so all three add buttons are
        // hidden; otherwise, including when doc is null, capture and file upload are always
        // offered.
        if (doc != null && doc.isUploaded) {
            bottomSheet.findViewById<TextView>(ViewIds.takePictureButton).visibility = View.GONE
            bottomSheet.findViewById<TextView>(ViewIds.sendFileButton).visibility = View.GONE
            bottomSheet.findViewById<TextView>(ViewIds.sendToBorrowerButton).visibility = View.GONE
        } else {
            // Without a request on the document, one is built from the loan id: a LOAN id fills
            // loanId and a LOAN_APP id fills loanAppId, so a new upload against an application
            // gets DocRequest(loanAppId = loanId). Any other type, or no id, leaves request null,
            // and that null is still passed to the handler.
            var request: DocRequest? = doc?.request

            if (request == null) {
                request = when (loanId?.type) {
                    LoanEntityType.LOAN -> DocRequest(loanId = loanId)
                    LoanEntityType.LOAN_APP -> DocRequest(loanAppId = loanId)
                    else -> null
                }
            }

            bottomSheet.findViewById<TextView>(ViewIds.takePictureButton).visibility = View.VISIBLE
            bottomSheet.findViewById<TextView>(ViewIds.takePictureButton).setOnClickListener { view -> onTakePictureClicked(doc, this, request, view) }

            bottomSheet.findViewById<TextView>(ViewIds.sendFileButton).visibility = View.VISIBLE
            bottomSheet.findViewById<TextView>(ViewIds.sendFileButton).setOnClickListener { view -> onSendFileClicked(doc, this, request, view) }

            if (canManageDocs()) {
                bottomSheet.findViewById<TextView>(ViewIds.sendToBorrowerButton).visibility = View.VISIBLE
                bottomSheet.findViewById<TextView>(ViewIds.sendToBorrowerButton).setOnClickListener { view -> onSendToBorrower(this, doc, view) }
            } else {
                bottomSheet.findViewById<TextView>(ViewIds.sendToBorrowerButton).visibility = View.GONE
            }
        }

        // Form-request buttons wait for the loan; a load failure is only logged and leaves the
        // other buttons in place.
        addDisposable(
            loanUtils.loadLoan(loanId, forceOnline)
                .subscribe(
                    { loan -> populateFormRequestButtons(bottomSheet, this, loan) },
                    { error -> Logger.error(error) }
                )
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Only fills the handler if the field initializer found none.
        if (docHandler == null) {
            // Resolve the handler from the current child fragment, else from the fragment list
            docHandler = if (activity?.supportFragmentManager?.findLastChildFragment() != null) {
                // This is a hard cast, so the last child fragment must implement
                // DocActionListener.
                activity?.supportFragmentManager?.findLastChildFragment() as DocActionListener
            } else {
                // The fallback takes the first fragment only if it is a DocHandlerFragment;
                // otherwise the handler stays null.
                activity?.supportFragmentManager?.fragments?.firstOrNull()
                    as? DocHandlerFragment as? DocActionListener
            }
        }

        // A detached fragment has no context, and the dialog cannot be built without one.
        val context = context
            ?: throw RuntimeException("Context not found")

        val bottomSheetDialog = BottomSheetDialog(context)

        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.loan_requirement_dialog, null)
        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
        return bottomSheetDialog
    }

    override fun onResume() {
        super.onResume()
        refreshContent(false)
    }

    companion object Factory {
        /**
         * Shows the sheet right away under a fixed tag; null arguments are simply left out of the
         * bundle.
         */
        fun newInstance(manager: FragmentManager, loanId: LoanId?, doc: LoanDoc?, borrowerId: String? = null): LoanRequirementBottomSheet {
            return LoanRequirementBottomSheet().apply {
                arguments = Bundle().apply {
                    if (doc != null) {
                        putParcelable("DOC", doc)
                    }

                    if (loanId != null) {
                        putParcelable("LID", loanId)
                    }

                    if (borrowerId != null) {
                        putString("BORROWER_ID", borrowerId)
                    }
                }
                show(manager, "LOAN_DOC_BOTTOM_SHEET")
            }
        }

        private fun populateFormRequestButtons(dialog: Dialog, dialogFragment: LoanRequirementBottomSheet, loan: Loan) {
            // An empty list of allowable form requests hides the container.
            if (loan.allowableFormRequests.isNotEmpty()) {
                val inflater = LayoutInflater.from(dialog.context)
                dialog.findViewById<LinearLayout>(ViewIds.formRequestContainer).visibility = View.VISIBLE
                // Clearing first matters because refreshContent runs on every resume; without it
                // each resume would append another set of buttons.
                dialog.findViewById<LinearLayout>(ViewIds.formRequestContainer).removeAllViews()

                for (loanForm: FormType in loan.allowableFormRequests) {
                    // attachToRoot is false, so the container only supplies layout parameters and
                    // the button is added explicitly below.
                    val view: TextView = inflater.inflate(
                        R.layout.form_request_button,
                        dialogFragment.view?.findViewById(ViewIds.formRequestContainer),
                        false
                    ) as TextView
                    view.text = loanForm.label
                    view.setOnClickListener {v -> onFormRequestClicked(dialogFragment, loanForm, v)}

                    dialog.findViewById<LinearLayout>(ViewIds.formRequestContainer).addView(view)
                }

            } else {
                dialog.findViewById<LinearLayout>(ViewIds.formRequestContainer).visibility = View.GONE
            }
        }

        private fun onFormRequestClicked(fragment: LoanRequirementBottomSheet, doc: FormType, view: View){
            // Each click callback below follows the same pattern: forward to the handler if one
            // was resolved, then dismiss.
            fragment.docHandler?.onCustomFormRequested(doc)
            fragment.dismiss()
        }

        private fun onReuploadClicked(fragment: LoanRequirementBottomSheet, doc: LoanDoc, view: View) {
            fragment.docHandler?.onDocClicked(doc)
            fragment.dismiss()
        }

        private fun onDeleteClicked(fragment: LoanRequirementBottomSheet, doc: LoanDoc, view: View) {
            fragment.docHandler?.onRejectRequested(doc)
            fragment.dismiss()
        }

        private  fun onApproveClicked(fragment: LoanRequirementBottomSheet, doc: LoanDoc, view: View) {
            fragment.docHandler?.onChangeDocType(doc)
            fragment.dismiss()
        }

        private fun onRequestClicked(fragment: LoanRequirementBottomSheet, doc: LoanDoc, view: View) {

            fragment.docHandler?.onDocDeleteRequested(doc)
            fragment.dismiss()
        }

        private fun onTakePictureClicked(doc: LoanDoc?, fragment: LoanRequirementBottomSheet, request: DocRequest?, view: View) {
            // The event name tells a new document from an existing one, so a null doc gives
            // "DOCS_add_new_take_picture"; the same name goes to the handler and to the analytics
            // log.
            val eventName = if (doc == null) {
                "DOCS_add_new_take_picture"
            } else {
                "DOCS_take_picture"
            }
            fragment.docHandler?.onScanCompleted(request, eventName)

            fragment.logUtils.logEvent(eventName)
            fragment.dismiss()
        }

        private fun onSendFileClicked(doc: LoanDoc?, fragment: LoanRequirementBottomSheet, request: DocRequest?, view: View) {
            // Same naming as the picture case: "DOCS_add_new_send_file" for a new document,
            // "DOCS_send_file" otherwise.
            val eventName = if (doc == null) {
                "DOCS_add_new_send_file"
            } else {
                "DOCS_send_file"
            }
            fragment.docHandler?.onUploadSelected(request, eventName)

            fragment.logUtils.logEvent(eventName)
            fragment.dismiss()
        }

        private fun onSendToBorrower(fragment: LoanRequirementBottomSheet, doc: LoanDoc?, view: View) {
            // The borrower id is null unless newInstance was given one.
            fragment.docHandler?.onRequestDocument(doc, fragment.arguments?.getString("BORROWER_ID"))
            fragment.dismiss()
        }
    }
}
