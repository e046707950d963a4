/*
 * Home screen activity that shows the user's default profile, a profile header, quick links, a
 * loan application button and action cards, with pull-to-refresh. onCreate inflates the view
 * binding and reads the intent extras. It also wires the refresh gesture and observes two
 * view-model LiveData streams: the loan app button data and the borrower-context validity.
 * onResume loads the default profile and hands it to renderProfile, the rendering path that every
 * profile load goes through. A refresh either asks the view model to validate the borrower context
 * first or goes straight to loadLoanData, which runs the data updater and then reloads and renders
 * the profile.
 */
package com.ralmetia.contacts.controllers

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.activity.viewModels
import androidx.drawerlayout.widget.DrawerLayout

import com.ralmetia.auth.controllers.BorrowerContextPickerActivity
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.data.FeatureFlag
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.activities.EmbeddedLoanAppActivity
import com.ralmetia.share.controllers.UnifiedShareFlowActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import javax.inject.Inject

import app.ext.*
import extensions.setupProfileHeader
import app.di.ScreenVisitor
import app.contact.ContactLink
import app.contact.LoanAppButton
import app.contact.Profile
import app.contacts.HomeViewModel
import app.contacts3.HomeCardsPresenter
import app.contacts3.LinkRepository
import app.contacts3.SessionProfileRepository
import app.loan2.LoanEntityType
import app.loan2.LoanId
import app.loans2.AppDataUpdater
import app.loans2.HomeActivityProvider
import app.loans2.KeyedCache
import app.loans2.RedirectImageLoader
import app.loans2.ScreenshotManager
import app.loans2.ShortcutHelper
import session.SessionUtils
import app.ui.binding.ActivityHomeBinding
import belnevik.CustomStringLoader
import survey.NpsPrompter
import share.ShareRequest
import prefs.PrefsStore
import ui.SnackbarHelper
import javax.inject.Provider
import borrower.BorrowerContext
import borrower.BorrowerContext.ContextKind
import app.ext.StringUtils

/**
 * Subscriptions created here are registered through the superclass addSubscription, so their
 * lifetime follows that shared container rather than any field of this class.
 */
class HomeActivity : SNAppCompatActivity() {
    @Inject lateinit var profileProvider: SessionProfileRepository
    @Inject lateinit var loanContextUtils: ScreenshotManager

    @Inject lateinit var myLoanActivityResolver: HomeActivityProvider

    @Inject lateinit var shortcutUtils: ShortcutHelper

    @Inject lateinit var picassoUtils: RedirectImageLoader

    @Inject lateinit var linkUtils: LinkRepository

    @Inject lateinit var appUtils: CustomStringLoader

    @Inject lateinit var homeUtils: HomeCardsPresenter

    @Inject
    lateinit var updater: Provider<AppDataUpdater>
    @Inject
    lateinit var trackingUtils: KeyedCache
    @Inject
    lateinit var wootricUtils: NpsPrompter
    @Inject
    lateinit var prefs: PrefsStore

    @Inject
    lateinit var sessionUtils: Provider<SessionUtils>

    /**
     * Read from the "initialLoad" intent extra in onCreate; while it stays true, each
     * renderProfile may try to create a shortcut, and it is cleared only when the shortcut
     * observable emits.
     */
    private var initialLoad: Boolean = false
    private var showSharePopup: Boolean = false

    private lateinit var binding: ActivityHomeBinding

    /**
     * Obtained with the androidx viewModels delegate, so the instance is scoped to this activity
     * and kept across configuration changes.
     */
    private val viewModel by viewModels<HomeViewModel>()

    /**
     * Called first in every branch of the loan app button's click handler, so the resolver's
     * launch runs before any EmbeddedLoanAppActivity start.
     */
    private fun openMyLoanActivity() {
        myLoanActivityResolver.launch(this)
    }

    /**
     * A null context returns without requesting button data. LOAN passes the id as loanGuid,
     * LOAN_APP passes it as loanAppGuid, and any other kind requests data with no id; the result
     * arrives through the loanAppButtonData observer set up in onCreate.
     */
    private fun handleLoanContext(context: BorrowerContext?) {
        if (context == null) return

        when (context.kind) {
            ContextKind.LOAN -> viewModel.getLoanAppButtonData(loanGuid = context.id)
            ContextKind.LOAN_APP -> viewModel.getLoanAppButtonData(loanAppGuid = context.id)
            else -> viewModel.getLoanAppButtonData()
        }
    }

    /**
     * When the "from_activity_feed" extra is true, the back button is shown, the side menu is
     * hidden, the drawer is locked closed and chatHelper is set to finish on back. When the extra
     * is absent it defaults to false, so the drawer is configured with the profile and the menu
     * button is visible.
     */
    private fun setupToolbar(profile: Profile) {
        selectNavButton(this, R.id.infoBtn, R.id.infoBtnTxt)

        val combinedLogoUtils = chatHelper
        val fromActivityFeed = intent.getBooleanExtra("from_activity_feed", false)
        if (fromActivityFeed) {
            combinedLogoUtils.setBackToFinish()
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        } else {
            binding.drawerLayout.configure(this, profile)
        }

        binding.toolbar.goBackButton.visibility = if (fromActivityFeed) View.VISIBLE else View.GONE
        binding.toolbar.menuButtonLayout.sideMenuButton.visibility = if (fromActivityFeed) View.GONE else View.VISIBLE

        combinedLogoUtils.apply()
    }

    private fun bindProfile(profile: Profile) {
        picassoUtils.createRequestCreator(profile.imageUrl)
            .into(binding.profileImage)

        homeUtils.bindProfile(profile, binding.profileContainer)
    }

    /**
     * Offline, this shows a toast and stops the spinner without loading. Online, borrowers with
     * the "loan_context" feature go through checkValidBorrowerContext; its answer reaches the
     * validBorrowerContext observer in onCreate, which either calls loadLoanData or shows the
     * picker dialog.
     */
    private fun refreshHome() {
        if (!isConnected(this)) {
            Toast.makeText(this, offlineMessage(this), Toast.LENGTH_SHORT).show()
            binding.swipeRefresh.isRefreshing = false
        } else {
            binding.swipeRefresh.isRefreshing = true

            if (userPermissions.isBorrower() && userPermissions.hasFeature("loan_context")) {
                viewModel.checkValidBorrowerContext()
            } else {
                loadLoanData()
            }
        }
    }

    /**
     * Errors are ignored, so on a failed request the links container keeps whatever it already
     * showed; this runs on every renderProfile.
     */
    private fun subscribeLinks() {
        addSubscription(
            linkUtils.getLinksResponse(false).subscribe(
                { links ->
                    homeUtils.bindLinks(links, binding.quickLinksContainer, this)
                },
                {
                    // No-op
                }
            )
        )
    }

    /**
     * A blank title hides the whole container; otherwise the title, button text, a white chevron
     * and a click handler are bound.
     */
    private fun bindLoanAppButton(loanAppButton: LoanAppButton) {
        if (!StringUtils.isBlank(loanAppButton.title)) {
            binding.loanAppButtonContainer.setVisible()
            // mutate() gives this drawable its own state, so the white tint does not change other
            // users of the same chevron resource.
            val arrow = resources
                .getDrawable(R.drawable.sn_icon_chevron_right, null)
                .mutate()
            arrow.setTint(Color.WHITE)
            binding.loanAppButton.setCompoundDrawablesWithIntrinsicBounds(
                null, null, arrow, null
            )
            binding.loanAppButtonTitle.text = loanAppButton.title
            binding.loanAppButton.text = loanAppButton.buttonText
            // isMultiLoanApp is checked before loanAppId. A multi-loan app opens the embedded
            // activity with "for_multi_loan_app", a non-blank loanAppId opens it with a LOAN_APP
            // LoanId, and with neither only the resolver's launch runs.
            binding.loanAppButton.setOnClickListener {
                if (loanAppButton.isMultiLoanApp) {
                    openMyLoanActivity()
                    Intent(this, EmbeddedLoanAppActivity::class.java)
                        .apply { putExtra("for_multi_loan_app", true) }
                        .also { startActivity(it) }
                } else if (!StringUtils.isBlank(loanAppButton.loanAppId)) {
                    openMyLoanActivity()
                    Intent(this, EmbeddedLoanAppActivity::class.java)
                        .apply { putExtra("abstract_loan_id", LoanId(LoanEntityType.LOAN_APP, loanAppButton.loanAppId)) }
                        .also { startActivity(it) }
                } else {
                    openMyLoanActivity()
                }
            }
        } else {
            binding.loanAppButtonContainer.setGone()
        }
    }

    /**
     * Button data is requested first from the current loanAppStatus value, which may be null and
     * then requests nothing. Next, updateAll is reduced to completion only by ignoreElement,
     * observed on the main thread, and after it finishes the profile is loaded and rendered.
     */
    private fun loadLoanData() {
        handleLoanContext(viewModel.loanAppStatus.value)
        addSubscription(
            updater.get().updateAll().ignoreElement()
                .compose(sessionUtils.get())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // The profile load runs only after the update completes, and it is
                        // registered as its own subscription.
                        addSubscription(
                            profileProvider.loadDefaultProfile(false)
                                .subscribe(
                                    { profile ->
                                        renderProfile(profile)
                                        binding.swipeRefresh.isRefreshing = false
                                    },
                                    { error ->
                                        showError(error)
                                    }
                                )
                        )
                    },
                    { error ->
                        showError(error)
                    }
                )
        )
    }

    /**
     * Shared by onResume and loadLoanData. It clears and rebuilds the cards each time, so repeated
     * renders replace the home content instead of adding to it.
     */
    private fun renderProfile(profile: Profile) {
        binding.homeMainLayout.setVisible()

        // && binds tighter than ||, so this reads initialLoad && (needsShortcut || (!wifi &&
        // !mobile)). For example, with initialLoad true, needsShortcut false and both networks
        // off, a shortcut is still created.
        if (initialLoad &&
            (profile.needsShortcut || !isWifiConnected(this) && !isMobileConnected(this))
        ) {
            addSubscription(
                shortcutUtils.createShortcutObservable(profile, true).toObservable()
                    .subscribe(
                        {
                            // Clearing the flag on emission stops later renders from creating the
                            // shortcut again; the error path leaves it true, so the next render
                            // retries.
                            initialLoad = false
                        },
                        { error ->
                            error.printStackTrace()
                            logUtils.logError(error)
                        },
                        { }
                    )
            )
        }

        // Set from the app-shortcut extras in onCreate and cleared here before the share flow
        // starts, so only the first render of the profile opens it.
        if (showSharePopup) {
            showSharePopup = false
            startShare(profile)
        }

        binding.swipeRefresh.isRefreshing = false
        setupProfileHeader(profile, picassoUtils, logUtils)
        // The card list is emptied and re-enabled before addActions below repopulates it for this
        // profile.
        homeUtils.cards.removeAll { true }
        homeUtils.disabled = false
        bindProfile(profile)

        setupToolbar(profile)

        homeUtils.addActions(profile, this)

        subscribeLinks()

        // Show snackbar to notify user that loan context was successfully changed.
        if (intent.getBooleanExtra("FROM_CONTEXT_PICKER", false)) {
            // The tip appears at most once, because HAS_SEEN_LOAN_CONTEXT_TIP is written right
            // after showing it, and only when the "loan_context" feature is present.
            if (!prefs.getBoolean(FeatureFlag.HAS_SEEN_LOAN_CONTEXT_TIP) &&
                userPermissions.hasFeature("loan_context")
            ) {
                val snackbar = SnackbarHelper.make(
                    binding.drawerLayout,
                    getString(R.string.borrower_context_change_snackbar)
                )
                // The action label is the "X" constant, and tapping it dismisses the snackbar
                // early instead of waiting out the 5000 ms duration.
                snackbar.setAction(
                    ENGLISH_X_CHARACTER
                ) { _: View -> snackbar.dismiss() }
                    .setDuration(5000)
                    .show()

                // Set that the user has seen this.
                prefs.putBoolean(FeatureFlag.HAS_SEEN_LOAN_CONTEXT_TIP, true)
            }
        }

        logUtils.logScreen("info_displayed")
        logUtils.logEvent("LO_info_view")
    }

    /**
     * Public wrapper that forwards to the superclass openLink for code that holds a reference to
     * this activity.
     */
    fun openQuickLink(link: ContactLink, clicked: Boolean) {
        super.openLink(link, clicked)
    }

    /**
     * "SHARE_flow_start" is logged in both branches. The unified flow is started for result with
     * request code 123, which onActivityResult matches, while the other branch builds a
     * ShareRequest whose partner id is null when the profile has no partner.
     */
    fun startShare(profile: Profile) {
        logUtils.logEvent("SHARE_via_main_page")
        if (userPermissions.hasFeature("unified_share_flow_enabled")) {
            logUtils.logEvent("SHARE_flow_start")
            Intent(this, UnifiedShareFlowActivity::class.java).apply {
                // If partners are enabled but profile.partner is null, the "partner" extra is
                // still put, with a null value.
                if (userPermissions.isPartnerEnabled() || profile.partner != null) {
                    putExtra("partner", profile.partner)
                }
                startActivityForResult(this, 123)
            }
        } else {
            val request = ShareRequest(profile.contactID, profile.partner?.contactID)
            logUtils.logEvent("SHARE_flow_start")
            request.startShare(this, userPermissions)
        }
    }

    /**
     * Lets collaborators tie their disposables to this activity's subscription container.
     */
    fun addDisposable(disposable: Disposable) {
        addSubscription(disposable)
    }

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitHomeActivity(this)
    }

    /**
     * Only request code 123 from startShare with RESULT_OK shows the confirmation snackbar; every
     * other result is left to the superclass call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            123 ->
                if (resultCode == Activity.RESULT_OK) {
                    val snackbar = SnackbarHelper.make(
                        binding.homeMainLayout,
                        getString(R.string.email_share_snackbar_text)
                    )
                    // The snackbar is handled as nullable here, unlike in renderProfile, so a null
                    // result from SnackbarHelper.make skips the action and show calls.
                    snackbar?.setAction(
                        getString(R.string.snackbar_hide)
                    ) { _: View -> snackbar.dismiss() }
                        ?.setDuration(5000)?.show()
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding must be assigned here before anything else reads it, because it is lateinit and
        // every other method in the class uses it.
        binding = ActivityHomeBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        chatHelper.apply()

        initialLoad = intent.getBooleanExtra("initialLoad", false)

        val extras = intent.getStringArrayExtra("APP_SHORTCUT_EXTRAS")
        // A missing extras array yields false; contains matches whole array elements only.
        showSharePopup = extras?.contains("APP_SHORTCUT_SHARE_POPUP") ?: false

        binding.swipeRefresh.also { swipeRefresh ->
            SwipeRefreshStyler.applyRefreshColors(swipeRefresh)
            swipeRefresh.setOnRefreshListener { refreshHome() }
        }
        selectNavButton(this, R.id.infoBtn, R.id.infoBtnTxt)
        wootricUtils.showNpsSurvey(this)

        // Observers use the activity as lifecycle owner, so LiveData delivers values only while
        // the activity is at least started.
        viewModel.loanAppButtonData.observe(this) { loanAppButton ->
            bindLoanAppButton(loanAppButton)
        }

        // On an invalid context, the spinner is stopped and a non-cancelable dialog is shown whose
        // only button opens BorrowerContextPickerActivity.
        viewModel.validBorrowerContext.observe(this) { isValid ->
            if (isValid) {
                loadLoanData()
            } else {
                // Check with user if they choose to continue
                binding.swipeRefresh.isRefreshing = false
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.context_validation_failed_title))
                    .setMessage(getString(R.string.context_validation_failed_subject))
                    .setPositiveButton(getString(R.string.context_validation_failed_action)) { _, _ ->
                        Intent(
                            this,
                            BorrowerContextPickerActivity::class.java
                        ).also { pickerIntent ->
                            startActivity(pickerIntent)
                        }
                    }
                    .setCancelable(false)
                    .show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The spinner is turned on at each resume and turned off by renderProfile or by the
        // completion callback below.
        binding.swipeRefresh.isRefreshing = true

        // If show loan context is true, display loan context info.
        if (userPermissions.isBorrower() && userPermissions.hasFeature("loan_context")) {
            // For borrowers with the "loan_context" feature, each loanAppStatus change is routed
            // to handleLoanContext to request fresh button data.
            viewModel.loanAppStatus.observe(this) { context ->
                handleLoanContext(context)
            }
        }

        // The true argument differs from the false used in loadLoanData. The three-callback
        // subscribe also stops the spinner when the source completes.
        addSubscription(
            profileProvider.loadDefaultProfile(true)
                .subscribe(
                    { profile ->
                        renderProfile(profile)
                    },
                    { error ->
                        showError(error)
                    },
                    {
                        binding.swipeRefresh.isRefreshing = false
                    }
                )
        )
    }

    public override fun onStart() {
        super.onStart()
        // Each start replaces homeUtils.subscription with a new result from observeLoginState.
        homeUtils.subscription = observeLoginState()
    }

    companion object {
        /**
         * Used as the action label of the loan-context tip snackbar in renderProfile.
         */
        private const val ENGLISH_X_CHARACTER = "X"
    }
}
