/*
 * Handles a loan's documents for the fragments that extend it: scanning, picking a file to upload,
 * viewing, renaming, rejecting, deleting and requesting documents, and requesting custom forms.
 * Many actions start another activity with a numeric request code. onActivityResult routes each
 * code back, usually to onRefreshRequested(true); a picked file goes instead to handleScanResult,
 * which uploads it through scannerUtils and then shows the send screen or the borrower dashboard
 * folder. currentLoan and appUserGuid hold the target chosen by the listener calls and are read
 * when the result arrives, so they must be set before the picker or scanner opens. Document state
 * lives in the activity-scoped LoanDocumentsViewModel.
 */
package com.ralmetia.loans.client.fragments

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardFolderFragment
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.core.controllers.SNFragmentContainerActivity
import com.ralmetia.core.data.StringPreference
import com.ralmetia.core.dialogs.ConfirmationDialog
import com.ralmetia.forms.controllers.CustomFormRequestSenderActivity
import com.ralmetia.loans.client.dialogs.RejectLoanDocDialog
import com.ralmetia.loans.client.R
import com.ralmetia.pdf.PdfViewerActivity
import com.ralmetia.pdf.PdfViewerFragmentNew
import com.ralmetia.scanner.controllers.DocRequestActivity
import com.ralmetia.scanner.controllers.DocSendActivity
import com.ralmetia.scanner.controllers.DocTypeChooser
import com.ralmetia.scanner.controllers.NewScanFragment
import com.ralmetia.scanner.controllers.RequestDocumentDialog
import com.ralmetia.scanner.utils.ScannerUtils
import app.contact.Contact
import app.contact.ContactKey
import app.contact.ContactType
import app.document.Document
import events.DocEventListener
import app.ext.findLastChildFragment
import app.ext.isOnline
import app.ext.offlineMessage
import app.ext.showLongToast
import app.ext.showShortToast
import app.badges.FormType
import app.loan2.ActionOption
import app.loan2.Assignment
import app.loan2.DocRequest as LoanContact
import app.loan2.LoanDoc
import app.loan2.LoanDocumentsViewModel
import app.loan2.LoanEntityType
import app.loan2.LoanId
import app.loans2.DocActionListener
import prefs.PrefsStore
import app.session.PermissionChecker
import ui.SnackbarHelper

abstract class DocHandlerFragment : SNFragment(), DocActionListener, DocEventListener {
    /**
     * lateinit and not assigned in this class, so it must be set before any upload or result
     * handling, or access throws UninitializedPropertyAccessException.
     */
    lateinit var scannerUtils: ScannerUtils
    /**
     * The loan or folder the next scan or upload is meant for. It is set by onScanCompleted and
     * onUploadSelected, and by the public scanDoc and uploadDoc only when they get a non-null one.
     * It is read when the picked file comes back.
     */
    private var currentLoan: LoanContact? = null
    lateinit var userPermissions: PermissionChecker
    /**
     * Set only by onUploadSelected; when non-null, uploaded documents are marked as coming from
     * that app user instead of the current loan summary.
     */
    private var appUserGuid: String? = null
    lateinit var prefs: PrefsStore
    /**
     * activityViewModels gives one instance per activity, so the selected loan, document and
     * folder name stored here are shared with the activity's other fragments.
     */
    protected val viewModel by activityViewModels<LoanDocumentsViewModel>()

    /** The document list's view model, under the name the document viewer uses. */
    protected val docViewModel: LoanDocumentsViewModel get() = viewModel

    /** The camera permission's answer before a document is photographed; a subclass may note it. */
    open fun onCameraPermission(isCameraPermissionOk: Boolean) {}

    /**
     * Turns a file returned by the picker into a Document and uploads it through scannerUtils.
     * loanContact is the target loan or folder; assignment, when given, is the request the file
     * answers.
     */
    private fun handleScanResult(
        intent: Intent,
        requestCode: Int,
        assignment: Assignment?,
        loanContact: LoanContact?
    ) {
        val subscription = scannerUtils.processPickedFile(
            requireContext(),
            intent,
            requestCode,
            Document.fromDocument(loanContact).apply {
                // An assignment wins, and its guid and label are used. Only without one does a
                // non-empty folder name from the view model become the document name; a null or
                // empty name leaves the one from Document.fromDocument.
                assignment?.let {
                    assignmentId = it.guid
                    name = it.label
                } ?: viewModel.getFolderName()?.takeIf { it.isNotEmpty() }?.let {
                    name = it
                }

                // The sender is the loan summary unless onUploadSelected stored an app user guid.
                contactFrom = if (appUserGuid == null) {
                    viewModel.currentLoanSummary
                } else {
                    Contact.AppUserContact(ContactKey(ContactType.APP_USER, appUserGuid ?: ""))
                }
            }
        ).subscribe({ onUploadSuccess(it) }, { onUploadError(it) })
        // Handed to addDisposable, which takes over the upload subscription.
        addDisposable(subscription)
    }

    /**
     * App users with both dashboard permissions go back to the dashboard folder the file landed
     * in; everyone else reviews the upload in DocSendActivity. The folder guid and name fall back
     * from the document to currentLoan, then to an empty string.
     */
    private fun onUploadSuccess(document: Document) {
        if (userPermissions.isAppUser() && userPermissions.hasPermission("borrower_dashboard")
            && userPermissions.hasPermission("borrower_multi_doc_upload_enabled")
        ) {
            if ((context as BorrowerDashboardActivity).folderGuid == null) {
                val folderIntent = Intent(context, BorrowerDashboardActivity::class.java)
                folderIntent.putExtra(
                    "folder_guid", document.loanDocFolderGuid ?: currentLoan?.guid ?: ""
                )
                folderIntent.putExtra("folder_name", document.folderName ?: currentLoan?.name ?: "")
                startActivity(folderIntent)
            } else if ((context is BorrowerDashboardActivity
                        && (context as BorrowerDashboardActivity).supportFragmentManager.findLastChildFragment() !is BorrowerDashboardFolderFragment)
                || (context as BorrowerDashboardActivity).contextId.isNullOrEmpty()
            ) {
                (context as BorrowerDashboardActivity).navController.navigate(
                    R.id.BorrowerDashboardFolderFragment,
                    bundleOf(
                        "guid" to (context as BorrowerDashboardActivity).contextId,
                        "title" to (context as BorrowerDashboardActivity).folderGuid
                    )
                )
            }
        } else {
            // Request code 2, so an OK result refreshes the list in onActivityResult.
            val sendIntent = Intent(context, DocSendActivity::class.java)
            document.putIntoIntent(sendIntent)
            startActivityForResult(sendIntent, 2)
        }

    }

    private fun onUploadError(e: Throwable) {
        // Only unexpected errors are logged; a non-PDF file and a locked document each get their
        // own message.
        if (e is ScannerUtils.NotAPdfException) {
            context?.showShortToast(getString(R.string.file_must_be))
        } else if (e is SecurityException) {
            context?.showShortToast(getString(R.string.cant_send_locked_doc))
        } else {
            logUtils.logException(e)
            context?.showShortToast(getString(R.string.problem_loading_file))
        }
    }

    /** An error handler for a load shown with a loading dialog: the dialog is dismissed before the error is shown. */
    protected fun dismissAndHandleLoadError(dialog: Dialog) = io.reactivex.functions.Consumer<Throwable> { e ->
        dialog.dismiss()
        handleLoadError(e)
    }

    /**
     * The guid is a document id. The rejection is sent only when the dialog reports confirmation,
     * and it carries the text the user entered.
     */
    private fun showRejectDialog(guid: String) {
        RejectLoanDocDialog.open(childFragmentManager, guid
        ) { result, rejectionText ->
            if (result) {
                viewModel.rejectDocument(guid, rejectionText)
            }
        }
    }

    /**
     * Opens the scanner fragment. The scan is credited to the loan summary's contact unless an app
     * user guid is passed. This parameter shadows the appUserGuid field and does not change it.
     */
    private fun scanDoc(docName: String?, assignmentGuid: String? = null, appUserGuid: String? = null) {
        NewScanFragment.newInstance(
            childFragmentManager,
            docName ?: "",
            if (appUserGuid == null) {
                viewModel.currentLoanSummary?.contactID
            } else {
                ContactKey(ContactType.APP_USER, appUserGuid)
            },
            assignmentId = assignmentGuid,
            selectedFolder = currentLoan
        )
        // Marks a refresh as pending, since the scan runs in a child fragment and no
        // onActivityResult code covers it.
        viewModel.setRefreshPending(true)
    }

    /**
     * Stores the event name in preferences; each scan or upload that passes an event overwrites
     * the previous one.
     */
    private fun setCurrentDocUploadEvent(event: String) {
        prefs.putString(StringPreference.CURRENT_DOC_UPLOAD_EVENT, event)
    }

    /**
     * After a document name is picked, opens a request dialog for it. The view model must have a
     * selected loan by then, since that loan is read with !!.
     */
    open fun showDocTypeChooser(selectedLoan: LoanContact?) {
        logUtils.logEvent("SCAN_from_loan")
        DocTypeChooser.showDocNameChooser(
            childFragmentManager,
            selectedLoan?.name ?: ""
        ) { name, _, _ ->
            RequestDocumentDialog.newInstance(
                childFragmentManager,
                viewModel.getSelectedLoan()!!,
                viewModel.currentLoanSummary,
                name
            )
        }
    }

    /**
     * guid goes to scanDoc as the app user, but unlike in onUploadSelected it is not stored in
     * appUserGuid.
     */
    override fun onScanCompleted(loanReview: LoanContact?, event: String, guid: String?) {
        currentLoan = loanReview
        scanDoc(loanReview?.name, null, guid)
        setCurrentDocUploadEvent(event)
    }

    /**
     * Renaming goes through the same name chooser, started from the document's current name; the
     * chosen name is sent to the view model.
     */
    override fun onChangeDocType(doc: LoanDoc) {
        DocTypeChooser.showDocNameChooser(
            childFragmentManager,
            doc.name
        ) { name, _, _ ->
            viewModel.renameDocument(doc.guid, name)
        }
    }

    /**
     * The folder name is null when loanReview is null, or when the user has multi-loan access and
     * loanReview is not selected; otherwise it is the loan's name. For example, multi-loan access
     * with isSelected false gives null, so handleScanResult keeps the default document name.
     * Without multi-loan access, any non-null loan gives its name.
     */
    override fun onUploadSelected(loanReview: LoanContact?, event: String, guid: String?) {
        currentLoan = loanReview
        appUserGuid = guid
        viewModel.setFolderName(
            if ((userPermissions.hasMultiLoanAndDoc()
                        && !(loanReview != null && loanReview.isSelected)) || loanReview == null
            ) null else loanReview.name
        )
        setCurrentDocUploadEvent(event)
        // No assignment is passed, so this opens the picker with request code 1.
        uploadDoc()
    }

    /**
     * App users inside a container activity see the PDF in a fragment. Otherwise PdfViewerActivity
     * opens with request code 3: result 600 refreshes the list, and 400 opens the reject dialog.
     */
    protected fun openDoc(doc: LoanDoc, canReject: Boolean) {
        if (userPermissions.isAppUser() && activity is SNFragmentContainerActivity) {
            (activity as SNFragmentContainerActivity).addFragment(
                PdfViewerFragmentNew.newInstance(doc)
            )
        } else {
            // The id is kept in the view model so that a 400 result from the viewer can reject
            // this same document.
            viewModel.setDocumentName(doc.id)
            context?.let { ctx ->
                val intent = Intent(ctx, PdfViewerActivity::class.java).apply {
                    putExtra("URL_EXTRA", "/app_api/v1/view_doc/loan_doc/${doc.guid}")
                    putExtra("LOAN_DOC_GUID", doc.guid)
                    putExtra("REJECT_EXTRA", canReject)
                }
                startActivityForResult(intent, 3)
            }
        }
    }

    fun confirmDeleteDoc(docGuid: String) {
        ConfirmationDialog.show(
            childFragmentManager,
            R.string.delete_doc_confirmation,
            positiveButton = R.string.delete
        ) {
            // If the fragment has no context when the user confirms, nothing is deleted; while
            // offline, only a message is shown.
            context?.let { ctx ->
                if (!isOnline(ctx)) {
                    ctx.showLongToast(offlineMessage(ctx))
                } else {
                    viewModel.removeDocument(docGuid)
                }
            }
        }
    }

    fun scanDoc(
        assignment: Assignment,
        event: String? = null,
        loanReview: LoanContact? = null
    ) {
        // currentLoan keeps its old value when no loanReview is passed.
        if (loanReview != null) currentLoan = loanReview
        // No app user guid is passed, so the scan is credited to the loan summary's contact.
        scanDoc(assignment.label, assignment.guid)
        event?.let { setCurrentDocUploadEvent(it) }
    }

    fun uploadDoc(assignment: Assignment? = null, loanReview: LoanContact? = null) {
        if (loanReview != null) currentLoan = loanReview
        logUtils.logEvent("SCAN_chose_send_file")
        // Code 9 marks a picker opened for an assignment: uploadDoc(assignment) gives 9 and
        // uploadDoc() gives 1.
        val requestCode = if (assignment == null) 1 else 9
        // A new assignment replaces the stored one; a call passing null leaves it, since code 1
        // does not read it.
        if (assignment != null)
            viewModel.setSelectedDocument(assignment)
        startActivityForResult(scannerUtils.getFilePickerIntent(), requestCode)
    }

    //region Listeners
    override fun onRejectRequested(doc: LoanDoc) {
        showRejectDialog(doc.id)
    }

    override fun onDocClicked(doc: LoanDoc) {
        // Documents opened from the list can always be rejected in the viewer.
        openDoc(doc, true)
    }

    override fun onDocDeleteRequested(doc: LoanDoc) {
        confirmDeleteDoc(doc.guid)
    }

    override fun onLoanIdSet(loanID: LoanId) {
        // The first loan id set is kept; later calls are ignored while a loan is selected.
        if (viewModel.getSelectedLoan() == null) {
            viewModel.setSelectedLoan(loanID)
        }
    }

    override fun onCustomFormRequested(formType: FormType) {
        val intent = Intent(requireContext(), CustomFormRequestSenderActivity::class.java)
        intent.putExtra("FORM_TYPE", formType)
        intent.putExtra("abstract_loan_id", viewModel.getSelectedLoan())
        // Code 10 refreshes the list whatever the result.
        startActivityForResult(intent, 10)
    }

    override fun onRequestDocument(doc: LoanDoc?, borrowerId: String?) {
        logUtils.logEvent("SCAN_from_loan")
        startActivityForResult(Intent(requireContext(), DocRequestActivity::class.java).apply {
            // The id extra's key depends on the selected loan's type. Any other type, and no
            // selected loan at all, send the app user guid from the loan summary instead.
            when (viewModel.getSelectedLoan()?.type) {
                LoanEntityType.LOAN -> putExtra("loan_guid", viewModel.getSelectedLoan()?.guid)
                LoanEntityType.LOAN_APP -> putExtra(
                    "loan_app_guid",
                    viewModel.getSelectedLoan()?.guid
                )

                else -> putExtra(
                    "app_user_guid",
                    (viewModel.getLoanSummary().value as Contact.AppUserContact?)?.contactID?.guid
                )
            }
            putExtra("borrower_id", borrowerId)
        }, 12)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Codes 1 and 9 share one path; only 9 takes the assignment held in
            // viewModel.getSelectedDocument(), and 1 always uploads without one.
            1, 9 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A successful pick that returns no data is dropped without a message.
                    if (data == null) return
                    val assignment = if (requestCode == 9) {
                        viewModel.getSelectedDocument()
                    } else {
                        null
                    }
                    // Without a loan or an assignment the user first picks where the file goes
                    if (currentLoan == null && assignment == null) {
                        DocTypeChooser.pickFolder(childFragmentManager, userPermissions) { _, loanContact, _ ->
                            handleScanResult(data, resultCode, assignment, loanContact)
                        }
                    } else {
                        handleScanResult(data, resultCode, assignment, currentLoan)
                    }
                }
            }

            // Codes 2, 4 and 8 refresh only on RESULT_OK; codes 5, 6, 7 and 10 refresh on any
            // result.
            2 -> {
                if (resultCode == Activity.RESULT_OK) onRefreshRequested(true)
            }

            3 -> {
                if (resultCode == 600) {
                    onRefreshRequested(true)
                } else if (resultCode == 400) {
                    // Falls back to an empty id if none was stored.
                    showRejectDialog(viewModel.getDocumentName() ?: "")
                }
            }

            4 -> {
                if (resultCode == Activity.RESULT_OK) onRefreshRequested(true)
            }

            5, 6, 7, 10 -> onRefreshRequested(true)
            8 -> {
                if (resultCode == Activity.RESULT_OK) onRefreshRequested(true)
            }
            // Only a LoanRequestsFragment handles code 11, and only when both the assignment and
            // the action extras are present; otherwise the result is ignored.
            11 -> if (resultCode == Activity.RESULT_OK && data != null && this is LoanRequestsFragment){
                val assignment = data.getParcelableExtra<Assignment>("assignment") ?: return
                val actionOption = data.getParcelableExtra<ActionOption>("actionOption")
                        ?: return
                (this as? LoanRequestsFragment)?.handleAssignmentAction(assignment, actionOption)
            }
            12 -> {
                if (resultCode == Activity.RESULT_OK) {
                    requireView().also {
                        // The success snackbar gets a hide action that dismisses it; nothing shows
                        // if make returns null.
                        SnackbarHelper.make(it, getString(R.string.send_request_success),
                            resources.getDrawable(R.drawable.sn_icon_check_circle, null), 5000
                        )?.apply {
                            setAction(getString(R.string.snackbar_hide)) { dismiss() }
                            show()
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as SNAppCompatActivity).registerReceiver("REFRESH_LOAN_DOCS") {
            // Any REFRESH_LOAN_DOCS broadcast reloads the list.
            onRefreshRequested(true)
        }
        viewModel.getDocumentRemoved().observe(viewLifecycleOwner) {
            // Once a document is removed, users with multi-loan access leave this activity with
            // result 600, the same code that request 3 treats as a refresh.
            if (it && userPermissions.hasMultiLoanAndDoc()) {
                activity?.setResult(600)
                activity?.finish()
            }
        }
    }
    //endregion

    companion object
}
