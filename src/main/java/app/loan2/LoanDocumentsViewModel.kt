/*
 * Backs a loan documents screen: it loads either one selected loan, the signed-in app user's
 * summary and conditions, or a servicer's incomplete assignments, and publishes the results as
 * list items, a cleared-of-total title and a loading flag through LiveData. loadLoan picks the
 * path from selectedLoan and the session contact type. Both the loan and summary paths end in
 * showLoanDetails, and the servicer path ends in loadAssignments. Document and folder actions go
 * through LoanInteractor. Their results come back to static companion callbacks, which show a
 * message, set a one-shot flag or call loadLoan(false) again. selectedLoan and refreshPending are
 * shared state that these loads both read and reset.
 */
package app.loan2

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.contact.Contact
import app.contact.ContactKey
import app.contact.ContactType
import app.contacts2.CacheBypassFilter
import app.contacts2.CacheInsertMapper
import app.contacts2.ContactRepository2
import app.ext.LiveDataUtils
import app.factories.MessageDisplay
import app.loans2.AssignmentRepository
import app.loans2.LetterRepository
import app.loans2.LoanInteractor
import app.session.SessionStorage
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.loans.client.R
import form.request.FormRequestRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import logging.Logger
import app.ext.StringUtils

class LoanDocumentsViewModel @JvmOverloads constructor(app: Application) : SNBaseViewModel(app) {
    /**
     * These lateinit fields are filled by the inject call in init, so nothing may touch them
     * before the constructor finishes.
     */
    @Inject internal lateinit var letterRepository: LetterRepository
    @Inject internal lateinit var loanRequestUtils: LoanInteractor
    @Inject internal lateinit var formRequestRepository: FormRequestRepository
    @Inject internal lateinit var toaster: MessageDisplay
    @Inject internal lateinit var sessionStorage: SessionStorage
    @Inject internal lateinit var contactsRepository: ContactRepository2
    @Inject internal lateinit var assignmentProvider: AssignmentRepository
    /**
     * When non-null, loadLoan fetches this loan directly. showLoanDetails sets it from the loaded
     * details, loadAssignments clears it, and document actions pass it through as given, even when
     * it is null.
     */
    private var selectedLoan: LoanId? = null
    /**
     * Default for loadLoan's refreshFromServer. A successful list build resets it to false, and
     * shouldClose reports it.
     */
    private var refreshPending: Boolean = false
    private var selectedFolderName: String? = null
    private var selectedDocumentName: String? = null
    private var selectedDocument: Assignment? = null
    private var renameAllowed: Boolean = false
    private val isLoading = MutableLiveData<Boolean>()
    private val loanSummary = MutableLiveData<Contact.AppUserContact>()
    private val listItems = MutableLiveData<List<ListItem>>()
    private val title = MutableLiveData<String>()
    private val documentRemoved = MutableLiveData<Boolean>()
    private val documentRejected = MutableLiveData<Boolean>()
    private val folderDeleted = MutableLiveData<Boolean>()
    private val folderRenamed = MutableLiveData<Boolean>()
    /**
     * Set in init from the user's permissions and overridable by setServicerMode. It decides which
     * of the list layouts showLoanDetails builds.
     */
    private var isServicerMode : Boolean

    val currentLoanSummary: Contact.AppUserContact?
        get() = loanSummary.value

    // Cached contact first, then the network result
    private fun summaryResult(summary: ContactKey, refreshFromServer: Boolean) =
            if (StringUtils.isEmpty(summary.guid)) {
                io.reactivex.Maybe.empty<Contact.AppUserContact>()
            } else {
                // The key reaches the cache lookup only if CacheBypassFilter accepts it for this
                // refreshFromServer value.
                val cacheThenRemote = io.reactivex.Maybe.just(summary)
                        .filter(CacheBypassFilter(refreshFromServer, contactsRepository))
                        .flatMap(contactsRepository.cache::get)

                // A fetched contact is passed through CacheInsertMapper before it is emitted.
                val callNetwork = contactsRepository.fetchRemoteContact(summary)
                        .flatMap(CacheInsertMapper(contactsRepository))
                // concat subscribes to the network source only after the cache source completes,
                // and firstElement stops at the first contact that passes the filter. A cached
                // AppUserContact therefore skips the network, while a cached contact of another
                // type is dropped and the network is tried. The cast cannot fail because the
                // filter admits only AppUserContact. Work runs on the io scheduler and results
                // arrive on the main thread, where LiveData is updated.
                io.reactivex.Maybe.concat(cacheThenRemote, callNetwork)
                        .filter(LoanSummaryFilter<Contact.AppUserContact>())
                        .cast(Contact.AppUserContact::class.java)
                        .firstElement()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }

    /**
     * Read once in init to seed isServicerMode. showLoanDetails queries the permission directly
     * instead.
     */
    private val isInServicerMode: Boolean
        get() = userPermissions.isServicer()

    private val userHasScanner: Boolean
        get() = userPermissions.hasPermission("user_has_scanner")

    init {
        // Injection must run first because the later steps and every repository field depend on
        // it.
        GlobalApplication.appComponent().inject(this)
        title.value = app.getString(R.string.ellipsis)
        isServicerMode = isInServicerMode
    }

    /**
     * With null details, the title gets counts 0 and 0. The list, refreshPending and selectedLoan
     * are left unchanged.
     */
    private fun showLoanDetails(loanDetails: LoanDetails?) {
        setLoading(false)

        // Both counts depend on whether the user is a servicer, so the title can differ from the
        // list shown.
        val numDocs = if (loanDetails == null) 0 else loanDetails!!.totalCount(userPermissions.isServicer())
        val numCondsCleared = if (loanDetails == null) 0 else loanDetails!!.clearedCount(userPermissions.isServicer())

        LiveDataUtils.update(title, app.getString(R.string.basic_divided_count,
                numCondsCleared,
                numDocs))

        if (loanDetails != null) {
            val summary = loanDetails.summary
            if (summary != null) {
                LiveDataUtils.update(loanSummary, summary)
                LiveDataUtils.refresh(loanSummary)
            }
        }

        // Folders, docRequests and addPage are built for every case, but only some layouts use
        // them.
        val folders = loanDetails?.customForms?.map({
            ListItem.FormRequest(it)
        }) ?: emptyList()

        // Incomplete items from all condition groups are flattened into one list, keeping group
        // order.
        var conditions: List<ListItem> = loanDetails?.conditionGroups?.map({
            it.incomplete.map { ListItem.AssignmentRequest(it) }
        })?.flatten() ?: emptyList()

        val clearedConditions = loanDetails?.conditionGroups?.map({
            it.cleared.map { ListItem.AssignmentRequest(it) }
        })?.flatten() ?: emptyList()

        val docRequests = loanDetails?.docRequests?.map({
            ListItem.DocumentRequest(it)
        }) ?: emptyList()

        val loan = loanDetails?.loan
        // True only when the loan is a Loan with at least one entry in loanDocs.
        val loanWithScannedItems = (loan is Loan && !loan.loanDocs.isEmpty())

        // The single add entry appears if the user has the scanner permission or the loan already
        // has scanned items.
        val addPage = if (!userHasScanner && !loanWithScannedItems) {
            emptyList<ListItem.AddRequest>()
        } else {
            listOf(ListItem.AddRequest())
        }

        // The four cases are: servicer mode with a servicer user gives folders, incomplete,
        // requests and add; servicer mode with another user gives incomplete only; otherwise a
        // servicer user gets cleared only, and anyone else gets folders, cleared, requests and
        // add. For example, a non-servicer with 2 folders, 3 cleared conditions, 1 request and a
        // scanner gets 7 items.
        if (isServicerMode) {
            // Show incomplete conditions
            if (userPermissions.isServicer()) {
                conditions = folders + conditions + docRequests + addPage
            }
        } else {
            // Show cleared conditions
            conditions = if (userPermissions.isServicer()) {
                clearedConditions
            } else {
                folders + clearedConditions + docRequests + addPage
            }
        }

        // State and the list change only when details arrived. selectedLoan becomes null if the
        // details carry no loan.
        loanDetails?.let({
            refreshPending = false

            selectedLoan = it.loan?.loanId

            LiveDataUtils.update(listItems, conditions)
        })
    }

    fun removeDocument(docGuid: String) {
        addDisposable(loanRequestUtils.deleteDocument(selectedLoan, docGuid)
                .subscribe({ onDocumentRemoved(this) }, { e -> onRemoveDocumentError(this, e) }))
    }

    /**
     * Skips writes that would re-notify observers with the same value.
     */
    private fun setLoading(isLoading: Boolean) {
        if (this.isLoading.value != isLoading) {
            LiveDataUtils.update(this.isLoading, isLoading)
        }
    }


    /**
     * Defaults to refreshPending, so a pending refresh forces a server fetch unless the caller
     * overrides it.
     */
    fun loadLoan(refreshFromServer: Boolean = refreshPending) {
        setLoading(true)
        if (selectedLoan != null) {
            // An empty result becomes an error through toSingle and reaches handleLoadError.
            addDisposable(loanRequestUtils.getLoan(selectedLoan!!, refreshFromServer)
                    .toSingle()
                    .subscribe({ loanDetails -> showLoanDetails(loanDetails) }, this::handleLoadError))
        } else {
            // With no loan selected, the session contact's type chooses the path. Other contact
            // types make no request.
            val contact = sessionStorage.readContact()

            if (contact.contactType == ContactType.APP_USER) {
                val summaryResult = summaryResult(contact, refreshFromServer)

                addDisposable(summaryResult
                        .subscribe({ summary -> onSummarySelected(this, summary) },
                                { e -> onSummaryLoadError(this, e) }))
            } else if (contact.contactType == ContactType.SERVICER) {
                addDisposable(assignmentProvider.getIncompleteAssignments(refreshFromServer).subscribe({ assignments -> onAssignmentsLoaded(this, assignments) }, this::handleLoadError))
            }
        }
    }

    /**
     * Success only raises folderDeleted, and no reload is started here.
     */
    fun deleteFolder(docFolderGuid: String) {
        addDisposable(loanRequestUtils.deleteDocFolder(docFolderGuid)
                .subscribe({ onDeleteFolderSuccess(this) }, { e -> onDeleteFolderError(this, e) }))
    }

    /**
     * A null error is not passed on, but loading is still cleared and the alert is still shown.
     */
    fun handleLoadError(e: Throwable?) {
        e?.let { handleError(it) }
        setLoading(false)
        val errorToast = app.getString(R.string.problem_loading_loan)
        toaster!!.showAlert(errorToast)
    }

    /**
     * Renaming goes through createDocFolder with the existing folder guid and the new name.
     */
    fun renameFolder(docFolderGuid: String, name: String) {
        addDisposable(loanRequestUtils.createDocFolder(docFolderGuid, name)
                .subscribe({ onRenameFolderSuccess(this) }, { e -> onRenameFolderError(this, e) }))
    }

    fun setRefreshPending(refreshPending: Boolean) {
        this.refreshPending = refreshPending
    }

    /**
     * This takes effect the next time showLoanDetails builds the list.
     */
    fun setServicerMode(servicerMode: Boolean) {
        isServicerMode = servicerMode
    }

    fun setSelectedLoan(selectedLoan: LoanId?) {
        this.selectedLoan = selectedLoan
    }

    private var cameraPermissionChecked = false

    fun setCameraPermissionChecked(checked: Boolean) {
        cameraPermissionChecked = checked
    }

    /** A document viewer closes on return once a new copy was started (the list then reloads). */
    fun shouldClose(): Boolean = refreshPending

    fun setSelectedDocument(selectedDocument: Assignment?) {
        this.selectedDocument = selectedDocument
    }

    fun setDocumentName(docName: String?) {
        selectedDocumentName = docName
    }

    fun setFolderName(name: String?) {
        selectedFolderName = name
    }

    fun setRenameAllowed(renameAllowed: Boolean) {
        this.renameAllowed = renameAllowed
    }



    /**
     * The title gives completed over total. For example, 5 assignments with 2 completed are
     * formatted as 2 and 5. An empty list gives 0 and 0.
     */
    fun loadAssignments(assignments: List<Assignment>) {
        setLoading(false)

        val total = assignments.size
        var completed = 0

        assignments.let({
            if (!assignments.isEmpty()) {
                for (item in assignments) {
                    if (item.completed) {
                        ++completed
                    }
                }
            }
        })
        val titleText = app.getString(R.string.basic_divided_count,
                completed,
                total)
        LiveDataUtils.update(title, titleText)

        val lettersList = assignments.map({
            ListItem.AssignmentRequest(it)
        })

        refreshPending = false
        // Clearing selectedLoan sends the next loadLoan back down the session contact path.
        selectedLoan = null
        LiveDataUtils.update(listItems, lettersList)
    }


    fun renameDocument(docGuid: String, name: String) {
        addDisposable(loanRequestUtils.renameLoanDocument(selectedLoan, docGuid, name)
                .subscribe({ onRenameDocumentSuccess(this) }, { onRenameDocumentError(this, it) }))
    }

    fun rejectDocument(selectedDocGuid: String?, rejectionMessage: String) {
        addDisposable(loanRequestUtils.rejectLoan(selectedLoan, selectedDocGuid, rejectionMessage)
                .subscribe({ onRejectSuccess(this) }, { e -> onRejectError(this, e) }))
    }

    fun getLoanSummary(): LiveData<Contact.AppUserContact> {
        return loanSummary
    }

    fun getAssignmentProvider(): AssignmentRepository {
        return assignmentProvider
    }

    fun getContactsRepository(): ContactRepository2 {
        return contactsRepository
    }

    fun getListItems(): LiveData<List<ListItem>> {
        return listItems
    }

    fun getDocumentRemoved(): MutableLiveData<Boolean> {
        return documentRemoved
    }

    fun getFolderDeleted(): MutableLiveData<Boolean> {
        return folderDeleted
    }

    fun getFolderRenamed(): MutableLiveData<Boolean> {
        return folderRenamed
    }

    fun getSelectedLoan(): LoanId? {
        return selectedLoan
    }

    fun getLoanRequestUtils(): LoanInteractor {
        return loanRequestUtils
    }

    fun getLoading(): LiveData<Boolean> {
        return isLoading
    }

    fun getDocumentRejected(): MutableLiveData<Boolean> {
        return documentRejected
    }

    fun getSelectedDocument(): Assignment? {
        return selectedDocument
    }

    fun getDocumentName(): String? {
        return selectedDocumentName
    }

    fun getFolderName(): String? {
        return selectedFolderName
    }


    fun getSessionStorage(): SessionStorage? {
        return sessionStorage
    }

    fun renameAllowed(): Boolean {
        return renameAllowed
    }

    fun getTitle(): LiveData<String> {
        return title
    }

    fun getToaster(): MessageDisplay? {
        return toaster
    }

    /**
     * Passes only AppUserContact instances, which lets summaryResult cast safely after filtering.
     */
    class LoanSummaryFilter<T> : Predicate<Contact> {
        fun isLoanSummary(it: Contact): Boolean {
            return Contact.AppUserContact::class.java!!.isInstance(it)
        }

        override fun test(t: Contact) : Boolean {
            return isLoanSummary(t)
        }
    }

    companion object {

        /**
         * The rename failure is shown as a message and not logged, unlike the other error
         * callbacks.
         */
        private fun onRenameDocumentError(viewModel: LoanDocumentsViewModel, throwable: Throwable) {
            val error = viewModel.app.getString(R.string.problem_renaming_document)
            viewModel.getToaster()!!.showMessage(error)
        }

        private fun onRenameFolderSuccess(viewModel: LoanDocumentsViewModel) {
            viewModel.folderRenamed.value = true
        }

        private fun onRenameFolderError(viewModel: LoanDocumentsViewModel, e: Throwable) {
            Logger.error(e)
            val error = viewModel.app.getString(R.string.problem_renaming_folder)
            viewModel.getToaster()!!.showAlert(error)
        }

        private fun onRejectSuccess(viewModel: LoanDocumentsViewModel) {
            LiveDataUtils.update(viewModel.documentRejected, true)
            // Reloads from the current source without forcing a server fetch.
            viewModel.loadLoan(false)
        }

        private fun onRejectError(viewModel: LoanDocumentsViewModel, e: Throwable) {
            Logger.error(e)
            val errorToast = viewModel.app.getString(R.string.error_rejecting_document)
            viewModel.getToaster()!!.showAlert(errorToast)
        }

        /**
         * Wraps the summary and its conditions in LoanDetails so the shared list logic in
         * showLoanDetails applies.
         */
        private fun onSummaryListLoaded(viewModel: LoanDocumentsViewModel, summary: Contact.AppUserContact, assignments: List<Assignment>) {
            viewModel.showLoanDetails(
                    LoanDetails(assignments = assignments, summary = summary))
        }

        /**
         * The summary is published before its conditions arrive. A conditions failure goes through
         * handleLoadError.
         */
        private fun onSummarySelected(viewModel: LoanDocumentsViewModel, summary: Contact.AppUserContact) {
            LiveDataUtils.update(viewModel.loanSummary, summary)
            viewModel.loanRequestUtils.getConditions(summary).subscribe({ assignments -> onSummaryListLoaded(viewModel, summary, assignments) }) { summaryError -> onSummaryError(viewModel, summaryError) }
        }

        private fun onSummaryError(viewModel: LoanDocumentsViewModel, e: Throwable) {
            viewModel.handleLoadError(e)
        }

        private fun onSummaryLoadError(viewModel: LoanDocumentsViewModel, e: Throwable) {
            viewModel.handleLoadError(e)
        }

        private fun onAssignmentsLoaded(viewModel: LoanDocumentsViewModel, assignments: List<Assignment>) {
            viewModel.loadAssignments(assignments)
        }

        /**
         * Shows the message, reloads without a server fetch, then raises documentRemoved.
         */
        private fun onDocumentRemoved(viewModel: LoanDocumentsViewModel) {
            val toast = viewModel.app.getString(R.string.document_removed)
            viewModel.getToaster()!!.showMessage(toast)
            viewModel.loadLoan(false)
            viewModel.documentRemoved.value = true
        }

        private fun onRemoveDocumentError(viewModel: LoanDocumentsViewModel, e: Throwable) {
            Logger.error(e)
            val errorMessage = viewModel.app.getString(R.string.problem_removing_document)
            viewModel.getToaster()!!.showMessage(errorMessage)
        }

        private fun onDeleteFolderSuccess(viewModel: LoanDocumentsViewModel) {
            viewModel.folderDeleted.value = true
        }

        private fun onDeleteFolderError(viewModel: LoanDocumentsViewModel, e: Throwable) {
            Logger.error(e)
            val ohNo = viewModel.app.getString(R.string.problem_removing_folder)
            viewModel.getToaster()!!.showAlert(ohNo)
        }

        /**
         * Shows a confirmation, then reloads without a server fetch so the new name appears.
         */
        private fun onRenameDocumentSuccess(viewModel: LoanDocumentsViewModel) {
            val toast = viewModel.app.getString(R.string.document_renamed)
            viewModel.getToaster()!!.showMessage(toast)
            viewModel.loadLoan(false)
        }
    }
}
