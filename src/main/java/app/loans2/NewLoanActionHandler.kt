/*
 * Routes a tap on a loan-detail row to the screen, sheet, dialog or network call that the row's
 * type calls for. handleLoanDetail is the only public entry point. It first stores the topmost
 * fragment in handler as a DocActionListener, then switches on the DetailsItem subtype. Generic
 * rows branch again on their Type, and a single-action disclosure assignment branches a third time
 * on the action type, loading a redirect response from AssignmentRepository before it opens a PDF
 * viewer, e-sign screen, contact link or two-factor dialog. Service and repository failures are
 * shown through activity.showError, except in requestLoanAccess, which only logs them.
 */
package app.loans2

import android.app.AlertDialog
import android.content.Intent
import android.os.Parcelable
import android.view.View
import api.ApiClientManager
import app.contact.ContactJsonHelper
import app.contact.ContactLink
import app.ext.openContactLink
import ext.openLinkInWebView
import app.ext.showLongToast
import app.loan2.AssignmentRedirectResponse
import app.loan2.DocRequest
import app.loan2.DocStatus
import app.loan2.DetailsItem
import app.loan2.DetailsItem.BorrowerTask
import app.loan2.DetailsItem.Button
import app.loan2.DetailsItem.UploadButtons
import app.loan2.DetailsItem.GuidLink
import app.loan2.DetailsItem.Group
import app.loan2.DetailsItem.IdLink
import app.loan2.DetailsItem.Generic
import app.loan2.DetailsItem.LoanApplicationStatus
import app.loan2.DetailsItem.RequestInfo
import app.loan2.DetailsItem.GrantAccess
import app.loan2.LoanDoc
import app.loan2.LoanEntityType
import app.loan2.LoanId
import app.loan2.ActionOption
import app.session.PermissionChecker
import app.stats.LogUtils
import app.ui.dialog.NewLoanAppDialog
import com.ralmetia.borrowerTasks.controllers.BorrowerTaskActivity
import com.ralmetia.contacts.controllers.ContactBottomSheet
import com.ralmetia.core.views.SNProgressBar
import com.ralmetia.forms.controllers.CustomFormRequestActivity
import com.ralmetia.forms.controllers.PendingCustomFormRequestBottomSheet
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.activities.EmbeddedLoanAppActivity
import com.ralmetia.loans.client.activities.EsignActivity
import com.ralmetia.loans.client.activities.NewMyLoanActivity
import com.ralmetia.loans.client.dialogs.DisclosureAssignmentBottomSheet
import com.ralmetia.loans.client.dialogs.LoanRequirementBottomSheet
import com.ralmetia.loans.client.fragments.DocHandlerFragment
import com.ralmetia.loans.client.fragments.NewLoanDetailsFragment
import com.ralmetia.pdf.PdfViewerActivity
import com.ralmetia.pdf.PdfViewerFragmentNew
import com.ralmetia.twoFactorAuth.controllers.TwoFactorAuthDialog
import dialogs.LoadingDialog
import com.ralmetia.loans.client.R.id as ViewIds
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The constructor dependencies cover separate concerns. The service supplies access-request calls,
 * LoanInteractor fetches document info, and AssignmentRepository loads disclosure redirects.
 * PermissionChecker picks the role-based branches through isAppUser and isServicer, and LogUtils
 * is used only when an access request fails.
 */
class NewLoanActionHandler(
    private val snServiceProvider: ApiClientManager,
    private val logUtils: LogUtils,
    private val loanRequestUtils: LoanInteractor,
    private val assignmentProvider: AssignmentRepository,
    private val permission: PermissionChecker
) {

    // Taken from the topmost fragment each time a loan detail is handled
    private lateinit var handler: DocActionListener

    /**
     * Sends an access request for the row's loan, with a null guid sent as an empty string. On
     * success a toast appears on the main thread. On error the exception is printed and logged,
     * and the user sees no message.
     */
    private fun requestLoanAccess(activity: NewMyLoanActivity, item: DetailsItem.RequestInfo) {
        snServiceProvider.service.requestLoanAccess(item.loanGuid ?: "")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                activity.showLongToast(activity.getString(R.string.loan_bottom_sheet_successfully_requested_access))
            }, { exception ->
                exception.printStackTrace()
                logUtils.logError(exception)
            })
    }

    /**
     * A blank loanAppGuid means there is no application to open yet, so a new one is started the
     * same way as in handleCreateNewLoanApp. Otherwise the existing application opens through a
     * LOAN_APP LoanId.
     */
    private fun openEmbeddedLoanApp(activity: NewMyLoanActivity, item: DetailsItem.LoanApplicationStatus) {
        if (item.loanAppGuid.isNullOrBlank()) {
            if (activity.isMultiLoanApp) {
                activity.startActivity(
                    Intent(activity, EmbeddedLoanAppActivity::class.java)
                        .putExtra("for_multi_loan_app", true)
                )
            } else {
                NewLoanAppDialog.create(activity).show()
            }
        } else {
            activity.startActivity(
                Intent(activity, EmbeddedLoanAppActivity::class.java).apply {
                    putExtra(
                        "abstract_loan_id",
                        LoanId(LoanEntityType.LOAN_APP, item.loanAppGuid ?: "")
                    )
                }
            )
        }
    }

    private fun handleDocumentUpload(activity: NewMyLoanActivity, item: DetailsItem.UploadButtons) {
        // The topmost fragment must be a NewLoanDetailsFragment, or this cast throws. Its
        // contextId becomes the guid of the DocRequest, and a null contextId becomes an empty
        // string.
        val fragment = activity.supportFragmentManager.fragments.last() as NewLoanDetailsFragment
        val guid = fragment.contextId

        // Take-picture is checked first, so a row with both flags only starts a scan, and a row
        // with neither flag does nothing. Null names and guids in the request become empty
        // strings, and the second argument is a fixed event tag.
        if (item.isTakePicture) {
            handler.onScanCompleted(
                DocRequest(
                    guid = guid ?: "",
                    name = item.docName ?: "",
                    loanAppId = LoanId(LoanEntityType.LOAN_APP, item.loanAppGuid ?: ""),
                    loanId = LoanId(LoanEntityType.LOAN, item.loanGuid ?: ""),
                ),
                "DOCS_add_new_take_picture"
            )
        } else if (item.isSendFile) {
            handler.onUploadSelected(
                DocRequest(
                    guid = guid ?: "",
                    name = item.docName ?: "",
                    loanAppId = LoanId(LoanEntityType.LOAN_APP, item.loanAppGuid ?: ""),
                    loanId = LoanId(LoanEntityType.LOAN, item.loanGuid ?: ""),
                ),
                "DOCS_add_new_send_file"
            )
        }
    }

    /**
     * The task screen receives only the row's activationRoute, under the "route" extra.
     */
    private fun openBorrowerTask(activity: NewMyLoanActivity, item: DetailsItem.BorrowerTask) {
        activity.startActivity(
            Intent(activity, BorrowerTaskActivity::class.java).apply {
                putExtra("route", item.activationRoute)
            }
        )
    }

    // Request code used for the activity result of the given action
    private fun getActionRequestCode(actionOption: ActionOption): Int {
        // Any type not listed returns -1, including "scan", "scan_disclosure_doc" and "contact".
        // For example, "upload_disclosure_doc" gives 9. Android treats a negative request code in
        // startActivityForResult like a plain startActivity, so no result comes back.
        return when (actionOption.type) {
            "view"                   -> 5
            "print"                  -> 7
            "esign"                  -> 8
            "accept"                 -> 6
            "upload_disclosure_doc"  -> 9
            "upload"                 -> 1
            "custom_form_request"    -> 10
            else                     -> -1
        }
    }

    /**
     * The write-access flag is the inverse of isReadOnly, so a read-only row sends false. The
     * subscription is added to the activity so it is disposed with the activity.
     */
    private fun loadRequestLink(activity: NewMyLoanActivity, item: DetailsItem.GrantAccess) {
        // The progress bar is hidden in openWebViewLink on success and in the error handler on
        // failure.
        activity.findViewById<SNProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
        activity.addDisposable(
            snServiceProvider.service.createLoanAccessRequest(item.loanGuid ?: "", !item.isReadOnly)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ link -> openWebViewLink(activity, link) }, { throwable ->
                    activity.findViewById<SNProgressBar>(ViewIds.progressBar).visibility = View.GONE
                    activity.showError(throwable)
                })
        )
    }

    /**
     * The response map must hold a String under "request_link". getValue throws when the key is
     * absent, and the cast fails for any other value type.
     */
    private fun openWebViewLink(activity: NewMyLoanActivity, map: Map<String, *>) {
        activity.findViewById<SNProgressBar>(ViewIds.progressBar).visibility = View.GONE
        val link = map.getValue("request_link") as String
        // The request code comes from a resource integer, so the activity can recognise the web
        // view's result.
        activity.openLinkInWebView(link, null, false, result_request_code = activity.resources.getInteger(R.integer.webview_request_code))
    }

    /**
     * Flips isExpanded and tells the activity which view to show. Collapsing selects the document
     * named by the group name without its leading "group" (for example "group12" becomes "12"; a
     * name without that prefix is passed unchanged). Expanding passes the full name and the
     * group's non-null children. A null groupName becomes an empty string.
     */
    private fun toggleGroup(activity: NewMyLoanActivity, item: DetailsItem.Group) {
        if (item.isExpanded) {
            item.isExpanded = false
            activity.selectDocument(item.groupName?.removePrefix("group") ?: "")
        } else {
            item.isExpanded = true
            activity.updateNewLoanDetails(item.groupName ?: "", item.items.filterNotNull())
        }
    }

    private fun handleDisclosure(activity: NewMyLoanActivity, item: DetailsItem.Generic) {
        // A row without an assignment does nothing. With exactly one action, that action's type
        // picks the path. With zero or several actions, the bottom sheet branch below handles it.
        item.assignment?.let {
            if (item.assignment.actions.size == 1) {
                // Since the list holds one element, last() is that single action. Types not listed
                // here do nothing.
                when (item.assignment.actions.last().type) {
                   "view", "accept", "print" -> subscribeDisclosure(activity, item)

                    "upload", "upload_disclosure_doc" -> {
                        // Upload and scan work only when the topmost fragment is a
                        // DocHandlerFragment; otherwise the tap is ignored.
                        val fragment = activity.supportFragmentManager.fragments.last()
                        if (fragment is DocHandlerFragment) fragment.uploadDoc(item.assignment)
                    }

                    "scan", "scan_disclosure_doc" -> {
                        val fragment = activity.supportFragmentManager.fragments.last()
                        if (fragment is DocHandlerFragment) fragment.scanDoc(item.assignment)
                    }

                    "esign" -> {
                        // The loading dialog is shown before the assignment loads. openEsign
                        // dismisses it on success, and the error branch dismisses it on failure.
                        val loadingDialog = LoadingDialog.show(activity, R.string.disclosures_loading_esign)
                        activity.addDisposable(
                            assignmentProvider.loadAssignment(item.assignment)
                                .subscribe({ response ->
                                    openEsign(loadingDialog, activity, item, response)
                                }, { throwable ->
                                    loadingDialog.dismiss()
                                    handleEsignError(activity, throwable)
                                })
                        )
                    }

                    "contact" -> {
                        // A contact ID that ContactJsonHelper.hasGuid accepts opens the contact
                        // sheet by ID. Otherwise the sheet is built from the assignment's contact
                        // object, and nothing opens if that object is null.
                        if (item.assignment.contact?.contactID != null && ContactJsonHelper.hasGuid(
                                item.assignment.contact?.contactID
                            )
                        ) {
                            ContactBottomSheet.newContactSheet(item.assignment.contact!!.contactID)
                                .show(activity.supportFragmentManager, "ContactBottomSheet")
                        } else {
                            item.assignment.contact?.let { contact ->
                                ContactBottomSheet.newAssignmentSheet(contact)
                                    .show(activity.supportFragmentManager, "ContactBottomSheet")
                            }
                        }
                    }
                }
            } else {
                // Gives the fragment manager, the row's loan ID (an empty guid when loanGuid is
                // null) and the assignment to the disclosure sheet.
                DisclosureAssignmentBottomSheet.newInstance(
                    activity.supportFragmentManager,
                    LoanId(LoanEntityType.LOAN, item.loanGuid ?: ""),
                    item.assignment
                )
            }
        }
    }

    private fun subscribeDisclosure(activity: NewMyLoanActivity, item: DetailsItem.Generic) {
        // Called only for a single "view", "accept" or "print" action, after handleDisclosure has
        // checked that assignment is non-null, which the !! relies on.
        activity.addDisposable(assignmentProvider.loadAssignment(item.assignment!!).subscribe({ urlResponse ->
            if (urlResponse.isTwoFactorNeeded.not()) {
                activity.startActivityForResult(
                    Intent(activity, PdfViewerActivity::class.java).apply {
                        putExtra("URL_EXTRA", urlResponse.url)
                        putExtra("URL_DIRECT", true)

                        // Accepting hides sharing and shows the accept control. Viewing and
                        // printing allow sharing and hide accept.
                        when (item.assignment!!.actions.last().type) {
                            "accept" -> {
                                putExtra("ALLOW_SHARE", false)
                                putExtra("ACCEPT_EXTRA", true)
                            }
                            else -> {
                                putExtra("ALLOW_SHARE", true)
                                putExtra("ACCEPT_EXTRA", false)
                            }
                        }
                    }, getActionRequestCode(item.assignment!!.actions.last())
                )
            } else {
                // When two-factor is needed, the dialog receives the assignment, its action and
                // origin 103, and it is started with request code 11.
                activity.startActivityForResult(
                    Intent(activity, TwoFactorAuthDialog::class.java).apply {
                        putExtra("assignment", item.assignment)
                        // The cast selects the Parcelable overload of putExtra, so ActionOption
                        // must implement Parcelable or this throws.
                        putExtra("actionOption", item.assignment!!.actions.last() as Parcelable)
                        putExtra("origin", 103)
                    }, 11
                )
            }
        }, { throwable ->
            handleDisclosureError(activity, throwable)
        }))
    }

    private fun handleDisclosureError(activity: NewMyLoanActivity, throwable: Throwable) {
        activity.showError(throwable)
    }

    /**
     * Runs for a single "esign" action, so the request codes below come from that action, which
     * maps to 8. The loading dialog is dismissed first in every branch.
     */
    private fun openEsign(loadingDialog: LoadingDialog, activity: NewMyLoanActivity, item: DetailsItem.Generic, urlResponse: AssignmentRedirectResponse) {
        loadingDialog.dismiss()

        if (urlResponse.isTwoFactorNeeded.not()) {
            // When allowOnMobile is false, a non-cancelable alert with only an OK button explains
            // that the step cannot be completed on mobile.
            if (urlResponse.allowOnMobile) {
                when (urlResponse.urlType) {
                    "docmagic" -> {
                        // This URL type opens as a fullscreen contact link rather than in an app
                        // screen.
                        activity.openContactLink(
                            ContactLink(url = urlResponse.url, fullscreen = true),
                            false
                        )
                    }
                    "view", "pdf" -> {
                        // "view" and "pdf" open the PDF viewer with sharing allowed and accept
                        // hidden, under request code 8.
                        activity.startActivityForResult(
                            Intent(activity, PdfViewerActivity::class.java).apply {
                                putExtra("URL_EXTRA", urlResponse.url)
                                putExtra("URL_DIRECT", true)
                                putExtra("ALLOW_SHARE", true)
                                putExtra("ACCEPT_EXTRA", false)
                            }, getActionRequestCode(item.assignment!!.actions.last())
                        )
                    }
                    else -> {
                        // Any other URL type opens EsignActivity with the URL and the assignment
                        // title.
                        activity.startActivityForResult(
                            Intent(activity, EsignActivity::class.java).apply {
                                putExtra(
                                    "esign_url",
                                    urlResponse.url
                                )
                                putExtra(
                                    "title",
                                    item.assignment!!.title
                                )
                            }, getActionRequestCode(item.assignment!!.actions.last())
                        )
                    }
                }
            } else {
                val alertBuilder = AlertDialog.Builder(activity)
                alertBuilder.setTitle(R.string.unable_to_complete_on_mobile)
                alertBuilder.setMessage(R.string.unable_to_complete_on_mobile_message)
                alertBuilder.setPositiveButton(R.string.basic_ok, null)
                alertBuilder.setCancelable(false)
                alertBuilder.show()
            }
        } else {
            // Same two-factor path as in subscribeDisclosure: origin 103 and request code 11.
            activity.startActivityForResult(
                Intent(activity, TwoFactorAuthDialog::class.java).apply {
                    putExtra("assignment", item.assignment)
                    putExtra("actionOption", item.assignment!!.actions.last() as Parcelable)
                    putExtra("origin", 103)
                }, 11
            )
        }
    }

    private fun handleEsignError(activity: NewMyLoanActivity, throwable: Throwable) {
        activity.showError(throwable)
    }

    private fun handleCreateNewLoanApp(activity: NewMyLoanActivity, item: DetailsItem.Button) {
        // Only CREATE_NEW_LOAN_APP is handled. Other button actions do nothing.
        if (item.type == Button.Action.CREATE_NEW_LOAN_APP) {
            if (activity.isMultiLoanApp) {
                activity.startActivity(
                    Intent(activity, EmbeddedLoanAppActivity::class.java)
                        .putExtra("for_multi_loan_app", true)
                )
            } else {
                NewLoanAppDialog.create(activity).show()
            }
        }
    }

    private fun handleLoanDetailAction(activity: NewMyLoanActivity, item: Generic) {
        // The loan guid takes priority over the application guid, and when both are null loanId is
        // null. Only ADD_TASK reads it.
        val loanId = when {
            item.loanGuid != null -> LoanId(LoanEntityType.LOAN, item.loanGuid)
            item.loanAppGuid != null -> LoanId(LoanEntityType.LOAN_APP, item.loanAppGuid)
            else -> null
        }
        when (item.type) {
            Generic.Type.DISCLOSURE_ASSIGNMENT -> handleDisclosure(activity, item)

            Generic.Type.CUSTOM_FORM_REQUEST -> {
                // The editable form opens only for app users on forms that are not read-only.
                // Everyone else gets the pending-request sheet for the row.
                if (permission.isAppUser() && !item.isFormReadOnly) {
                    activity.startActivity(
                        Intent(activity, CustomFormRequestActivity::class.java).apply {
                            putExtra("REQUEST_GUID", item.id)
                        }
                    )
                } else {
                    PendingCustomFormRequestBottomSheet.newInstance(
                        activity.supportFragmentManager, item
                    )
                }
            }
            Generic.Type.LOAN_DOC_FOLDER -> {
                // A folder opens another details fragment, keyed by the row's id and carrying both
                // guids.
                activity.showLoanDetailsFragment(
                    item.id,
                    item.title,
                    item.loanGuid,
                    item.loanAppGuid
                )
            }

            Generic.Type.LOAN_DOC -> {
                // A missing document, or one the user cannot view, opens the requirement sheet
                // instead. The loan info is looked up by document guid, which is null when doc is
                // null.
                if (item.doc == null || item.doc.canView.not()) {
                    loanRequestUtils.getAppUserLoanInfo(item.doc?.loanDocGuid)
                        .subscribe({ suppressingLoanLockAlert ->
                            // The document query names neither loan nor folder: the row's loan and the open folder (its
                            // contextId, as for the upload buttons) tell where a file sent from the sheet goes.
                            showRequirementSheet(activity, suppressingLoanLockAlert.copy(
                                loanId = suppressingLoanLockAlert.loanId ?: item.loanGuid?.let { LoanId(LoanEntityType.LOAN, it) },
                                folderGuid = (handler as? NewLoanDetailsFragment)?.contextId))
                        }, { throwable ->
                            handleRequirementError(activity, throwable)
                        })
                } else {
                    // For app users, a rejected document opens inline in the details container. It
                    // is added to the back stack, so Back returns to the list.
                    if (item.doc.status == DocStatus.REJECTED && permission.isAppUser()) {
                        activity.supportFragmentManager.beginTransaction()
                            .replace(
                                R.id.new_loan_details_fragment_container,
                                PdfViewerFragmentNew.newInstance(item.doc)
                            )
                            .addToBackStack("")
                            .commit()
                    } else {
                        // Any other viewable document opens in PdfViewerActivity with request code
                        // 3. REJECT_EXTRA is true only for servicers.
                        activity.startActivityForResult(
                            Intent(activity, PdfViewerActivity::class.java).apply {
                                putExtra("URL_EXTRA", item.doc.url)
                                putExtra("LOAN_DOC_GUID", item.doc.loanDocGuid)
                                putExtra("LOAN_DOC_ID", item.doc.loanDocId)
                                putExtra("REJECT_EXTRA", permission.isServicer())
                                putExtra("URL_DIRECT", true)
                            },
                            3
                        )
                    }
                }
            }
            Generic.Type.ADD_TASK -> {
                // The requirement sheet opens with no document, using loanId from above (possibly
                // null) and the row's borrower guid.
                LoanRequirementBottomSheet.newInstance(
                    activity.supportFragmentManager,
                    loanId,
                    null,
                    item.borrowerGuid
                )
            }

            Generic.Type.CONTINUE_LOAN_APP -> {
                // Opens the embedded application by its LOAN_APP ID, with a null guid sent as an
                // empty string.
                activity.startActivity(
                    Intent(activity, EmbeddedLoanAppActivity::class.java).apply {
                        putExtra(
                            "abstract_loan_id",
                            LoanId(LoanEntityType.LOAN_APP, item.loanAppGuid ?: "")
                        )
                    }
                )
            }

            else -> {
            }
        }
    }

    /**
     * The sheet is opened for doc.loanId. On the LOAN_DOC path that ID falls back to the row's
     * loan when the fetched info has none.
     */
    private fun showRequirementSheet(activity: NewMyLoanActivity, doc: LoanDoc) {
        LoanRequirementBottomSheet.newInstance(
            activity.supportFragmentManager,
            doc.loanId,
            doc
        )
    }

    private fun handleRequirementError(activity: NewMyLoanActivity, throwable: Throwable) {
        activity.showError(throwable)
    }

    /**
     * The notice's loanId goes straight to the activity.
     */
    private fun handleLoanNotice(activity: NewMyLoanActivity, item: IdLink) {
        activity.showLoanDetailsForId(item.loanId)
    }

    /**
     * Public entry point for every row tap. Row subtypes not listed in the when below do nothing.
     */
    fun handleLoanDetail(
        context: NewMyLoanActivity,
        newLoanDetail: DetailsItem
    ) {
        // There must be at least one fragment, or last() throws, and the topmost fragment must
        // implement DocActionListener, or the cast throws. handler is set before dispatch because
        // handleDocumentUpload and the LOAN_DOC branch read it.
        val fragment = context.supportFragmentManager.fragments.last()
        handler = fragment as DocActionListener

        when (newLoanDetail) {
            is GrantAccess -> loadRequestLink(context, newLoanDetail)

            is Generic -> handleLoanDetailAction(context, newLoanDetail)

            is IdLink -> handleLoanNotice(context, newLoanDetail)

            is GuidLink -> showLoanDetailsByGuid(context, newLoanDetail)

            is Group -> toggleGroup(context, newLoanDetail)

            is RequestInfo -> requestLoanAccess(context, newLoanDetail)

            is LoanApplicationStatus -> openEmbeddedLoanApp(context, newLoanDetail)

            is Button -> handleCreateNewLoanApp(context, newLoanDetail)

            is BorrowerTask -> openBorrowerTask(context, newLoanDetail)

            is UploadButtons -> handleDocumentUpload(context, newLoanDetail)

            else -> {
            }
        }
    }

    private fun showLoanDetailsByGuid(context: NewMyLoanActivity, item: GuidLink) {
        // Both the guid and loanId are passed to the activity, which opens the details.
        context.showLoanDetailsByGuid(item.guid, item.loanId)
    }
}
