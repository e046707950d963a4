/*
 * Shows the borrower's loan progress as a list of card views, using the same view model instance
 * as the details fragment because both obtain it from the host activity. onViewCreated sets up
 * swipe-to-refresh and the two observers, then requests context validation; a non-null context
 * calls loadDashboardLoanProgress, while null stops the spinner and shows a dialog leading to the
 * context picker. Item deliveries stop the spinner and replace every card. isRefreshing on the
 * swipe container decides whether onViewCreated or onResume may start a load.
 */
package com.ralmetia.borrower.dashboard.controllers

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import com.google.android.material.snackbar.Snackbar
import com.ralmetia.auth.controllers.BorrowerContextPickerActivity
import com.ralmetia.borrower.dashboard.views.DashboardDocCard
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.loans.client.R
import app.contacts3.SessionProfileRepository
import borrower.BorrowerContext
import borrower.BorrowerContext.ContextKind
import app.dashboard.items.BorrowerDashboardViewFactory
import app.dashboard.items.BorrowerDashboardViewModel
import app.ui.binding.LoanProgressBinding
import app.di.ScreenVisitor
import app.ext.applyRefreshColors
import app.ext.setGone as gone
import ui.SnackbarHelper
import items.BorrowerDashboardItem
import items.BorrowerDashboardItem.DocCardItem
import items.BorrowerDashboardItem.SpacerItem
import javax.inject.Inject
import app.loans2.AssignmentRepository
import app.loans2.RedirectImageLoader

class BorrowerDashboardLoanProgressFragment : SNFragment() {

    @Inject
    lateinit var assignmentsProvider: AssignmentRepository

    @Inject
    lateinit var profileProvider: SessionProfileRepository

    @Inject
    lateinit var borrowerDashboardViewHandler: BorrowerDashboardViewFactory

    @Inject
    lateinit var imageLoader: RedirectImageLoader

    /**
     * Activity-scoped, so contextChanged and dashboard items are shared with the details fragment.
     */
    private val viewModel: BorrowerDashboardViewModel by activityViewModels()

    /**
     * Set in onCreateView; earlier access throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: LoanProgressBinding

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent
            .visitBorrowerDashboardLoanProgressFragment(this)
    }

    /**
     * Items produced by this load arrive through dashboardItems.
     */
    fun reloadLoanProgress() {
        viewModel.loadDashboardLoanProgress()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        LoanProgressBinding.inflate(layoutInflater, container, false).apply {
            binding = this
        }.root

    /**
     * On first display the flag was already set in onViewCreated, so this refresh only runs on
     * later resumes after a delivery cleared it.
     */
    override fun onResume() {
        super.onResume()
        if (!binding.swipeContainer.isRefreshing) {
            binding.swipeContainer.isRefreshing = true
            viewModel.refreshDashboard()
        }

        // Toolbar setup
        with(activity as BorrowerDashboardActivity) {
            // Title and hidden bottom bar are reapplied on every resume; the cast needs
            // BorrowerDashboardActivity as host.
            setToolbarTitle(getString(R.string.progress))
            findViewById<View>(R.id.bottom_bar_include).gone()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // SwipeRefreshLayout setup
        binding.swipeContainer.applyRefreshColors()
        binding.swipeContainer.setOnRefreshListener { refreshLoans() }

        // Dashboard view handler setup
        borrowerDashboardViewHandler = BorrowerDashboardViewFactory(requireActivity() as BorrowerDashboardActivity)

        // Tied to viewLifecycleOwner, so these observers end with the view.
        viewModel.dashboardItems.observe(viewLifecycleOwner) {
            onLoansLoaded(it)
        }

        viewModel.dashboardContext.observe(viewLifecycleOwner) {
            onLoanDetailsChanged(view, it)
        }

        // Initial data load
        if (!binding.swipeContainer.isRefreshing) {
            binding.swipeContainer.isRefreshing = true
            // The spinner stays on until items arrive or the context comes back null.
            viewModel.validateContext((requireActivity() as BorrowerDashboardActivity).parseBorrowerContext())
        }
    }

    private fun refreshLoans() {
        viewModel.refreshDashboard()
    }

    private fun onLoansLoaded(items: MutableList<BorrowerDashboardItem>) {
        binding.swipeContainer.isRefreshing = false
        renderCards(items)
    }

    private fun renderCards(items: MutableList<BorrowerDashboardItem>) {
        // An empty list clears the screen and adds no spacer.
        binding.borrowerDashboardList.removeAllViews()
        if (items.isNotEmpty()) {
            // Make sure the list ends with a spacer item
            if (items.last() !is SpacerItem)
                // Appends to the delivered list, so redelivering it finds a spacer already last;
                // [doc card] becomes [doc card, SpacerItem(8.0)].
                items.add(SpacerItem(8.0))

            items.forEach { item ->
                val cardView = borrowerDashboardViewHandler.createItemView(item)
                // The last child is now cardView, which applyItemStyle styles.
                binding.borrowerDashboardList.addView(cardView)
                (requireActivity() as BorrowerDashboardActivity).applyItemStyle(
                    binding.borrowerDashboardList.children.last(), item
                )
                if (item is DocCardItem) {
                    // Doc card view, attach observer.
                    val docCardView = cardView as DashboardDocCard
                    // Updates stop when this fragment's view is destroyed.
                    item.status.observe(viewLifecycleOwner, docCardView.cardObserver)
                }
            }
        }
    }

    private fun onLoanDetailsChanged(view: View, borrowerContext: BorrowerContext?) {
        if (borrowerContext != null) {
            // Whichever fragment sees the flag first clears it, so the snackbar shows once per
            // change.
            if (viewModel.contextChanged) {
                viewModel.contextChanged = false
                with(borrowerContext) {
                    val contextNameStr = when (kind) {
                        // LOAN gives "Viewing loan for <name>", other kinds "Viewing <name>".
                        ContextKind.LOAN -> "Viewing loan for $displayName"
                        else -> "Viewing $displayName"
                    }
                    val snackBar = SnackbarHelper.makeSnack(view, contextNameStr)
                    // Auto-dismisses after 5000 ms; X closes it sooner.
                    snackBar.setAction("X") {
                        snackBar.onUndoSnackbarClicked(it)
                    }.setDuration(5000).show()
                }
            }
            // Called for every non-null context.
            reloadLoanProgress()
        } else {
            // Nothing else will clear the spinner on this path.
            binding.swipeContainer.isRefreshing = false
            // Cannot be cancelled; its button is the only exit.
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.context_validation_failed_title))
                .setMessage(getString(R.string.context_validation_failed_subject))
                .setPositiveButton(getString(R.string.context_validation_failed_action)) { dialog, which ->
                    onContextDialogConfirmed(dialog, which)
                }
                .setCancelable(false)
                .show()
        }
    }

    /**
     * Dismisses the snackbar it is called on.
     */
    private fun Snackbar.onUndoSnackbarClicked(view: View) = dismiss()

    private fun onContextDialogConfirmed(dialog: DialogInterface, which: Int) {
        // Only launches the picker; the standard button behaviour closes the dialog.
        val pickerIntent = Intent(requireActivity(), BorrowerContextPickerActivity::class.java)
        startActivity(pickerIntent)
    }
}
