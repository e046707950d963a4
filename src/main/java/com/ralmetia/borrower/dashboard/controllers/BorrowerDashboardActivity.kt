/*
 * Runs the borrower dashboard screen. onCreate builds the layout, colours the system bars, loads
 * the default profile into the drawer in a coroutine, and attaches a NavController whose
 * destination listener switches the toolbar between its main-screen and nested-screen buttons.
 * Intent extras start one-shot actions (a context-changed snackbar, opening a folder) and are
 * removed once handled. Dashboard item clicks, including the result handled in onActivityResult,
 * all go to the injected Navigator. pendingChangeCount decides whether back navigation first shows
 * an exit dialog.
 */
package com.ralmetia.borrower.dashboard.controllers

import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowInsetsController
import android.widget.PopupMenu
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import prefs.PrefsStore
import ui.SnackbarHelper as SnackbarUtils
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.activities.EmbeddedLoanAppActivity
import com.ralmetia.loans.client.R
import app.ext.DensityUtils
import app.ext.ViewUtils
import app.ext.setVisible
import app.ext.selectNavButton as setupMyLoanButton
import app.ext.reportError as showConnectivityError
import app.di.ScreenVisitor
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingleOrNull
import app.ui.dialog.ExitDocUploadDialog
import app.ui.dialog.NewLoanAppDialog
import borrower.BorrowerContext
import app.session.PermissionChecker
import app.loan2.ActionOption
import app.loan2.Assignment
import app.loan2.LoanEntityType
import app.loan2.LoanId
import app.loans2.HomeActivityProvider
import items.BorrowerDashboardItem
import app.contact.ContactKey
import app.contact.ContactType
import app.contact.Profile
import app.dashboard.items.BorrowerDashboardViewModel
import app.dashboard.items.Navigator
import app.contacts3.SessionProfileRepository
import app.ui.binding.BorrowerDashboardBinding

class BorrowerDashboardActivity : SNAppCompatActivity() {

    companion object {

    }

    /**
     * These injected fields are lateinit, so reading one before injection has run throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var app: GlobalApplication

    @Inject
    lateinit var prefsStore: PrefsStore

    @Inject
    lateinit var permissions: PermissionChecker

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var myLoanActivityResolver: HomeActivityProvider

    @Inject
    lateinit var profileProvider: SessionProfileRepository

    /**
     * Assigned in onCreate. Reading it earlier throws.
     */
    lateinit var navController: NavController
    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitBorrowerDashboardActivity(this)
    }

    fun addDisposable(disposable: Disposable) {
        addViewModelDisposable(disposable)
    }

    fun onDashboardItemClicked(borrowerDashboardItem: BorrowerDashboardItem) {
        navigator.handleClick(this, borrowerDashboardItem)
    }

    fun showError2(error: Throwable) {
        // logUtils comes from the base activity and is passed through so the reporting helper can
        // log the error.
        showConnectivityError(this, logUtils, error)
    }

    /**
     * Callers pass true for every destination other than the main fragment, which shows the back
     * button and hides the side menu and notification badge.
     */
    private fun updateToolbarButtons(awayFromMain: Boolean) {
        binding.toolbar.goBackButton.visibility = if (awayFromMain) View.VISIBLE else View.GONE
        binding.toolbar.menuButtonLayout.sideMenuButton.visibility = if (!awayFromMain) View.VISIBLE else View.GONE
        // The badge follows the side menu button and is always the opposite of the back button.
        binding.toolbar.menuButtonLayout.notificationCountBadge.visibility = if (awayFromMain) View.GONE else View.VISIBLE
    }

    val viewModel: BorrowerDashboardViewModel by viewModels()
    var contextId = ""
    var folderGuid: String? = null
    /**
     * Only showPopupMenu reads this. It picks between starting the embedded loan app activity and
     * showing the new-loan dialog.
     */
    var multiLoanApp = false
        private set
    /**
     * Any value above zero makes onBackPressed show the exit dialog instead of leaving.
     */
    var pendingChangeCount = 0
    /**
     * Mirrors viewModel.dashboardContext and is updated by the observer set up in onCreate.
     */
    var borrowerContext: BorrowerContext? = null

    /**
     * Returns null when the "borrower_context" extra is missing. An extra of another type makes
     * the cast throw. Only LoanEntityType.LOAN maps to ContextKind.LOAN, and every other entity
     * type becomes LOAN_APP, so a LoanId with type LOAN gives a LOAN context with the same guid.
     */
    fun parseBorrowerContext(): BorrowerContext? {
        val id = intent?.extras?.get("borrower_context") as LoanId?;
        id?.let {
            return BorrowerContext(
                guid = id.id,
                kind = when(id.entityType) {LoanEntityType.LOAN -> BorrowerContext.ContextKind.LOAN;
                else -> BorrowerContext.ContextKind.LOAN_APP},
            )
        }
        return null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked. Every RESULT_OK result leads to the disclosure dispatch
        // below.
        if (resultCode == RESULT_OK) {
            val assignment = data?.getParcelableExtra<Assignment>("assignment")
            val actionOption = data?.getParcelableExtra<ActionOption>("actionOption")
            // The assignment's options are replaced only when both extras are present. Otherwise
            // the assignment keeps its own options.
            if (actionOption != null && assignment != null) {
                assignment.actionOptions = listOf(actionOption)
            }
            // This runs even when the "assignment" extra is missing, in which case the task item
            // carries a null assignment.
            onDashboardItemClicked(BorrowerDashboardItem.TaskCardItem(actionId = "startDisclosureAssignment", assignment = assignment))
        }
    }

    public override fun onBackPressed() {
        if (pendingChangeCount > 0) {
            // The dialog gets the count so it can report how many changes would be lost.
            ExitDocUploadDialog.create(this, pendingChangeCount).show()
        } else {
            super.onBackPressed()
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        // binding must be set before setContentView and before any later step reads it, such as
        // the toolbar listener and the snackbar.
        binding = BorrowerDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        openDisclosure = intent
            .getStringExtra("open_disclosure") ?: ""
        // On API 30 and above, light status bar icons are requested through the insets controller.
        // On API 26–29 the older systemUiVisibility flags are used, and the navigation bar is also
        // whitened. Below API 26 the system bars are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.statusBarColor =
                ContextCompat.getColor(this, R.color.sn_color_white)
            window.insetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.statusBarColor =
                ContextCompat.getColor(this, R.color.sn_color_white)
            window.navigationBarColor =
                ContextCompat.getColor(this, R.color.sn_color_white)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
        viewModel.dashboardContext.observe(this) {
            borrowerContext = it
        }
        setupMyLoanButton(this, R.id.myLoanBtn, R.id.myLoanBtnTxt)

        // If the profile source completes empty, a servicer-type Profile is used. The menu button
        // becomes visible only after the drawer has been configured with that profile.
        lifecycleScope.launch {
            val profile = profileProvider.loadDefaultProfile(false).awaitSingleOrNull() ?: Profile(ContactKey(contactType = ContactType.SERVICER))

            binding.drawerLayout.configure(this@BorrowerDashboardActivity, profile)
            setVisible(binding.toolbar.menuButtonLayout.menuButton)
        }
        app.openBorrowerTasks()
        // The X action dismisses early, and otherwise the snackbar lasts 5000 ms. The extra is
        // then removed so the same intent does not show the message again.
        if (!intent.getStringExtra("show_context_changed").isNullOrBlank()) {
            val snackbar = SnackbarUtils.make(binding.bottomBarInclude, intent.getStringExtra(
                "show_context_changed") ?: "")
            snackbar.setAction("X")
                { snackbar.dismiss() }.setDuration(5000).show()
            intent.removeExtra("show_context_changed")
        }
        navController = Navigation.findNavController(this, R.id.borrower_dashboard_host_fragment)
        // The check compares the destination label text. Any other label, including a null one,
        // counts as away from main and shows the back button.
        navController.addOnDestinationChangedListener { controller: NavController, destination: NavDestination, arguments: Bundle? ->
            updateToolbarButtons(destination.label != "BorrowerDashboardMainFragment")
        }
        // The folder fragment receives the guid under the "guid" argument. The extra is cleared so
        // the same intent does not navigate there again.
        if (intent.getStringExtra("folder_guid") != null) {
            navController.navigate(
                R.id.BorrowerDashboardFolderFragment,
                bundleOf(
                    "guid" to intent
                        .getStringExtra("folder_guid")
                )
            )
            intent.removeExtra("folder_guid")
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent must come before recreate so the recreated activity's onCreate reads the new
        // extras.
        setIntent(intent)
        recreate()
    }

    private lateinit var binding: BorrowerDashboardBinding
    /**
     * Holds the "open_disclosure" extra, or an empty string when it is absent.
     */
    var openDisclosure = ""

    fun showPopupMenu(view: View) {
        val popup = PopupMenu(this, view)
        // The popup has a single item with id 12. The click listener ignores which item was
        // chosen.
        popup.menu.add(
            Menu.NONE,
            12,
            Menu.NONE,
            cRes.getLocalizedString("new_loan_app_menu_text")
        )
        popup.setOnMenuItemClickListener { item: MenuItem? ->
            logUtils.logEvent("LOAN_DETAILS_nav_button_new_loan_app")
            if (multiLoanApp) {
                startActivity(
                    Intent(
                        this@BorrowerDashboardActivity,
                        EmbeddedLoanAppActivity::class.java
                    ).putExtra("for_multi_loan_app", true)
                )
            } else {
                NewLoanAppDialog.create(this, myLoanActivityResolver).show()
            }
            // Returning true marks the click as handled.
            true
        }
        popup.show()
    }

    /**
     * This member and the View extension below both compile to applyItemStyle(View,
     * BorrowerDashboardItem) on the JVM, so the rename avoids a signature clash.
     */
    @JvmName("applyItemStyleTo")
    fun applyItemStyle(view: View, item: BorrowerDashboardItem) = view.applyItemStyle(item)

    fun View.applyItemStyle(item: BorrowerDashboardItem) {
        // Spacer items are left unchanged. All other items get a 3 dp elevation converted to
        // pixels, medium-large start and end padding, and small top padding. Bottom padding is not
        // touched.
        val isSpacer = item is BorrowerDashboardItem.SpacerItem
        // Set the elevation to make the "card" show
        if (!isSpacer) {
            val resources: Resources = this.resources
            val elevationValue: Float = 3F
            elevation = DensityUtils.dpToPx(
                elevationValue,
                resources
            ).toFloat()
            // Set padding
            val verticalPadding = this.resources.getDimension(R.dimen.element_spacing_small)
                .toInt()
            val horizontalPadding =
                this.resources.getDimension(R.dimen.element_spacing_medium_large).toInt()
            ViewUtils.setPaddingStart(this, horizontalPadding)
            ViewUtils.setPaddingEnd(this, horizontalPadding)
            ViewUtils.setPaddingTop(this, verticalPadding)
        }
    }

    fun setToolbarTitle(title: String) {
        // The bottom bar layout update is scheduled before the toolbar changes, on every call.
        helper.scheduleLayoutUpdate(binding.bottomBarInclude)
        // The plus-icon options button that opens the new-loan popup appears only when the title
        // is exactly the my-loan title and the "user_has_1003" permission is granted. Any other
        // title gets just the title and a back action.
        if (title == getString(R.string.my_loan_title)
            && permissions.hasPermission("user_has_1003")
        ) {
            chatHelper.setTitle(title).setBackListener {
                onBackPressed()
            }.setOptionsListener { view ->
                showPopupMenu(
                    view
                )
            }.apply()
            binding.toolbar.optionsButton.setImageDrawable(
                resources.getDrawable(
                    R.drawable.sn_icon_plus_circle,
                    null
                )
            )
        } else {
            val toolbarBuilder = chatHelper
            toolbarBuilder.setTitle(title)
            toolbarBuilder.setBackListener { onBackPressed() }
            toolbarBuilder.apply()
        }
    }
}
