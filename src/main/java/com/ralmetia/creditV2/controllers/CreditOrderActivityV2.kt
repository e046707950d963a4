/*
 * Runs a credit-order flow for one loan: the loan ID from the intent extras goes to
 * CreditViewModel, and each time the view model's order status emits, the navigation graph is
 * rebuilt with a start screen chosen from that status. A destination listener keeps the shared
 * toolbar's title and back button in step with the current screen, and the loading LiveData drives
 * a single progress dialog. The order in onCreate matters: the layout is set before the nav
 * controller is looked up, and the view model gets the loan ID before its status is observed.
 */
package com.ralmetia.creditV2.controllers

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsetsController
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.dialogs.SNProgressDialog
import com.ralmetia.loans.client.R
import app.ui.binding.CreditOrderActivityBinding
import app.di.ScreenVisitor
import app.ext.LiveDataUtils
import app.ext.StringUtils
import app.ext.setGone
import app.ext.setVisible
import app.loan3.AuthorizationStatus
import app.loan3.OrderStatus
import app.loan2.LoanId
import java.util.Locale

class CreditOrderActivityV2() : SNAppCompatActivity() {
    /**
     * Scoped to this activity through viewModels(), so the same instance survives configuration
     * changes.
     */
    private val viewModel: CreditViewModel by viewModels()
    /**
     * Assigned only after setContentView, because findNavController needs the nav host view to
     * already be in the inflated layout.
     */
    private lateinit var navController: NavController
    private lateinit var binding: CreditOrderActivityBinding
    /**
     * Non-null exactly while a dialog is showing; the loading observer uses it to avoid stacking a
     * second dialog.
     */
    var progressDialog: SNProgressDialog? = null

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitCreditOrderActivityV2(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CreditOrderActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        chatHelper
            .setLoanId("")
            .addOnUnavailableListener {
                onBackPressed()
            }
            .apply()
        configureStatusBar()

        (intent.extras?.get("CREDIT_LOAN_ID")?.let {
            (it as? LoanId)?.id
        })?.let {
            viewModel.initState(it)
        } ?: TODO("Not yet implemented")
        navController =
            findNavController(R.id.credit_order_v2_nav_host_fragment)
        // Each emitted status re-inflates the graph and assigns it, which navigates to the new
        // start destination, so a status change resets the flow to the screen that
        // mapStateToFragmentId picks.
        LiveDataUtils.observe(viewModel.orderStatus, this) {
            val graph =
                navController.navInflater.inflate(R.xml.order_credit_v2_graph)
            graph.setStartDestination(mapStateToFragmentId(it))
            navController.graph = graph
        }
        // The plain toolbar is shown and the state layout hidden before any destination is
        // displayed.
        binding.includeToolbar.toolbar.setVisible()
        binding.includeToolbar.stateCreditLayout.root.setGone()
        // Matching is on destination label strings, so these must equal the labels in the nav
        // graph; an unlisted label leaves the toolbar as it was.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.label) {
                "CreditAuthBorrowerSelectionFragment" -> {
                    binding.includeToolbar.toolbarText.text = getString(R.string.credit_authorization)
                    binding.includeToolbar.backButtonImageView.setVisible()
                }
                "CreditRequestAuthFragment" -> {
                    binding.includeToolbar.toolbarText.text = getString(R.string.credit_authorization)
                    binding.includeToolbar.backButtonImageView.setVisible()
                }
                "CreditMethodOfAuthFragment" -> {
                    binding.includeToolbar.toolbarText.text = getString(R.string.credit_authorization)
                    binding.includeToolbar.backButtonImageView.setVisible()
                }
                "CreditChooseReportTypeFragment" -> {
                    binding.includeToolbar.toolbarText.text = getString(R.string.choose_report_type)
                    binding.includeToolbar.backButtonImageView.setVisible()
                }
                "CreditOrderCreditFragment" -> {
                    // The report type is capitalized into the format string, so a type of "soft"
                    // would appear as "Soft"; mapStateToFragmentId may set this value before this
                    // screen is reached.
                    binding.includeToolbar.toolbarText.text = String.format(getString(R.string.credit_check), viewModel.reportType.capitalize(Locale.getDefault()))
                    binding.includeToolbar.backButtonImageView.setVisible()
                }
                "CreditErrorFragment" -> {
                    binding.includeToolbar.toolbarText.text = ""
                    binding.includeToolbar.backButtonImageView.setGone()
                }
                "CreditOrderPendingFragment" -> {
                    // Only the back button changes here, so the previous screen's title stays in
                    // place.
                    binding.includeToolbar.backButtonImageView.setGone()
                }
                "CreditReportsFragment" -> {
                    binding.includeToolbar.toolbarText.text = getString(R.string.credit_score)
                    binding.includeToolbar.backButtonImageView.setVisible()
                }
                "CreditPreviousReportsListFragment" -> {
                    binding.includeToolbar.toolbarText.text = getString(R.string.previous_credit_check)
                    binding.includeToolbar.backButtonImageView.setVisible()
                }
                "CreditPreviousReportFragment" -> {
                    // The title is the selected item's updatedDate, and a missing selection passes
                    // null to formatDateString.
                    binding.includeToolbar.toolbarText.text = StringUtils.formatDateString(viewModel.selectedItem.value?.updatedDate)
                    binding.includeToolbar.backButtonImageView.setVisible()
                }
                "CreditOrderFailedFragment" -> {
                    binding.includeToolbar.toolbarText.text = getString(R.string.credit_run_error)
                    binding.includeToolbar.backButtonImageView.setVisible()
                }
            }
        }
        // Only a change between true and false adds or removes the dialog; repeated true values
        // reuse the one already shown.
        viewModel.loading.observe(this) {
            if (it) {
                // A true value builds and shows a dialog only when none is already shown.
                if (progressDialog == null) {
                    progressDialog = SNProgressDialog.build()
                    progressDialog?.show(supportFragmentManager, "SNPROGRESS")
                }
            } else if (progressDialog != null) {
                progressDialog?.dismiss()
                progressDialog = null
            }
        }
        // A tap anywhere on the toolbar closes the whole activity rather than moving back one
        // screen.
        binding.includeToolbar.toolbar.setOnClickListener {
            finish()
        }
    }

    /**
     * Starts from the borrower-selection screen, and any status that assigns nothing keeps that
     * screen. For example, NOT_ORDERED with an unauthorized borrower, or AUTHORIZATION_PENDING,
     * both open borrower selection.
     */
    private fun mapStateToFragmentId(orderStatus: OrderStatus?): Int {
        var fragmentId = R.id.creditAuthBorrowerSelectionFragment
        run {
            when (orderStatus) {
                OrderStatus.NOT_ORDERED -> {
                    // Report-type choice is reached only once every borrower is authorized;
                    // otherwise the default screen stays.
                    if (isAllAuthorized()) {
                        val types = viewModel.availableCreditReportTypes
                        // With no report types listed, none available, or every type available, the user picks;
                        // otherwise the first available type is preselected and the choice screen
                        // is skipped.
                        if (types.isEmpty() || types.none { it.value == true } || types.all { it.value == true }) {
                            fragmentId = R.id.creditChooseReportTypeFragment
                        } else {
                            // Only some report types are available: order the first of them directly
                            fragmentId = R.id.creditOrderCreditFragment

                            // For example, {SOFT=false, HARD=true} filters down to HARD, so
                            // reportType becomes the hard string and the flow opens on the order
                            // screen; a null value counts as unavailable.
                            viewModel.reportType = when (types.filter { it.value == true }.keys.first()) {
                                CreditViewModel.Companion.CreditReportType.SOFT -> getString(R.string.soft)
                                CreditViewModel.Companion.CreditReportType.HARD -> getString(R.string.hard)
                            }
                        }
                    }
                }
                OrderStatus.AUTHORIZATION_PENDING -> {
                    // This leaves only the run block, not the function, so the default
                    // borrower-selection screen is returned.
                    return@run
                }
                OrderStatus.SOFT_ORDERED, OrderStatus.HARD_ORDERED -> {
                    // Both ordered states wait on the pending screen, whatever the report type.
                    fragmentId = R.id.creditOrderPendingFragment
                }
                OrderStatus.SOFT_RECEIVED, OrderStatus.HARD_RECEIVED -> {
                    fragmentId = R.id.creditReportsFragment
                }
                OrderStatus.UNKNOWN_ERROR_RECEIVED, OrderStatus.SYSTEM_ERROR_RECEIVED -> {
                    fragmentId = R.id.creditOrderFailedFragment
                }
                OrderStatus.UNKNOWN__ -> TODO()
                null -> TODO()
            }
        }
        return fragmentId
    }

    /**
     * A null borrower list gives false through the == true check, while an empty list gives true
     * because all() holds on no elements.
     */
    private fun isAllAuthorized() = viewModel.borrowers.value?.all {
        it.authorizationState == AuthorizationStatus.AUTHORIZED
    } == true

    /**
     * Applies a white status bar with dark icons on API 30 and above, and also a white navigation
     * bar with dark icons on API 26 to 29. Below API 26 nothing changes. The suppression covers
     * the deprecated window colour and visibility-flag APIs.
     */
    @Suppress("DEPRECATION")
    private fun configureStatusBar() {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                window.statusBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
                // The flag is passed as both value and mask, so only the light-status-bar
                // appearance is set and other appearance bits are left alone; a null controller
                // skips the call.
                window.insetsController?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                window.statusBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
                window.navigationBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
        }
    }
}
