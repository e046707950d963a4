/*
 * Shows a borrower's completed loan tasks as a scrolling list of cards and handles the actions a
 * borrower picks on a disclosure assignment. When the view is created, the fragment asks the
 * shared activity view model to check the borrower context parsed by the host activity. The result
 * comes back through the dashboardContext observer, which shows a notice once and reloads tasks,
 * or blocks the screen until another context is picked. Each emission of dashboardItems clears the
 * refresh spinner and rebuilds the list from scratch. Actions load assignment URLs and open an
 * e-sign, PDF, contact, scan or upload flow, sending two-factor cases to a dialog first.
 */
package com.ralmetia.borrower.dashboard.controllers

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import borrower.BorrowerContext
import com.ralmetia.auth.controllers.BorrowerContextPickerActivity
import com.ralmetia.borrower.dashboard.views.DashboardDocCard
import com.ralmetia.contacts.controllers.ContactBottomSheet
import com.ralmetia.loans.client.activities.EsignActivity
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.dialogs.DisclosureAssignmentBottomSheet
import com.ralmetia.loans.client.fragments.DocHandlerFragment
import com.ralmetia.pdf.PdfViewerActivity
import com.ralmetia.twoFactorAuth.controllers.TwoFactorAuthDialog
import app.contact.ContactJsonHelper
import app.contact.ContactLink
import app.dashboard.items.BorrowerDashboardViewFactory
import app.dashboard.items.BorrowerDashboardViewModel
import databinding.CompletedTasksBinding
import app.di.ScreenVisitor
import app.ext.SwipeRefreshStyler
import app.ext.openContactLink
import app.ext.setGone
import items.BorrowerDashboardItem
import javax.inject.Inject
import app.loan2.ActionOption
import app.loan2.Assignment
import app.loan2.DocRequest
import app.loan2.LoanEntityType
import app.loan2.LoanId
import app.loans2.AssignmentRepository
import app.loans2.RedirectImageLoader
import app.contacts3.SessionProfileRepository
import dialogs.LoadingDialog
import ui.SnackbarHelper

/**
 * Expects to be hosted by BorrowerDashboardActivity, since many methods cast the activity or
 * context to it without a check.
 */
class BorrowerDashboardCompletedTasksFragment : DocHandlerFragment(), DisclosureAssignmentBottomSheet.RequestHandler {

    /**
     * Set by the visitor in injectComponent, so it must not be read before injection has run.
     */
    @Inject
    lateinit var assignmentsProvider: AssignmentRepository

    @Inject
    lateinit var sessionProfileRepository: SessionProfileRepository

    /**
     * Scoped to the activity, so this view model and its LiveData are shared with the host
     * activity and any other fragment it holds.
     */
    val dashboardViewModel: BorrowerDashboardViewModel by activityViewModels()
    @Inject
    lateinit var redirectImageLoader: RedirectImageLoader

    /**
     * Read once in onViewCreated; a null value becomes an empty contextId on the activity and a
     * null loan id in the view model.
     */
    private var pendingFilter: String? = null
    /**
     * Created in onViewCreated before the items observer is registered, so renderItems can rely on
     * it being set.
     */
    lateinit var borrowerDashboardViewHandler: BorrowerDashboardViewFactory

    /**
     * Assigned in onCreateView and used by every later lifecycle method.
     */
    private lateinit var binding: CompletedTasksBinding

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitBorrowerDashboardCompletedTasksFragment(this)
    }

    /**
     * Reloads on both show and hide, because the flag is not checked.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        reloadTasks()
    }

    /**
     * Setup order matters: observers are registered before validation starts, so the validation
     * result and later task lists reach this view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.swipeContainer.let {
            SwipeRefreshStyler.applyRefreshColors(it)
        }
        // A pull to refresh reloads tasks; the spinner is cleared when dashboardItems next emits.
        binding.swipeContainer.setOnRefreshListener {
            dashboardViewModel.loadDashboardLoanTasks()
        }
        val filter = pendingFilter
        (context as BorrowerDashboardActivity).contextId = filter ?: ""
        // Passes the pending filter, which may be null, to the view model before any task load
        // starts below.
        dashboardViewModel.setLoanId(filter)
        borrowerDashboardViewHandler =
            BorrowerDashboardViewFactory(requireActivity() as BorrowerDashboardActivity)
        // Every emission stops the spinner and rebuilds the whole list.
        dashboardViewModel.dashboardItems.observe(viewLifecycleOwner) {
            binding.swipeContainer.isRefreshing = false
            renderItems(it)
        }
        // A null context means validation failed, and a non-null one means the tasks for it can be
        // loaded.
        dashboardViewModel.dashboardContext.observe(viewLifecycleOwner) { context ->
            if (context != null) {
                // Clearing the flag here makes the notice show once per change, not on every
                // emission of the same context.
                if (dashboardViewModel.contextChanged) {
                    dashboardViewModel.contextChanged = false
                    // For example, a LOAN context labelled "Smith" gives "Viewing loan for Smith",
                    // and any other kind gives "Viewing Smith".
                    val prefix =
                        if (context.kind == BorrowerContext.ContextKind.LOAN) "Viewing loan for " else "Viewing "
                    val snackbarText = "$prefix${context.label}"
                    // The notice closes by its X action or after 5000 ms.
                    val snackbar = SnackbarHelper.make(view, snackbarText)
                    snackbar
                        .setAction("X") {
                            snackbar.dismiss()
                        }
                        .setDuration(5000)
                        .show()
                }
                reloadTasks()
            } else {
                // Validation failed - show dialog and navigate to picker
                binding.swipeContainer.isRefreshing = false
                // Cannot be cancelled, so the only way out of this dialog is its button, which
                // opens the context picker.
                AlertDialog.Builder(requireContext())
                    .setTitle(getString(R.string.context_validation_failed_title))
                    .setMessage(getString(R.string.context_validation_failed_subject))
                    .setPositiveButton(getString(R.string.context_validation_failed_action)) { _, _ ->
                        val intent = Intent(requireActivity(), BorrowerContextPickerActivity::class.java)
                        startActivity(intent)
                    }
                    .setCancelable(false)
                    .show()
            }
        }

        // Starts validation only if no refresh is running; the spinner is set first, so the
        // onResume check that follows skips a second load on first start.
        if (!binding.swipeContainer.isRefreshing) {
            binding.swipeContainer.isRefreshing = true
            val activity = requireActivity() as BorrowerDashboardActivity
            val borrowerContext = activity.parseBorrowerContext()
            dashboardViewModel.validateContext(borrowerContext)
        }
    }

    /**
     * Stores the binding before returning its root, so onViewCreated can use it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = CompletedTasksBinding.inflate(layoutInflater, container, false).also { binding = it }
        .root


    /**
     * Used both on visibility changes and after a valid context arrives.
     */
    fun reloadTasks() {
        dashboardViewModel.refreshTasks()
    }

    /**
     * Rebuilds the list from the given items, merging draft duplicates and opening a pending
     * disclosure if one of the task cards matches it.
     */
    private fun renderItems(items: MutableList<BorrowerDashboardItem>) {
        // Old views are dropped, so each call draws the full list again rather than updating it.
        binding.borrowerDashboardList.removeAllViews()
        if (items.isNotEmpty()) {
            // The spacer is appended to the list that was passed in, so the check on the last item
            // keeps a re-render of the same list from adding a second spacer.
            if (items.last() !is BorrowerDashboardItem.SpacerItem) {
                items += BorrowerDashboardItem.SpacerItem(8.0)
            }
            // The skip flag is read before merging, because mergeDuplicateItem may set it on a
            // later item in this same pass.
            items.forEach { originalItem ->
                val skipped = (originalItem as? BorrowerDashboardItem.DocCardItem)?.isSkipped == true
                // Merge duplicate cards: if a draft exists for the same label, render a copy of the draft instead
                val item = mergeDuplicateItem(originalItem, items)
                val isDocCard = item is BorrowerDashboardItem.DocCardItem
                // A non-doc card is always drawn; a doc card is drawn only when its original was
                // not flagged as skipped.
                if (!isDocCard || !skipped) {
                    val view = borrowerDashboardViewHandler.createItemView(item)
                    binding.borrowerDashboardList.addView(view)
                    (requireActivity() as BorrowerDashboardActivity).applyItemStyle(
                        binding.borrowerDashboardList.children.last(),
                        item
                    )
                    if (isDocCard) {
                        val docCardItem = item as BorrowerDashboardItem.DocCardItem
                        // The card view observes its item's state for as long as the view
                        // lifecycle lasts, so observation ends when the view is destroyed.
                        docCardItem.cardState.observe(viewLifecycleOwner, (view as DashboardDocCard).cardObserver)
                        docCardItem.isSkipped = false
                    }
                }
                (originalItem as? BorrowerDashboardItem.DocCardItem)?.isSkipped = false
                // Handle automatic openDisclosure for disclosure assignments
                if (item is BorrowerDashboardItem.TaskCardItem && item.type == "DisclosureAssignment") {
                    // The pending GUID is cleared before the click, so a later render of the same
                    // list does not open the assignment again.
                    val assignment = item.assignment
                    if (assignment != null &&
                        assignment.guid == (requireActivity() as BorrowerDashboardActivity).openDisclosure
                    ) {
                        (requireActivity() as BorrowerDashboardActivity).openDisclosure = ""
                        (requireActivity() as BorrowerDashboardActivity).onDashboardItemClicked(item)
                    }
                }
            }
        }
    }

    /**
     * Types not listed below do nothing, since the when has no else branch.
     */
    override fun onActionSelected(assignment: Assignment, actionOption: ActionOption) {
        when (actionOption.type) {
            "esign" -> {
                val dialog = LoadingDialog.create(
                    requireContext(),
                    R.string.disclosures_loading_esign
                )
                // The loading dialog is dismissed on success here and by dismissAndHandleLoadError
                // on failure.
                addToViewModel(
                    assignmentsProvider.loadAssignment(assignment)
                        .subscribe(
                            { assignmentUrlsAndPurl ->
                                dialog.dismiss()
                                // Two-factor takes priority: the mobile check and URL type are
                                // looked at only when no second factor is needed.
                                if (!assignmentUrlsAndPurl.isTwoFactorNeeded) {
                                    if (assignmentUrlsAndPurl.allowOnMobile) {
                                        // "docmagic" opens as a full-screen link, "pdf" and "view"
                                        // open the PDF viewer with sharing on, and any other type
                                        // opens the e-sign screen titled with the assignment
                                        // label.
                                        when (assignmentUrlsAndPurl.urlType) {
                                            "docmagic" -> openContactLink(
                                                requireActivity(),
                                                ContactLink(url = assignmentUrlsAndPurl.url, fullscreen = true),
                                                false
                                            )
                                            "pdf", "view" -> {
                                                val intent =
                                                    Intent(context, PdfViewerActivity::class.java)
                                                intent.putExtra(
                                                    "URL_EXTRA",
                                                    assignmentUrlsAndPurl.url
                                                )
                                                intent.putExtra("URL_DIRECT", true)
                                                intent.putExtra("ALLOW_SHARE", true)
                                                intent.putExtra("ACCEPT_EXTRA", false)
                                                startActivityForResult(
                                                    intent,
                                                    actionRequestCode(actionOption)
                                                )
                                            }
                                            else -> {
                                                val esignIntent = Intent(
                                                    requireContext(),
                                                    EsignActivity::class.java
                                                )
                                                esignIntent.putExtra(
                                                    "esign_url",
                                                    assignmentUrlsAndPurl.url
                                                )
                                                esignIntent.putExtra(
                                                    "title",
                                                    assignment.label
                                                )
                                                startActivityForResult(
                                                    esignIntent,
                                                    actionRequestCode(actionOption)
                                                )
                                            }
                                        }
                                    } else {
                                        // Show alert: unable to complete on mobile
                                        val alertDialog = AlertDialog.Builder(requireContext())
                                        alertDialog.setTitle(R.string.unable_to_complete_on_mobile)
                                        alertDialog.setMessage(R.string.unable_to_complete_on_mobile_message)
                                        alertDialog.setPositiveButton(R.string.basic_ok, null)
                                        alertDialog.setCancelable(false)
                                        alertDialog.show()
                                    }
                                } else {
                                    // Start TwoFactorAuthDialog for result
                                    val intent = Intent(requireContext(), TwoFactorAuthDialog::class.java)
                                    intent.putExtra("assignment", assignment)
                                    intent.putExtra("actionOption", actionOption)
                                    intent.putExtra("origin", 103)
                                    // Request code 11 is not one of the values actionRequestCode
                                    // returns, so this result can be told apart from the action
                                    // results.
                                    startActivityForResult(intent, 11)
                                }
                            },
                            dismissAndHandleLoadError(dialog)
                        )
                )
            }
            "scan" -> {
                // The loan id comes from the activity's borrower context, or an empty id if there
                // is none; the request name is left empty.
                scanDoc(
                    assignment,
                    loanReview = DocRequest(
                        loanId = LoanId(
                            LoanEntityType.LOAN,
                            (requireActivity() as BorrowerDashboardActivity).borrowerContext?.id
                                ?: ""
                        ),
                        name = ""
                    )
                )
            }
            "scan_disclosure_doc" -> {
                scanDoc(
                    assignment,
                    loanReview = DocRequest(
                        loanId = LoanId(
                            LoanEntityType.LOAN,
                            (requireActivity() as BorrowerDashboardActivity).borrowerContext?.id
                                ?: ""
                        ),
                        name = ""
                    )
                )
            }
            "contact" -> {
                // A contact id that passes hasGuid opens the contact by id; otherwise the sheet is
                // built from the assignee, and a null assignee shows nothing.
                val contactId = assignment.assignee?.contactID
                if (contactId != null && ContactJsonHelper.hasGuid(contactId)) {
                    ContactBottomSheet.newInstance(contactId)
                        .show(childFragmentManager, "ContactBottomSheet")
                } else {
                    assignment.assignee?.let {
                        ContactBottomSheet.newAssignmentSheet(it)
                            .show(childFragmentManager, "ContactBottomSheet")
                    }
                }
            }
            "view", "print", "accept" -> {
                // No loading dialog is shown on this path, and errors go straight to
                // handleLoadError.
                addToViewModel(assignmentsProvider.loadAssignment(assignment)
                    .subscribe({ assignmentUrlsAndPurl ->
                        if (!assignmentUrlsAndPurl.isTwoFactorNeeded) {
                            val intent = Intent(requireContext(), PdfViewerActivity::class.java)
                            intent.putExtra("URL_EXTRA", assignmentUrlsAndPurl.url)
                            intent.putExtra("URL_DIRECT", true)
                            // "accept" turns sharing off and acceptance on; "view" and "print" do
                            // the reverse.
                            if (actionOption.type == "accept") {
                                intent.putExtra("ALLOW_SHARE", false)
                                intent.putExtra("ACCEPT_EXTRA", true)
                            } else {
                                intent.putExtra("ALLOW_SHARE", true)
                                intent.putExtra("ACCEPT_EXTRA", false)
                            }
                            startActivityForResult(intent, actionRequestCode(actionOption))
                        } else {
                            // Start TwoFactorAuthDialog for result
                            val intent = Intent(requireContext(), TwoFactorAuthDialog::class.java)
                            intent.putExtra("assignment", assignment)
                            intent.putExtra("actionOption", actionOption)
                            intent.putExtra("origin", 103)
                            startActivityForResult(intent, 11)
                        }
                    }, ::handleLoadError))
            }
            "upload" -> {
                // Builds the same loan DocRequest as the scan branches, then hands it to the
                // upload flow.
                uploadDoc(
                    assignment,
                    DocRequest(
                        loanId = LoanId(
                            LoanEntityType.LOAN,
                            (requireActivity() as BorrowerDashboardActivity).borrowerContext?.id
                                ?: ""
                        ),
                        name = ""
                    )
                )
            }
            "upload_disclosure_doc" -> {
                uploadDoc(
                    assignment,
                    DocRequest(
                        loanId = LoanId(
                            LoanEntityType.LOAN,
                            (requireActivity() as BorrowerDashboardActivity).borrowerContext?.id
                                ?: ""
                        ),
                        name = ""
                    )
                )
            }
        }
    }

    /**
     * Maps an action type to the request code for its launched screen; for example "print" gives
     * 7, and "scan" or "contact" fall to -1.
     */
    private fun actionRequestCode(actionOption: ActionOption): Int {
        return when (actionOption.type) {
            "view" -> 5
            "print" -> 7
            "accept" -> 6
            "esign" -> 8
            "upload_disclosure_doc" -> 9
            "custom_form_request" -> 10
            "upload" -> 1
            else -> -1
        }
    }

    /**
     * Each resume reloads tasks if no refresh is running and resets the toolbar title and the
     * bottom bar.
     */
    override fun onResume() {
        super.onResume()

        // Reload tasks unless a refresh is already running
        if (!binding.swipeContainer.isRefreshing) {
            binding.swipeContainer.isRefreshing = true
            dashboardViewModel.loadDashboardLoanTasks()
        }

        // Hides the bottom bar while this screen is shown.
        val activity = (activity as BorrowerDashboardActivity)
        activity.setToolbarTitle(activity.getString(R.string.completed_tasks))
        activity.findViewById<View>(R.id.bottom_bar_include).setGone()
    }

    /**
     * Swaps a doc card for a copy of the first draft card that has the same non-empty label, and
     * flags that draft as skipped.
     */
    fun mergeDuplicateItem(item: BorrowerDashboardItem, items: List<BorrowerDashboardItem>): BorrowerDashboardItem {
        if (item !is BorrowerDashboardItem.DocCardItem) return item
        // With no drafts in the view model the card is returned unchanged, even if draft-flagged
        // cards are in the list.
        if (dashboardViewModel.drafts.value.isNullOrEmpty()) return item
        // The search covers the whole list, including the item itself, so a draft card can match
        // itself and be replaced by its own copy.
        val duplicate = items.firstOrNull {
            it is BorrowerDashboardItem.DocCardItem && it.isDraft &&
                    !it.label.isNullOrEmpty() && it.label == item.label // is duplicate
        } as? BorrowerDashboardItem.DocCardItem
        // The copy is what gets drawn; if the draft comes later in the list than this card, its
        // flag is already set when the loop reaches it, so it is not drawn on its own.
        return if (duplicate != null) {
            duplicate.copy().also {
                // mark this item to be ignored during rendering
                duplicate.isSkipped = true
            }
        } else {
            item
        }
    }
}
