/*
 * Shows a borrower dashboard folder as a vertical list of item views built from view-model data.
 * It also sends assignment actions picked in a bottom sheet to document viewing, e-signing,
 * upload, scan or contact screens. On view creation it passes the "guid" argument to the view
 * model and the host activity, then observes the context, the item list and the submit status. A
 * validated context starts an assignment load; a failed one shows a blocking dialog that opens the
 * context picker. Submitting disables the controls until a submit status arrives, and the fragment
 * casts its host to BorrowerDashboardActivity throughout.
 */
package com.ralmetia.borrower.dashboard.controllers

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.children
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.ralmetia.auth.controllers.BorrowerContextPickerActivity
import com.ralmetia.borrower.dashboard.views.DashboardDocCard
import com.ralmetia.contacts.controllers.ContactBottomSheet
import com.ralmetia.loans.client.activities.EsignActivity
import com.ralmetia.loans.client.dialogs.DisclosureAssignmentBottomSheet
import com.ralmetia.loans.client.fragments.DocHandlerFragment
import com.ralmetia.loans.client.R
import com.ralmetia.pdf.PdfViewerActivity
import com.ralmetia.twoFactorAuth.controllers.TwoFactorAuthDialog
import app.contact.ContactJsonHelper
import app.contact.ContactLink
import app.dashboard.items.BorrowerDashboardViewFactory
import app.dashboard.items.BorrowerDashboardViewModel
import databinding.BorrowerDashboardFolderBinding
import app.di.ScreenVisitor
import app.ext.applyRefreshColors
import app.ext.openContactLink
import app.ext.setGone
import app.ext.setVisible
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.loan2.ActionOption
import app.loan2.Assignment
import app.loan2.AssignmentRedirectResponse
import app.loan2.DocRequest
import app.loan2.LoanEntityType
import app.loan2.LoanId
import items.BorrowerDashboardItem
import app.contacts3.SessionProfileRepository
import app.loans2.AssignmentRepository
import app.loans2.RedirectImageLoader
import borrower.BorrowerContext
import dialogs.LoadingDialog
import ui.SnackbarHelper

/**
 * Also acts as the request handler for the disclosure assignment sheet, receiving the chosen
 * action through onActionSelected.
 */
class BorrowerDashboardFolderFragment : DocHandlerFragment(), DisclosureAssignmentBottomSheet.RequestHandler {

    /**
     * Set in onCreateView, so it may only be touched from onViewCreated onward.
     */
    private lateinit var binding: BorrowerDashboardFolderBinding

    val dashboardViewModel: BorrowerDashboardViewModel by viewModels()

    /**
     * Created in onViewCreated and bound to the host activity; populateDashboard uses it to turn
     * each dashboard item into a view.
     */
    lateinit var borrowerDashboardViewHandler: BorrowerDashboardViewFactory

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitBorrowerDashboardFolderFragment(this)
    }

    /**
     * Loads the redirect response for the accept, view, print and esign actions.
     */
    @Inject
    lateinit var assignmentsProvider: AssignmentRepository

    @Inject
    lateinit var profileProvider: SessionProfileRepository

    @Inject
    lateinit var imageLoader: RedirectImageLoader

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Uses the fragment's own layoutInflater rather than the parameter, and leaves attaching
        // the root to the fragment manager.
        binding = BorrowerDashboardFolderBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The refreshing flag works as a guard. On first display, onViewCreated has already set it
        // while context validation runs, so no second reload starts here. On later resumes the
        // flag was cleared by a list emission, so the dashboard reloads.
        if (!binding.swipeContainer.isRefreshing) {
            binding.swipeContainer.isRefreshing = true
            dashboardViewModel.reloadDashboard()
        }

        val activity = this.activity as BorrowerDashboardActivity
        // Runs on every resume: it clears the toolbar title and hides the activity's bottom bar.
        activity.setToolbarTitle("")
        activity.findViewById<View>(R.id.bottom_bar_include).setGone()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.swipeContainer.applyRefreshColors()
        // A pull reloads the dashboard; the spinner stops only when onListLoaded receives the new
        // list.
        binding.swipeContainer.setOnRefreshListener { onRefreshRequested() }

        // Initialize context and view model values
        val loanGuidOrNull = arguments?.getString("guid")

        (context as BorrowerDashboardActivity).contextId = loanGuidOrNull ?: ""
        // A missing argument gives the view model null, while the activity's contextId becomes an
        // empty string.
        dashboardViewModel.setLoanId(loanGuidOrNull)

        borrowerDashboardViewHandler = BorrowerDashboardViewFactory(requireActivity() as BorrowerDashboardActivity)

        // A null context means validation failed; a non-null one means the context is usable.
        dashboardViewModel.context.observe(viewLifecycleOwner) {
            onContextLoaded(view, it)
        }

        dashboardViewModel.dashboardItems.observe(viewLifecycleOwner) {
            onListLoaded(it)
        }

        // A true status means the submit timed out; false means it finished.
        dashboardViewModel.submitStatus.observe(viewLifecycleOwner) { timedOut ->
            handleTimeoutFlag(timedOut)
        }

        if (!binding.swipeContainer.isRefreshing) {
            binding.swipeContainer.isRefreshing = true
            // Validates the context the activity parses; the spinner stays on until a list arrives
            // or validation fails.
            dashboardViewModel.validateContext((requireActivity() as BorrowerDashboardActivity).parseBorrowerContext())
        }
    }

    private fun onRefreshRequested() {
        dashboardViewModel.reloadDashboard()
    }

    private fun onContextLoaded(view: View, context: BorrowerContext?) {
        if (context != null) {
            // The flag is consumed here, so the snackbar appears once per context change rather
            // than on every emission.
            if (dashboardViewModel.contextChanged) {
                dashboardViewModel.contextChanged = false
                // For example, a LOAN context with label "A" gives "Viewing loan for A"; any other
                // kind gives "Viewing A".
                val label = if (context.kind == BorrowerContext.ContextKind.LOAN) "Viewing loan for " else "Viewing "
                val snackbar = SnackbarHelper.make(view, label + context.label)
                // The snackbar closes after 5000 ms or when its X action is tapped.
                snackbar
                    .setAction("X") { snackBar -> snackbar.dismiss() }
                    .setDuration(5_000)
                    .show()
            }

            // The refresh spinner is left running; it stops when the item list is delivered.
            reloadAssignments()
        } else {
            // Validation failed, so the spinner is stopped here. The dialog cannot be cancelled,
            // so its button, which opens the context picker, is the only way on.
            binding.swipeContainer.isRefreshing = false
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.context_validation_failed_title))
                .setMessage(getString(R.string.context_validation_failed_subject))

                .setPositiveButton(getString(R.string.context_validation_failed_action)) { _, _ ->
                    startActivity(Intent(requireActivity(), BorrowerContextPickerActivity::class.java))
                }
                .setCancelable(false)
                .show()
        }
    }

    private fun onListLoaded(dashboardItems: MutableList<BorrowerDashboardItem>) {
        // Every list emission ends the refresh indicator, whatever started it.
        binding.swipeContainer.isRefreshing = false

        populateDashboard(dashboardItems)
    }

    private fun handleTimeoutFlag(timedOut: Boolean) {
        // On timeout, only the visible chat button is re-enabled; two seconds later the screen is
        // left through a back press. Otherwise every control except the submit button is
        // re-enabled, and the submit button's state is left to updateSubmitButton.
        if (timedOut) {
            lifecycleScope.launch {
                val chatButton = requireActivity().findViewById<ImageView>(R.id.toolbar_chat)

                if (chatButton.visibility == View.VISIBLE) {
                    chatButton.isClickable = true
                    chatButton.alpha = 1.0f
                }

                // Runs in lifecycleScope, so the delayed back press is cancelled if the fragment's
                // lifecycle ends first.
                delay(2_000)
                requireActivity().onBackPressed()
            }
        } else {
            setControlsEnabled(true, false)
        }
    }

    private fun populateDashboard(productInfoList: MutableList<BorrowerDashboardItem>) {
        // Every doc card starts a render with its selection flag cleared.
        productInfoList.filterIsInstance<BorrowerDashboardItem.DocCardItem>().forEach { item ->
            item.isSelected = false
        }

        val activity = requireActivity() as BorrowerDashboardActivity

        // If no FolderHeaderFragment item is present, folderGuid keeps its previous value.
        val headerItem = productInfoList.firstOrNull { it is BorrowerDashboardItem.InfoItem } as? BorrowerDashboardItem.InfoItem
        headerItem?.let { activity.folderGuid = it.guid }

        // Shows the submit button, ties its label and enabled state to the drafts, and wires the
        // click to submission.
        setupSubmitButton()
        // The list is rebuilt from scratch on each emission.
        binding.borrowerDashboardList.removeAllViews()
        if (productInfoList.isNotEmpty()) {
            // Add a spacer item at the end if the list doesn't already end with one
            if (productInfoList.last() !is BorrowerDashboardItem.SpacerItem) {
                // This appends to the emitted list itself. Checking the last element keeps a
                // repeated render of the same list from adding a second spacer.
                productInfoList.add(BorrowerDashboardItem.SpacerItem(spaceHeight = 8.0))
            }

            productInfoList.forEach {
                // May be a copy of a selected card with the same key instead of the item itself.
                val item = resolveDuplicateItem(it, productInfoList)

                val isDoc = item is BorrowerDashboardItem.DocCardItem
                // Hidden doc cards get no view at all.
                if (isDoc && (item as BorrowerDashboardItem.DocCardItem).isHidden) {
                    return@forEach
                }

                val view = borrowerDashboardViewHandler.createItemView(item)
                binding.borrowerDashboardList.addView(view)
                (requireActivity() as BorrowerDashboardActivity).applyItemStyle(binding.borrowerDashboardList.children.last(), item)

                if (isDoc) {
                    val card = item as BorrowerDashboardItem.DocCardItem
                    // The card view follows the item's status through its own observer, bound to
                    // the view lifecycle.
                    card.statusLiveData.observe(viewLifecycleOwner, (view as DashboardDocCard).cardObserver)

                    // Clears the flag again after rendering, so it is false once the card is on
                    // screen.
                    card.isSelected = false
                }
            }
        }
    }

    // While drafts are pending, a doc card is replaced by a copy of the selected card with the same key
    fun resolveDuplicateItem(borrowerDashboardItem: BorrowerDashboardItem, items: List<BorrowerDashboardItem>): BorrowerDashboardItem {
        // Only doc cards are ever replaced, and only while the drafts value is non-null and
        // non-empty.
        if (borrowerDashboardItem is BorrowerDashboardItem.DocCardItem) {
            val drafts = dashboardViewModel.drafts.value
            if (!drafts.isNullOrEmpty()) {
                val resolved =
                    items.firstOrNull {
                        it is BorrowerDashboardItem.DocCardItem &&
                                it.isSelected &&
                                !it.key.isNullOrEmpty() && it.key == borrowerDashboardItem.key
                    } as BorrowerDashboardItem.DocCardItem?

                if (resolved != null) {
                    // The copy, not the list's own item, is rendered, and the list item keeps its
                    // selected flag set.
                    val clone = resolved.copy()
                    (items[items.indexOf(resolved)] as BorrowerDashboardItem.DocCardItem).isSelected = true
                    return clone
                }
            }
        }
        return borrowerDashboardItem
    }

    private fun setupSubmitButton() {
        binding.submitButton.setVisible()
        // Each render registers this drafts observer again with the view lifecycle owner.
        dashboardViewModel.drafts.observe(viewLifecycleOwner) {
            updateSubmitButton(binding, it)
        }
        binding.submitButton.setOnClickListener {
            onSubmitClicked(it)
        }
    }

    private fun onSubmitClicked(view: View) {
        // Turns off the submit button, the chat button and the list items until a submit status
        // arrives.
        setControlsEnabled(false)
        dashboardViewModel.submitDrafts()
    }

    private fun updateSubmitButton(
        binding: BorrowerDashboardFolderBinding,
        leftoverDrafts: List<BorrowerDashboardItem.DocCardItem>,
    ) {
        (requireActivity() as BorrowerDashboardActivity).pendingChangeCount = leftoverDrafts.size

        binding.submitButton.elevation = 0f
        if (leftoverDrafts.isNotEmpty()) {
            binding.submitButton.isEnabled = true
            binding.submitButton.text = getString(R.string.submit_multiple, leftoverDrafts.size)
        } else {
            binding.submitButton.isEnabled = false
            binding.submitButton.text = getString(R.string.submit)
        }
    }

    /**
     * With changeButton false, the submit button's enabled state is left untouched.
     */
    fun setControlsEnabled(enable: Boolean, changeButton: Boolean = true) {
        if (changeButton) binding.submitButton.isEnabled = enable

        val chatButton = requireActivity().findViewById<ImageView>(R.id.toolbar_chat)

        // The chat button is changed only while it is visible; disabled controls are drawn at 0.25
        // alpha.
        if (chatButton.visibility == View.VISIBLE) {
            chatButton.isClickable = enable
            chatButton.alpha = if (enable) 1f else 0.25f
        }

        // Set items in current list on / off
        val views = binding.borrowerDashboardList.children
        views.forEach {
            if (it is DashboardDocCard) {
                // Doc cards get their own enabled-state handling.
                it.setEnabledState(enable)
            }

            // Any other row with a small_button_text view is treated as a button and has its
            // clickability and alpha toggled.
            val itemHasButton = it.findViewById<View>(R.id.small_button_text) != null

            if (itemHasButton) {
                it.isClickable = enable
                it.alpha = if (enable) 1f else 0.25f
            }
        }
    }

    fun reloadAssignments() {
        // The results reach the screen through the view model's observers rather than a return
        // value.
        dashboardViewModel.loadAssignments()
    }

    override fun onActionSelected(assignment: Assignment, actionOption: ActionOption) {
        // Keys with no branch here are ignored.
        when (actionOption.key) {
            "accept" -> {
                // Accept, view and print load the same way; launchDocumentOrAuth uses the key to
                // choose sharing and the accept flag.
                addToViewModel(
                    assignmentsProvider.loadAssignment(assignment).subscribe(
                        { response -> launchDocumentOrAuth(actionOption, assignment, response) },
                        ::handleLoadError
                    )
                )
            }
            "view", "print" -> {
                addToViewModel(
                    assignmentsProvider.loadAssignment(assignment).subscribe(
                        { response -> launchDocumentOrAuth(actionOption, assignment, response) },
                        ::handleLoadError
                    )
                )
            }
            "upload", "upload_disclosure_doc" -> {
                // The loan id comes from the activity's borrower context, or an empty string when
                // there is none; the request's guid is empty.
                val loanId = LoanId(LoanEntityType.LOAN, (requireActivity() as BorrowerDashboardActivity).borrowerContext?.id ?: "")
                val docRequest = DocRequest(
                    guid = "",
                    loanId = loanId
                )
                uploadDoc(assignment, docRequest)
            }
            "scan", "scan_disclosure_doc" -> {
                val loanId = LoanId(LoanEntityType.LOAN, (requireActivity() as BorrowerDashboardActivity).borrowerContext?.id ?: "")
                val docRequest = DocRequest(
                    guid = "",
                    loanId = loanId
                )
                scanDoc(assignment, loanReview = docRequest)
            }

            "esign" -> {
                // The loading dialog is dismissed on both the success path and the error path.
                val loading = LoadingDialog.create(requireContext(), R.string.disclosures_loading_esign)
                addToViewModel(
                    assignmentsProvider.loadAssignment(assignment).subscribe(
                        { response -> handleEsignResponse(loading, actionOption, assignment, response) },
                        dismissAndHandleLoadError(loading)
                    )
                )
            }

            "contact" -> {
                val contact = assignment.assignee
                val contactId = contact?.contactID

                // A contact id holding a guid opens the sheet by id. Otherwise the sheet is built
                // from the assignee. With no assignee, nothing opens.
                if (contactId != null && ContactJsonHelper.hasGuid(contactId)) {
                    ContactBottomSheet
                        .newInstance(contactId)
                        .show(childFragmentManager, "ContactBottomSheet")
                } else if (contact != null) {
                    ContactBottomSheet
                        .newAssignmentSheet(contact)
                        .show(childFragmentManager, "ContactBottomSheet")
                }
            }
        }
    }

    private fun launchDocumentOrAuth(actionOption: ActionOption, assignment: Assignment, response: AssignmentRedirectResponse) {
        // Without two-factor, the URL opens in the PDF viewer. Accept turns sharing off and the
        // accept flag on, while view and print allow sharing.
        if (!response.isTwoFactorNeeded) {
            val url = response.url
            val bottomSheetIntent = Intent(requireContext(), PdfViewerActivity::class.java).apply {
                putExtra("URL_EXTRA", url)
                putExtra("URL_DIRECT", true)
                putExtra("ALLOW_SHARE", if (actionOption.key == "accept") false else true)
                putExtra("ACCEPT_EXTRA", actionOption.key == "accept")
            }
            // The request codes here are 6 for accept, 5 for view and 7 for print.
            startActivityForResult(bottomSheetIntent, requestCodeFor(actionOption))
        } else {
            // When two-factor is required, the assignment and option go to TwoFactorAuthDialog
            // with origin 103 and request code 11.
            val intent = Intent(requireContext(), TwoFactorAuthDialog::class.java).apply {
                putExtra("assignment", assignment)
                putExtra("actionOption", actionOption)
                putExtra("origin", 103)
            }
            startActivityForResult(intent, 11)
        }
    }

    private fun handleEsignResponse(
        loading: LoadingDialog,
        actionOption: ActionOption,
        assignment: Assignment,
        response: AssignmentRedirectResponse
    ) {
        // This handler runs only on success; the error path dismisses the loading dialog before
        // handleLoadError and does not dismiss it here.
        loading.dismiss()
        if (!response.isTwoFactorNeeded) {
            // When the response does not allow mobile completion, a non-cancelable dialog with
            // only an OK button is shown instead.
            if (response.allowOnMobile) {
                // docmagic URLs open through openContactLink with auto launch, pdf and view use
                // the PDF viewer with sharing allowed, and any other type opens in EsignActivity.
                when (response.urlType) {
                    "docmagic" -> {
                        requireActivity().openContactLink(ContactLink(url = response.url, fullscreen = true), false)
                    }
                    "pdf", "view" -> {
                        val bottomSheetIntent = Intent(context, PdfViewerActivity::class.java).apply {
                            putExtra("URL_EXTRA", response.url)
                            putExtra("URL_DIRECT", true)
                            putExtra("ALLOW_SHARE", true)
                            putExtra("ACCEPT_EXTRA", false)
                        }
                        startActivityForResult(bottomSheetIntent, requestCodeFor(actionOption))
                    }
                    else -> {
                        val intent = Intent(requireContext(), EsignActivity::class.java)
                        intent.putExtra("esign_url", response.url)
                        intent.putExtra("title", assignment.label)
                        // For esign the request code is 8, with the assignment label passed as the
                        // title.
                        startActivityForResult(intent, requestCodeFor(actionOption))
                    }
                }
            } else {
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.unable_to_complete_on_mobile)
                    .setMessage(R.string.unable_to_complete_on_mobile_message)
                    .setPositiveButton(R.string.basic_ok, null)
                    .setCancelable(false)
                    .show()
            }
        } else {
            // This is the same two-factor hand-off as launchDocumentOrAuth, with the same extras
            // and request code 11.
            val intent = Intent(requireContext(), TwoFactorAuthDialog::class.java).apply {
                putExtra("assignment", assignment)
                putExtra("actionOption", actionOption)
                putExtra("origin", 103)
            }
            startActivityForResult(intent, 11)
        }
    }

    private fun requestCodeFor(actionOption: ActionOption) =
        when (actionOption.key) {
            "esign" -> 8
            "view" -> 5
            "print" -> 7
            "accept" -> 6
            "upload" -> 1
            "upload_disclosure_doc" -> 9
            "custom_form_request" -> 10
            else -> -1
        }

    /**
     * The refresh argument is ignored; every call reloads the assignments.
     */
    override fun refreshViews(refresh: Boolean) {
        reloadAssignments()
    }
}
