/*
 * Shows the borrower's loan dashboard. It validates the borrower context taken from the hosting
 * BorrowerDashboardActivity, then rebuilds a vertical list of item views each time the
 * activity-scoped BorrowerDashboardViewModel publishes dashboard items. The swipe-to-refresh
 * spinner acts as shared busy state: it is switched on before validateContext or refreshDashboard,
 * and switched off when items arrive or the context comes back null. Actions picked on an
 * assignment arrive in onActionSelected, which routes them to the PDF viewer, the e-sign screen, a
 * link, two-factor authentication, a contact sheet or the inherited upload and scan flows. Many
 * steps cast the host to BorrowerDashboardActivity, so the fragment only works inside that
 * activity.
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
import androidx.lifecycle.lifecycleScope
import borrower.BorrowerContext
import com.ralmetia.auth.controllers.BorrowerContextPickerActivity
import com.ralmetia.borrower.dashboard.views.DashboardDocCard
import com.ralmetia.contacts.controllers.ContactBottomSheet
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.activities.EsignActivity
import com.ralmetia.loans.client.dialogs.DisclosureAssignmentBottomSheet
import com.ralmetia.loans.client.fragments.DocHandlerFragment
import com.ralmetia.pdf.PdfViewerActivity
import com.ralmetia.twoFactorAuth.controllers.TwoFactorAuthDialog
import app.dashboard.items.BorrowerDashboardViewFactory
import app.dashboard.items.BorrowerDashboardViewModel
import app.loans2.AssignmentRepository
import app.loans2.RedirectImageLoader
import app.ui.binding.BorrowerDashboardMainFragmentBinding
import app.di.ScreenVisitor
import app.ext.SwipeRefreshStyler
import extensions.setupProfileHeader as bindProfile
import app.ext.openContactLink as navigateToLink
import app.ext.setGone
import app.ext.setVisible
import items.BorrowerDashboardItem
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingleOrNull
import app.loan2.ActionOption
import app.loan2.Assignment
import app.loan2.DocRequest
import app.loan2.LoanEntityType
import app.loan2.LoanId
import app.contact.ContactLink
import app.contact.hasGuid
import app.contacts3.SessionProfileRepository
import dialogs.LoadingDialog
import ui.SnackbarHelper

/**
 * Acts as the RequestHandler for DisclosureAssignmentBottomSheet, so both action callbacks and
 * refresh requests land here.
 */
class BorrowerDashboardMainFragment : DocHandlerFragment(), DisclosureAssignmentBottomSheet.RequestHandler {
    /**
     * Filled in through injectComponent and used in onViewCreated to load the default profile for
     * the header.
     */
    @Inject
    lateinit var profileProvider: SessionProfileRepository

    /**
     * Loads the full assignment before any view, accept, print or e-sign action is routed.
     */
    @Inject
    lateinit var assignmentsProvider: AssignmentRepository

    /**
     * Passed to the profile header binding together with logUtils.
     */
    @Inject
    lateinit var picassoUtils: RedirectImageLoader

    /**
     * Set in onCreateView. onViewCreated, onResume and showAssignments all read it, so none of
     * them may run before that.
     */
    private lateinit var binding: BorrowerDashboardMainFragmentBinding
    /**
     * Created in onViewCreated before the items observer is registered, so showAssignments can
     * always turn items into views.
     */
    lateinit var borrowerDashboardViewHandler: BorrowerDashboardViewFactory

    /**
     * Scoped to the activity, so its state outlives this fragment's view and is shared with other
     * fragments of the same activity. That state includes the contextChanged flag and the last
     * published items.
     */
    val dashboardViewModel: BorrowerDashboardViewModel by activityViewModels()

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitBorrowerDashboardMainFragment(this)
    }

    fun reloadAssignments() {
        dashboardViewModel.loadDashboardMain()
    }

    /**
     * Maps an action type to the request code passed to startActivityForResult. For example,
     * "esign" gives 8 and "accept" gives 6, while an unlisted type such as "contact" or "scan"
     * gives -1.
     */
    private fun getRequestCode(actionOption: ActionOption): Int {
        return when (actionOption.type()) {
            "upload" -> 1
            "esign" -> 8
            "print" -> 7
            "view" -> 5
            "accept" -> 6
            "upload_disclosure_doc" -> 9
            "custom_form_request" -> 10
            else -> -1
        }
    }

    /**
     * Every branch except "contact" works asynchronously. An action type that matches no branch is
     * ignored.
     */
    override fun onActionSelected(assignment: Assignment, actionOption: ActionOption) {
        when (actionOption.type()) {
            "accept",
            "view",
            "print" -> {
                // The loaded assignment decides the route. Without two-factor, the PDF viewer
                // opens its url directly; otherwise the two-factor screen starts instead.
                addToViewModel(
                    assignmentsProvider.loadAssignment(assignment)
                        .subscribe({ loadedAssignment ->
                            if (!loadedAssignment.isTwoFactorNeeded) {
                                val id = loadedAssignment.url
                                val intent = Intent(requireContext(), PdfViewerActivity::class.java)
                                intent.putExtra("URL_EXTRA", id)
                                intent.putExtra("URL_DIRECT", true)
                                // Accept mode turns sharing off and flags the viewer for
                                // acceptance, while view and print allow sharing.
                                if (actionOption.type() == "accept") {
                                    intent.putExtra("ALLOW_SHARE", false)
                                    intent.putExtra("ACCEPT_EXTRA", true)
                                } else {
                                    intent.putExtra("ALLOW_SHARE", true)
                                    intent.putExtra("ACCEPT_EXTRA", false)
                                }
                                // The code comes from getRequestCode, so "view" starts with 5,
                                // "accept" with 6 and "print" with 7.
                                startActivityForResult(intent, getRequestCode(actionOption))
                            } else {
                                // The original assignment, not the loaded one, is attached along
                                // with the chosen option. Both two-factor paths use request code
                                // 11 and origin 103.
                                val intent = Intent(requireContext(), TwoFactorAuthDialog::class.java)
                                intent.putExtra("assignment", assignment)
                                intent.putExtra("actionOption", actionOption)
                                intent.putExtra("origin", 103)
                                startActivityForResult(intent, 11)
                            }
                        }, this::handleLoadError)
                )
            }

            "contact" -> {
                // A contact id that passes hasGuid opens the sheet by id. Otherwise the sheet is
                // built from the assignee object itself, and with no assignee nothing is shown.
                val contact = assignment.assignee
                val contactId = contact?.contactID
                if (contactId != null && hasGuid(contactId)) {
                    ContactBottomSheet.newInstance(contactId).show(childFragmentManager, "ContactBottomSheet")
                } else if (contact != null) {
                    ContactBottomSheet.newAssignmentSheet(contact).show(childFragmentManager, "ContactBottomSheet")
                }
            }

            "esign" -> {
                // The loading dialog is dismissed on success and on failure; if the load fails,
                // handleLoadError is called after the dialog is dismissed.
                val progressDialog = LoadingDialog
                    .show(requireContext(), R.string.disclosures_loading_esign)
                // Uses the same loading path as view and accept, but here the loaded result picks
                // among a link, the PDF viewer and the e-sign screen.
                addToViewModel(
                    assignmentsProvider.loadAssignment(assignment)
                        .subscribe({ loadedAssignment ->
                            progressDialog.dismiss()
                            // Mobile support is only checked once no two-factor step is needed.
                            if (!loadedAssignment.isTwoFactorNeeded) {
                                if (loadedAssignment.allowOnMobile) {
                                    // The url type picks the screen. "docmagic" opens as a
                                    // full-screen contact link, "view" and "pdf" open the PDF
                                    // viewer with sharing on, and any other type goes to
                                    // EsignActivity with the assignment label as its title.
                                    when (loadedAssignment.urlType) {
                                        "docmagic" -> {
                                            requireActivity().navigateToLink(
                                                ContactLink(url = loadedAssignment.url, fullscreen = true),
                                                false,
                                            )
                                        }

                                        "view",
                                        "pdf" -> {
                                            val id = loadedAssignment.url
                                            val intent = Intent(context, PdfViewerActivity::class.java)
                                            intent.putExtra("URL_EXTRA", id)
                                            intent.putExtra("URL_DIRECT", true)
                                            intent.putExtra("ALLOW_SHARE", true)
                                            intent.putExtra("ACCEPT_EXTRA", false)
                                            // The action type here is "esign", so this PDF viewer
                                            // starts with request code 8.
                                            startActivityForResult(intent, getRequestCode(actionOption))
                                        }

                                        else -> {
                                            val intent = Intent(requireContext(), EsignActivity::class.java)
                                            intent.putExtra("esign_url", loadedAssignment.url)
                                            intent.putExtra("title", assignment.label)
                                            // Also starts with request code 8 from getRequestCode.
                                            startActivityForResult(intent, getRequestCode(actionOption))
                                        }
                                    }
                                } else {
                                    // An assignment not allowed on mobile gets a non-cancelable
                                    // notice with only an OK button, and no screen is started.
                                    val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
                                    builder.setTitle(R.string.unable_to_complete_on_mobile)
                                    builder.setMessage(R.string.unable_to_complete_on_mobile_message)
                                    builder.setPositiveButton(R.string.basic_ok, null)
                                    builder.setCancelable(false)
                                    builder.show()
                                }
                            } else {
                                // Uses the same two-factor handoff as the view branch.
                                val intent = Intent(requireContext(), TwoFactorAuthDialog::class.java)
                                intent.putExtra("assignment", assignment)
                                intent.putExtra("actionOption", actionOption)
                                intent.putExtra("origin", 103)
                                startActivityForResult(intent, 11)
                            }
                        }, dismissAndHandleLoadError(progressDialog))
                )
            }

            "upload",
            "upload_disclosure_doc" -> {
                // Builds a loan-level DocRequest from the id of the borrower context held by
                // BorrowerDashboardActivity, then hands it to the inherited uploadDoc.
                uploadDoc(
                    assignment,
                    DocRequest(
                        name = "",
                        loanId = LoanId(
                            LoanEntityType.LOAN,
                            (requireActivity() as BorrowerDashboardActivity).borrowerContext?.id() ?: ""
                        )
                    )
                )
            }

            "scan",
            "scan_disclosure_doc" -> {
                // Builds the same request as the upload branch and passes it to the inherited
                // scanDoc through its loanReview parameter.
                scanDoc(
                    assignment,
                    loanReview = DocRequest(
                        name = "",
                        loanId = LoanId(
                            LoanEntityType.LOAN,
                            (requireActivity() as BorrowerDashboardActivity).borrowerContext?.id() ?: ""
                        )
                    )
                )
            }
        }
    }

    /**
     * The refresh flag is ignored, so every request reloads the dashboard.
     */
    override fun onRefreshRequested(refresh: Boolean) {
        reloadAssignments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BorrowerDashboardMainFragmentBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    /**
     * A refresh that onViewCreated started may still be showing here, and then no second refresh
     * is started. After returning from another screen the spinner is off, so the dashboard
     * refreshes.
     */
    override fun onResume() {
        super.onResume()
        if (!binding.swipeContainer.isRefreshing) {
            binding.swipeContainer.setRefreshing(true)
            dashboardViewModel.refreshDashboard()
        }

        val activity = this.activity as BorrowerDashboardActivity
        activity.setToolbarTitle(activity.getString(R.string.my_loan_title))
        // Showing the bottom bar here matters for showAssignments, which copies its visibility to
        // the footer.
        activity.findViewById<View>(R.id.bottom_bar_include).setVisible()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SwipeRefreshStyler.applyRefreshColors(binding.swipeContainer)
        // A pull refreshes the dashboard without validating the context again.
        binding.swipeContainer.setOnRefreshListener { dashboardViewModel.refreshDashboard() }
        borrowerDashboardViewHandler = BorrowerDashboardViewFactory(requireActivity() as BorrowerDashboardActivity)

        // A non-null context means validation succeeded. The snackbar appears only when
        // contextChanged is set, and the flag is cleared first so later emissions of the same
        // context don't repeat it. The assignments are then reloaded.
        dashboardViewModel.dashboardContext.observe(viewLifecycleOwner) { context ->
            if (context != null) {
                // Show "Viewing ..." snackbar if context just changed
                if (dashboardViewModel.contextChanged) {
                    dashboardViewModel.contextChanged = false
                    // For example, a LOAN context named "Main St" gives "Viewing loan for Main
                    // St", while any other kind gives just "Viewing Main St".
                    val msg = if (context.kind() == BorrowerContext.ContextKind.LOAN) {
                        "Viewing loan for ${context.name()}"
                    } else {
                        "Viewing ${context.name()}"
                    }
                    val snackbar = SnackbarHelper.make(view, msg)
                    snackbar.setAction("X") { snackbar.dismiss() }
                        .setDuration(5000)
                        .show()
                }
                reloadAssignments()
            } else {
                // A null context means validation failed. The spinner stops, and a non-cancelable
                // dialog leaves the context picker as the only way forward.
                binding.swipeContainer.setRefreshing(false)
                // Context validation failed — show contextual error
                AlertDialog.Builder(requireContext())
                    .setTitle(getString(R.string.context_validation_failed_title))
                    .setMessage(getString(R.string.context_validation_failed_subject))
                    .setPositiveButton(getString(R.string.context_validation_failed_action)) { _, _ ->
                        startActivity(
                            Intent(requireActivity(), BorrowerContextPickerActivity::class.java)
                        )
                    }
                    .setCancelable(false)
                    .show()
            }
        }

        // Runs on the fragment's lifecycle scope. An empty result leaves the header untouched.
        lifecycleScope.launch {
            val profile = profileProvider.loadDefaultProfile(false).awaitSingleOrNull()
            if (profile != null) {
                (requireActivity() as BorrowerDashboardActivity).bindProfile(profile, picassoUtils, logUtils)
            }
        }

        // Each emission ends the refresh and rebuilds the whole list from scratch.
        dashboardViewModel.dashboardItems.observe(viewLifecycleOwner) { list ->
            binding.swipeContainer.setRefreshing(false)
            showAssignments(list)
        }

        // Starts validation of the context parsed by the activity, but only when no refresh is
        // already showing.
        if (!binding.swipeContainer.isRefreshing) {
            binding.swipeContainer.setRefreshing(true)
            dashboardViewModel.validateContext((requireActivity() as BorrowerDashboardActivity).parseBorrowerContext())
        }
    }

    /**
     * Removing all views first keeps repeated emissions from stacking copies. An empty list leaves
     * the container empty but still updates the footer.
     */
    private fun showAssignments(list: MutableList<BorrowerDashboardItem>) {
        binding.borrowerDashboardList.removeAllViews()

        if (list.isNotEmpty()) {
            // Make sure the list ends with a spacer
            if (list.last() !is BorrowerDashboardItem.SpacerItem) {
                // The list is changed in place, so the caller's list keeps the spacer too. The
                // last-item check stops a second spacer when the same list is shown again; for
                // example, three cards become three cards plus an 8.0 spacer.
                list.add(BorrowerDashboardItem.SpacerItem(8.0))
            }
            for (item in list) {
                val itemView = borrowerDashboardViewHandler.createItemView(item)
                binding.borrowerDashboardList.addView(itemView)

                (requireActivity() as BorrowerDashboardActivity).applyItemStyle(
                    binding.borrowerDashboardList.children.last(),
                    item
                )

                if (item is BorrowerDashboardItem.DocCardItem) {
                    // The factory must return a DashboardDocCard for a DocCardItem, or this cast
                    // throws. The card's observer then follows the item's status until the view
                    // lifecycle ends.
                    item.documentStatus().observe(viewLifecycleOwner, (itemView as DashboardDocCard).cardObserver)
                }
            }
        }

        // The footer follows the visibility of the bottom bar
        val bottomBar: View = requireActivity().findViewById(R.id.bottom_bar_include)
        // Reads the bottom bar's current visibility, which onResume sets to visible.
        if (bottomBar.visibility == View.VISIBLE) {
            binding.footer.root.setVisible()
        } else {
            binding.footer.root.setGone()
        }
    }
}
