/*
 * Shows a loan's documents and assignments in a pull-to-refresh list and runs the actions a user
 * picks on an assignment. onCreate copies the launch arguments into fields and seeds the
 * ViewModel's ids, and onViewCreated builds the list and subscribes to the ViewModel's LiveData.
 * Each resume or swipe runs resolveContext: with the "loan_context" permission it applies the
 * intent's borrower context and has it validated, otherwise it reloads directly. refreshContent
 * chooses one ViewModel load from the from* flags, and the docs it emits fill the adapter, add the
 * loan officer contact and set the host toolbar. Assignment actions fetch a redirect and open a
 * PDF viewer, e-sign screen, link or two-factor dialog.
 */
package com.ralmetia.loans.client.fragments

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import dialogs.LoadingDialog
import ui.SnackbarHelper
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.controllers.BorrowerContextPickerActivity
import com.ralmetia.contacts.controllers.ContactBottomSheet
import com.ralmetia.core.dialogs.ConfirmationDialog
import com.ralmetia.loans.client.activities.EsignActivity
import com.ralmetia.loans.client.activities.NewMyLoanActivity
import com.ralmetia.loans.client.dialogs.DisclosureAssignmentBottomSheet
import com.ralmetia.loans.client.R
import com.ralmetia.pdf.PdfViewerActivity
import com.ralmetia.scanner.controllers.DocTypeChooser
import com.ralmetia.twoFactorAuth.controllers.TwoFactorAuthDialog
import app.ext.applySchedulers
import app.ext.isConnected
import app.ext.setGone as makeGone
import app.ext.setVisible as makeVisible
import app.ext.offlineMessage
import app.ext.openContactLink
import app.ext.setUpStyle
import app.ext.showLongToast
import com.ralmetia.loans.client.R.id as ViewIds
import app.di.ScreenVisitor
import app.loans.ui.LoanDetailAdapter
import app.loans.ui.NewLoanDetailsViewModel
import app.loans.ui.ToggleViewModel
import javax.inject.Inject
import borrower.BorrowerContext
import app.loan2.ActionOption
import app.loan2.Assignment
import app.loan2.AssignmentRedirectResponse
import app.loan2.DetailsItem
import app.loan2.LoanEntityType
import app.loan2.LoanId
import app.loans2.AssignmentRepository
import app.loans2.RedirectImageLoader
import app.contact.ContactJsonHelper
import app.contact.Profile
import app.contact.ContactLink
import app.contacts3.SessionProfileRepository

class NewLoanDetailsFragment : DocHandlerFragment(), DisclosureAssignmentBottomSheet.RequestHandler {
    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.inject(this)
    }

    /**
     * Launch arguments, set by newInstance and read back from the arguments bundle in onCreate.
     */
    private var loanId: String? = null
    private var profileId: String? = null
    private var loanStatus: String? = null
    var contextId: String? = null
    private var fromFolder = false
    private var fromDisclosure = false
    private var fromContact = false
    private var fromLoanApp = false
    /**
     * Decides in onViewCreated whether the activity's arrow_layout is shown or hidden.
     */
    private var showSwipeInitial = true

    @Inject lateinit var app: GlobalApplication
    @Inject lateinit var loProfileProvider: SessionProfileRepository
    @Inject lateinit var picassoUtils: RedirectImageLoader
    @Inject lateinit var assignmentsProvider: AssignmentRepository

    /**
     * Created in onViewCreated; onAssignmentsLoaded and appendLoProfile replace its items.
     */
    lateinit var newLoanDetailsAdapter: LoanDetailAdapter

    /**
     * Only tested in onAssignmentsLoaded, where an id starting with "other" hides the back button.
     */
    var borrowerContextId: String? = null

    companion object {
        fun newInstance(
            loanId: String? = null,
            profileId: String? = null,
            loanStatus: String? = null,
            borrowerContextId: String? = null,
            contextId: String? = null,
            fromFolder: Boolean = false,
            fromDisclosure: Boolean = false,
            fromContact: Boolean = false,
            showSwipeInitial: Boolean = true,
            fromLoanApp: Boolean = false
        ): NewLoanDetailsFragment {
            val fragment = NewLoanDetailsFragment()
            // The arguments are stored on fields of the new instance and, for a fragment the
            // system makes again (rotation, process death), in its arguments, read back in onCreate.
            fragment.loanId = loanId
            fragment.profileId = profileId
            fragment.loanStatus = loanStatus
            fragment.borrowerContextId = borrowerContextId
            fragment.contextId = contextId
            fragment.fromFolder = fromFolder
            fragment.fromDisclosure = fromDisclosure
            fragment.fromContact = fromContact
            fragment.showSwipeInitial = showSwipeInitial
            fragment.fromLoanApp = fromLoanApp
            // newInstance always writes every key, so the getBoolean calls in onCreate never fall
            // back to their false default.
            fragment.arguments = bundleOf("loanId" to loanId, "profileId" to profileId, "loanStatus" to loanStatus,
                "borrowerContextId" to borrowerContextId, "contextId" to contextId, "fromFolder" to fromFolder,
                "fromDisclosure" to fromDisclosure, "fromContact" to fromContact,
                "showSwipeInitial" to showSwipeInitial, "fromLoanApp" to fromLoanApp)
            return fragment
        }
    }

    /**
     * Holds an empty context until borrowerContextState first emits into onBorrowerContextChanged.
     */
    private var borrowerContext = BorrowerContext()

    /**
     * Scoped to this fragment, so it lives through configuration changes along with its LiveData.
     */
    val detailsViewModel: NewLoanDetailsViewModel by viewModels()

    /** The hosting screen's reload requests (NewMyLoanActivity raises one for "force_loan_reload"). */
    private val mainViewModel: ToggleViewModel by activityViewModels()

    private fun startRefresh() {
        // Only called from applyIntentBorrowerContext during onResume or a swipe, when the view
        // exists. The spinner stays on until onContextValidated or onAssignmentsLoaded turns it
        // off.
        view!!.findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = true
        // The result comes back through isValid into onContextValidated.
        detailsViewModel.checkValidBorrowerContext()
    }

    // Set when the borrower context from the intent replaces the current one; the snackbar is shown once afterwards.
    private var pendingContextSnackbar = false

    /**
     * The ViewModel inserts the given items after the entry with this id; the new list then comes
     * back through docs into onAssignmentsLoaded.
     */
    fun onAssignmentDetails(id: String, list: List<DetailsItem>) {
        detailsViewModel.insertDocsAfter(id, list)
    }

    override fun onActionSelected(assignment: Assignment, actionOption: ActionOption) {
        // Each action string is matched exactly, and any action not listed here does nothing.
        when (actionOption.action) {
            "upload",
            "upload_disclosure_doc" -> uploadDoc(assignment)
            "scan", "scan_disclosure_doc" ->
                scanDoc(assignment)
            "view", "print", "accept" -> assignmentsProvider.getAssignmentRedirect(assignment).subscribe(
                { redirect -> openActionDocument(actionOption, assignment, redirect) },
                this::handleLoadError
            ).also { addDisposable(it) }
            "esign" -> {
                // The loading dialog is dismissed in handleEsignResult once the redirect arrives,
                // or before the error is shown.
                val dialog = LoadingDialog.show(requireContext(), R.string.disclosures_loading_esign)
                assignmentsProvider.getAssignmentRedirect(assignment).subscribe(
                    { redirect -> handleEsignResult(dialog, actionOption, assignment, redirect) },
                    dismissAndHandleLoadError(dialog)
                ).also { addDisposable(it) }
            }
            "contact" -> {
                // A contact id that hasGuid accepts opens the contact sheet by id; otherwise the
                // sheet is built from the assignee itself, and with no assignee nothing opens.
                if (assignment.assignee?.contactID != null && ContactJsonHelper.hasGuid(assignment.assignee.contactID)) {
                    ContactBottomSheet.newContactSheet(assignment.assignee.contactID).show(childFragmentManager, "ContactBottomSheet")
                } else if (assignment.assignee != null) {
                    ContactBottomSheet.newAssignmentSheet(assignment.assignee).show(childFragmentManager, "ContactBottomSheet")
                }
            }
        }
    }

    private fun openActionDocument(actionOption: ActionOption, assignment: Assignment, response: AssignmentRedirectResponse) {
        // Without two-factor the redirect URL opens straight in the PDF viewer; with it the
        // two-factor dialog gets the assignment and action and is started with request code 11.
        if (!response.requiresTwoFactor) {
            val url = response.url
            val intent = Intent(requireContext(), PdfViewerActivity::class.java)
            intent.putExtra("URL_EXTRA", url)
            intent.putExtra("URL_DIRECT", true)
            // Only "accept" turns sharing off and sets ACCEPT_EXTRA; "view" and "print" can share.
            if (actionOption.action == "accept") {
                intent.putExtra("ALLOW_SHARE", false)
                intent.putExtra("ACCEPT_EXTRA", true)
            } else {
                intent.putExtra("ALLOW_SHARE", true)
                intent.putExtra("ACCEPT_EXTRA", false)
            }
            // The request code comes from requestCodeFor, for example 5 for "view" and 7 for
            // "print".
            startActivityForResult(intent, requestCodeFor(actionOption))
        } else {
            val intent = Intent(requireContext(), TwoFactorAuthDialog::class.java)
            intent.putExtra("assignment", assignment)
            intent.putExtra("actionOption", actionOption)
            intent.putExtra("origin", 103)
            startActivityForResult(intent, 11)
        }
    }

    private fun handleEsignResult(
        dialog: LoadingDialog,
        actionOption: ActionOption,
        assignment: Assignment,
        response: AssignmentRedirectResponse
    ) {
        // Dismissed first so that every branch below runs with the loading dialog closed.
        dialog.dismiss()
        if (!response.requiresTwoFactor) {
            // When the redirect says the document cannot be finished on mobile, only a
            // non-cancelable alert with an OK button is shown.
            if (response.canCompleteOnMobile) {
                // The viewer decides the screen: "docmagic" opens a fullscreen link, "view" or
                // "pdf" the PDF viewer, and any other value EsignActivity with the URL and the
                // assignment title.
                when (response.viewer) {
                    "docmagic" -> requireActivity().openContactLink(
                        ContactLink(url = response.url, fullscreen = true),
                        false
                    )
                    "view", "pdf" -> {
                        val url = response.url
                        val intent = Intent(context, PdfViewerActivity::class.java)
                        intent.putExtra("URL_EXTRA", url)
                        intent.putExtra("URL_DIRECT", true)
                        intent.putExtra("ALLOW_SHARE", true)
                        intent.putExtra("ACCEPT_EXTRA", false)
                        // Here the action is always "esign", so requestCodeFor gives 8.
                        startActivityForResult(intent, requestCodeFor(actionOption))
                    }
                    else -> {
                        val intent = Intent(requireContext(), EsignActivity::class.java)
                        intent.putExtra("esign_url", response.url)
                        intent.putExtra("title", assignment.title)
                        startActivityForResult(intent, requestCodeFor(actionOption))
                    }
                }
            } else {
                val builder = AlertDialog.Builder(requireContext())
                builder.setTitle(R.string.unable_to_complete_on_mobile)
                builder.setMessage(R.string.unable_to_complete_on_mobile_message)
                builder.setPositiveButton(R.string.basic_ok, null)
                builder.setCancelable(false)
                builder.show()
            }
        } else {
            // Two-factor is handled the same way as in openActionDocument, with origin 103 and
            // request code 11.
            val intent = Intent(requireContext(), TwoFactorAuthDialog::class.java)
            intent.putExtra("assignment", assignment)
            intent.putExtra("actionOption", actionOption)
            intent.putExtra("origin", 103)
            startActivityForResult(intent, 11)
        }
    }

    private fun requestCodeFor(actionOption: ActionOption): Int {
        // Maps an action to its activity request code, for example "accept" to 6 and "esign" to 8.
        // Any other action, such as "scan", gives -1, and Android delivers no result for a
        // negative request code.
        return when (actionOption.action) {
            "accept" -> 6
            "custom_form_request" -> 10
            "upload" -> 1
            "view" -> 5
            "esign" -> 8
            "print" -> 7
            "upload_disclosure_doc" -> 9
            else -> -1
        }
    }

    private fun onLoadingStateChanged(loading: Boolean) {
        // Only a true flag from the host's ToggleViewModel reloads; false is ignored.
        if (loading) {
            refreshContent()
        }
    }

    private fun resolveContext() {
        // Runs on every resume and every swipe. If the permissions are not loaded yet, the
        // intent's context is skipped and a plain reload runs.
        if (userPermissions.isLoaded() && userPermissions.isEnabled("loan_context")) {
            applyIntentBorrowerContext()
        } else {
            refreshContent()
        }
    }

    // Switches to the borrower context passed in the activity's intent, if it differs from the current one.
    private fun applyIntentBorrowerContext() {
        // A missing extras bundle or key gives null, and then no switch happens, but the current
        // context is still fetched and validated.
        val loanIdExtra = activity?.intent?.extras?.get("borrower_context") as LoanId?
        if (loanIdExtra != null) {
            val id = loanIdExtra.id
            // Any type other than LOAN is treated as a loan application.
            val kind = if (loanIdExtra.type == LoanEntityType.LOAN) {
                BorrowerContext.ContextKind.LOAN
            } else {
                BorrowerContext.ContextKind.LOAN_APP
            }
            // Switching only on a differing id keeps the snackbar from showing again when the same
            // extra is seen on a later resume.
            if (borrowerContext.contextId != id) {
                pendingContextSnackbar = true
                detailsViewModel.updateBorrowerContext(BorrowerContext(contextId = id, kind = kind))
            }
        }
        // Fetching the context makes borrowerContextState emit into onBorrowerContextChanged, and
        // startRefresh then validates it.
        detailsViewModel.getBorrowerContext()
        startRefresh()
    }

    private fun onContextIdChanged(id: String?) {
        // The id is used later as the toolbar title and as the parameter of the doc type chooser.
        contextId = id
        // A new selected context id triggers a full reload through onRefreshRequested.
        onRefreshRequested(true)
    }

    // On a failed validation the user is sent to the borrower context picker.
    private fun onContextValidated(ok: Boolean) {
        if (ok) {
            refreshContent()
        } else {
            // The spinner started by startRefresh is stopped before the blocking dialog appears.
            view!!.findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = false
            // The dialog cannot be cancelled, and its only button opens the borrower context
            // picker.
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.context_validation_failed_title))
                .setMessage(getString(R.string.context_validation_failed_subject))
                .setPositiveButton(getString(R.string.context_validation_failed_action)) { dialog, which ->
                    openContextPicker(dialog, which)
                }
                .setCancelable(false)
                .show()
        }
    }

    private fun openContextPicker(dialog: DialogInterface, which: Int) {
        // The dialog and button index are not read; the picker is always started.
        startActivity(Intent(requireActivity(), BorrowerContextPickerActivity::class.java))
    }

    private fun onBorrowerContextChanged(ctx: BorrowerContext) {
        borrowerContext = ctx
        // The active context kind decides which id the ViewModel loads with.
        when (borrowerContext.kind) {
            BorrowerContext.ContextKind.LOAN -> {
                detailsViewModel.loanId = borrowerContext.contextId
                detailsViewModel.loanAppId = null
            }
            BorrowerContext.ContextKind.LOAN_APP -> {
                detailsViewModel.loanAppId = borrowerContext.contextId
                detailsViewModel.loanId = null
            }
            else -> Unit
        }
        // The flag is cleared in showViewingSnackbar, so one switch shows at most one snackbar.
        if (pendingContextSnackbar) {
            // The non-null cast holds because the flag is only set in applyIntentBorrowerContext
            // after this extra was read as non-null. The snackbar then shows only when the emitted
            // context is the extra's (the one switched to) and has a non-blank display name.
            val loanIdExtra = requireActivity().intent.extras?.get("borrower_context") as LoanId
            if (borrowerContext.contextId == loanIdExtra.id) {
                val displayName: String? = borrowerContext.displayName
                if (!displayName.isNullOrBlank()) {
                    showViewingSnackbar()
                }
            }
        }
        // Every emitted context reloads the content, whether or not the snackbar was shown.
        refreshContent()
    }

    private fun onAssignmentsLoaded(items: List<DetailsItem>) {
        // The spinner stops as soon as the data arrives, whichever load produced it.
        view!!.findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = false
        // The whole list is replaced and redrawn, so a loan officer contact added earlier is gone
        // until appendLoProfile adds it again.
        newLoanDetailsAdapter.items = items
        newLoanDetailsAdapter.notifyDataSetChanged()

        // Each load fetches the default profile again and appends it when it arrives; a failure
        // goes to handleLoadError.
        loProfileProvider.loadDefaultProfile(false).applySchedulers().subscribe(
            { profile -> appendLoProfile(profile) },
            { e -> handleLoadError(e) }
        )

        // The branches are tested in order, so fromLoanApp wins over fromFolder and fromFolder
        // over fromContact. The host must be a NewMyLoanActivity, because the cast is unchecked.
        when {
            fromLoanApp -> (activity as NewMyLoanActivity).updateToolbar(contextId ?: "", showBackButton = true)
            fromFolder -> (activity as NewMyLoanActivity).updateToolbar(getString(R.string.loan_progress), forceRefresh = true)
            // With fromContact, a borrowerContextId "abc" shows the back button, while "other1" or
            // null hides it.
            fromContact -> (activity as NewMyLoanActivity).updateToolbar(
                contextId ?: "",
                showBackButton = fromContact && borrowerContextId != null && !borrowerContextId!!.startsWith("other")
            )
            else -> (activity as NewMyLoanActivity).updateToolbar("", showBackButton = false)
        }
    }

    private fun appendLoProfile(profile: Profile) {
        // No contact is added on contact screens or when one is already listed, so the list has at
        // most one, at the end: [A, B] becomes [A, B, Contact].
        if (fromContact || newLoanDetailsAdapter.items.any { it is DetailsItem.ContactItem }) return
        val existing = newLoanDetailsAdapter.items
        newLoanDetailsAdapter.items = existing + DetailsItem.ContactItem(profile, picassoUtils, logUtils)
        newLoanDetailsAdapter.notifyDataSetChanged()
    }

    private fun onBackRequested(navigate: Boolean?) {
        // Runs whenever folderRemoved emits, for example after removeDocFolder, whatever value it
        // carries.
        activity?.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On a fresh instance this rereads the values newInstance set; on a recreated one it
        // restores them, since the fields start back at their defaults.
        arguments?.run {
            loanId = getString("loanId"); profileId = getString("profileId"); loanStatus = getString("loanStatus")
            borrowerContextId = getString("borrowerContextId"); contextId = getString("contextId")
            fromFolder = getBoolean("fromFolder"); fromDisclosure = getBoolean("fromDisclosure")
            fromContact = getBoolean("fromContact"); showSwipeInitial = getBoolean("showSwipeInitial")
            fromLoanApp = getBoolean("fromLoanApp")
        }
        // These seeds apply until onBorrowerContextChanged sets loanId and loanAppId from the
        // active context's kind.
        detailsViewModel.folderId = loanId
        detailsViewModel.loanAppId = loanStatus
        detailsViewModel.loanId = profileId
        detailsViewModel.borrowerId = borrowerContextId
        // This is observed with the fragment as owner, not the view, so refreshContent can run
        // with no view, which it checks for.
        mainViewModel.getFlag.observe(this) { onLoadingStateChanged(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.new_loan_details_fragment, container, false)

    override fun onResume() {
        super.onResume()
        resolveContext()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pull-to-refresh styling + listener
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).setUpStyle()
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).setOnRefreshListener {
            resolveContext()
        }

        // arrow_layout belongs to the activity, so if it is missing nothing changes.
        if (showSwipeInitial) {
            activity?.findViewById<FrameLayout>(ViewIds.arrow_layout)?.makeVisible()
        } else {
            activity?.findViewById<FrameLayout>(ViewIds.arrow_layout)?.makeGone()
        }

        val context = requireContext()
        // The adapter is told whether the "sn_watermark_enabled" permission is on when it is
        // created.
        newLoanDetailsAdapter = LoanDetailAdapter(context, userPermissions.isEnabled("sn_watermark_enabled"))
        val linearManager = LinearLayoutManager(context)
        linearManager.setOrientation(RecyclerView.VERTICAL)
        linearManager.setReverseLayout(false)

        requireView().findViewById<RecyclerView>(ViewIds.loan_details_list).setLayoutManager(linearManager)
        requireView().findViewById<RecyclerView>(ViewIds.loan_details_list).setAdapter(newLoanDetailsAdapter)

        // All observers use the view's lifecycle, so they are removed when the view is destroyed
        // and added again on the next onViewCreated.
        detailsViewModel.isValid.observe(viewLifecycleOwner) { onContextValidated(it) }

        // The permission is checked once per view. Without it the context is never observed and
        // the content loads right away, and onResume then triggers another load.
        if (userPermissions.isLoaded() && userPermissions.isEnabled("loan_context")) {
            detailsViewModel.borrowerContextState.observe(viewLifecycleOwner) { onBorrowerContextChanged(it) }
        } else {
            refreshContent()
        }

        detailsViewModel.docs.observe(viewLifecycleOwner) { onAssignmentsLoaded(it) }

        detailsViewModel.folderRemoved.observe(viewLifecycleOwner) { onBackRequested(it) }

        // Each new folder name becomes the context id and triggers a reload.
        detailsViewModel.folderName.observe(viewLifecycleOwner) { onContextIdChanged(it) }
    }

    fun confirmDeleteFolder() {
        // Nothing happens after confirming if the fragment is detached. Offline, only a toast is
        // shown; otherwise removal runs, and folderRemoved then leads back through
        // onBackRequested.
        ConfirmationDialog.show(childFragmentManager, R.string.delete_folder_confirmation, positiveButton = R.string.delete) {
            context?.let { ctx ->
                if (!ctx.isConnected()) {
                    ctx.showLongToast(ctx.offlineMessage())
                } else {
                    detailsViewModel.removeDocFolder()
                }
            }
        }
    }

    fun removeDocument(docId: String) {
        detailsViewModel.removeDocument(docId)
    }

    fun chooseDocType() {
        val cIdParam = contextId ?: ""
        val exactMatch = true
        // The chooser searches by the current context id, or by an empty string if there is none,
        // with exact matching. A null name becomes an empty string, and the renamed folder then
        // arrives through folderName.
        DocTypeChooser.showFolderNameChooser(childFragmentManager, cIdParam, exactMatch) { name, _, _ ->
            detailsViewModel.renameDocFolder(name.orEmpty())
        }
    }

    override fun onRefreshRequested(refresh: Boolean) {
        // The refresh argument is ignored; every request reloads fully.
        refreshContent()
    }

    fun refreshContent() {
        // Resetting the session timer on each reload counts refreshes as user activity.
        app.resetSessionTimer()
        detailsViewModel.updateStoredLoansAndLoanApps()
        // The spinner is only turned on when the view exists, since this also runs from the
        // fragment-scoped flag observer.
        if (view?.findViewById<View>(ViewIds.swipe_container) != null) {
            view!!.findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = true
        }
        when {
            fromFolder -> detailsViewModel.getDocsInFolder()
            fromDisclosure -> detailsViewModel.getRequestedDocs()
            !fromContact && !fromLoanApp -> detailsViewModel.getLoanDetails()
            else -> detailsViewModel.getLoanProgress()
        }
    }

    /** Shows the "viewing" snackbar for the current borrower context with a 5-second duration. */
    private fun showViewingSnackbar() {
        // Clearing the flag first keeps later context emissions from showing the snackbar again.
        pendingContextSnackbar = false
        val snackBarAnchor = requireActivity().findViewById<FrameLayout>(ViewIds.main_container)
        val message = if (borrowerContext.kind == BorrowerContext.ContextKind.LOAN) {
            "Viewing loan for ${borrowerContext.displayName}"
        } else {
            "Viewing ${borrowerContext.displayName}"
        }
        val snackBar = SnackbarHelper.make(snackBarAnchor, message)
        val dismissSnackbar = View.OnClickListener { snackBar.dismiss() }
        // The X action only dismisses the snackbar.
        snackBar.setAction("X", dismissSnackbar).setDuration(5000).show()
    }
}
