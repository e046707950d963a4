/*
 * Hosts the loan-task activity feed: a navigation host whose destinations include a main list, a
 * task page, an aggregated task list and a settings page, with state held in
 * ActivityFeedViewModel. onCreate wires the toolbar to the nav controller and observes view-model
 * LiveData for profile, title and toolbar visibility; the first profile triggers vm.loadTasks.
 * Resolving tasks, by swipe or the "mark resolved" menu item, fills vm.tasksToUndo and then shows
 * an undo snackbar whose action runs undoMutate. Local broadcasts are stored in pendingIntent and
 * handled in the next onResume. Coroutines run on a SupervisorJob with the Main dispatcher and are
 * cancelled in onDestroy, while pull-to-refresh uses Rx subscriptions registered with
 * addDisposable.
 */
package com.ralmetia.activityFeed.controllers

import activityFeed.utils.ActionUtils
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.ralmetia.contacts.controllers.ProfileActivity
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.data.PrefKey as CounterPrefKey
import com.ralmetia.core.data.FeatureFlag
import com.ralmetia.loans.client.R
import app.ui.binding.ActivityFeedBinding
import app.di.ScreenVisitor
import app.ext.applyProfile as applyProfileTheme
import app.ext.setGone as gone
import app.ext.selectNavButton as highlightBottomNavItem
import app.ext.setVisible as visible
import LoanTasksQuery
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import app.loan2.ActionOption
import app.loan2.Assignment
import app.loan2.LoanEntityType
import app.loan2.LoanId
import prefs.PrefsStore
import app.contact.ContactLink
import app.contact.Profile
import app.contacts3.SessionProfileRepository
import app.loans2.AppDataUpdater
import session.SessionUtils
import survey.NpsPrompter
import app.settings.AbstractLoanTask
import app.settings.AggregatedLoanTask
import app.settings.AggregatedTasksItem
import app.settings.ArgumentType
import app.settings.TaskItem
import activityfeed.ActivityFeedViewModel
import ui.SnackbarHelper
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext

/**
 * Implements CoroutineScope, so every bare launch in this class uses coroutineContext below and
 * runs on the main thread.
 */
class ActivityFeedActivity : SNAppCompatActivity(), CoroutineScope {

    private lateinit var binding: ActivityFeedBinding
    @Inject
    lateinit var dataStore: AppDataUpdater
    /**
     * Set only in onProfileLoaded, so onProfileClick and the SHARE_APP action need the view model
     * to have emitted a profile first; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var profile: Profile
    /**
     * Assigned in onCreate; every navigation, menu and swipe method reads currentDestination from
     * it to decide which page it is acting on.
     */
    lateinit var navController: NavController
    @Inject
    lateinit var actionUtils: ActionUtils
    @Inject
    lateinit var prefs: PrefsStore
    /**
     * Lazy providers: the updater and the session transformer are only resolved on the first get()
     * in refreshFeed.
     */
    @Inject
    lateinit var updater: dagger.Lazy<AppDataUpdater>
    @Inject
    lateinit var sessionUtils: dagger.Lazy<SessionUtils>
    @Inject
    lateinit var profileProvider: SessionProfileRepository
    /**
     * Stays false until the coroutine started in onStart gets a result from startCustomTabService;
     * openLink passes whatever value it holds at that moment.
     */
    private var customTabsAvailable: Boolean = false
    /**
     * Only the latest broadcast is kept, so if several arrive before onResume, only the last one
     * is handled.
     */
    private var pendingIntent: Intent? = null
    /**
     * The snackbar currently shown by this activity; each new undo snackbar dismisses the previous
     * one before replacing it.
     */
    private var snackbar: Snackbar? = null
    @Inject
    lateinit var sessionManager: SessionUtils
    @Inject
    lateinit var wootricUtils: NpsPrompter
    /**
     * Set to true in onResume when the activity was opened straight onto the task page; no other
     * shown code resets it.
     */
    private var finishOnBack: Boolean = false
    val vm: ActivityFeedViewModel by viewModels()
    /**
     * SupervisorJob: a failing child coroutine does not cancel its siblings or the scope;
     * cancelling this job in onDestroy stops all of them.
     */
    private val scope: CompletableJob = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = scope + Dispatchers.Main

    /**
     * Registered in onCreate and unregistered in onDestroy. onReceive only stores the intent, and
     * handleResults runs later in onResume, once the activity is in the foreground.
     */
    private val localBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            pendingIntent = intent
        }
    }

    companion object {
    }

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = ActivityFeedBinding.inflate(LayoutInflater.from(this))
        setContentView(this.binding.root)
        toolbarBuilder()
                .setTitle("")
                .setProfileListener { onProfileClick(it) }
                .build()
        // the feed's pages go back with the toolbar's navigation icon; the side menu opens from its button
        this.binding.toolbar.goBackButton.gone()

        // Looks up the controller of the nav host fragment in the layout. setupWithNavController
        // makes the toolbar follow destinations. The click listener set next replaces the
        // toolbar's default navigation action, so the toolbar arrow goes through onBackPressed and
        // its finishOnBack rule.
        this.navController = Navigation.findNavController(this, R.id.af_nav_host_fragment)
        this.binding.toolbar.toolbarWidget.setupWithNavController(this.navController)
        this.binding.toolbar.toolbarWidget.setNavigationOnClickListener { onBackClick(it) }
        this.navController.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
            override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
                // An undo snackbar belongs to the page it was raised on, so it is dismissed on
                // every destination change.
                if (snackbar != null) {
                    snackbar?.dismiss()
                }
                // Matches the destination by its label string. Every page except the main one gets
                // the back-arrow icon.
                if (destination.label != "FragmentActivityFeedMain") {
                    binding.toolbar.toolbarWidget.setNavigationIcon(getDrawable(R.drawable.ic_keyboard_backspace_white_24dp))
                }
                // Entering the task page reloads its tasks from the view model each time.
                if (destination.id == R.id.fragmentActivityFeedTaskPage) {
                    vm.refreshTasks()
                }
            }
        })


        // Uses a tinted settings icon in place of the overflow menu's default icon. If the
        // drawable cannot be loaded, null is assigned and no overflow icon is drawn.
        val settingsIcon = ResourcesCompat.getDrawable(resources, R.drawable.sn_icon_settings, null)
        settingsIcon?.setTint(ResourcesCompat.getColor(resources, R.color.sn_color_primary, null))
        binding.toolbar.toolbarWidget.overflowIcon = settingsIcon
        // Each observer runs on the main thread while the activity is at least started; the
        // profile observer is what starts task loading.
        vm.profile.observe(this, { onProfileLoaded(it) })
        vm.title.observe(this, { onTitleChanged(it) })
        vm.menuButtonsVisible.observe(this, { onMenuButtonsVisibilityChanged(it) })
        vm.overflowVisible.observe(this, { onOverflowIconChanged(it) })
        // Listens only for local broadcasts with the action "sn_activity_feed".
        LocalBroadcastManager.getInstance(this).registerReceiver(localBroadcastReceiver, IntentFilter("sn_activity_feed"))
        this.wootricUtils.showNpsSurvey(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        // The menu is inflated only when overflowVisible holds true; a value not yet emitted
        // (null) counts as false. onOverflowIconChanged calls invalidateOptionsMenu, so this runs
        // again when the value changes. The settings item is shown only on the task page, and
        // returning true keeps the menu displayed even when it is empty.
        if (vm.overflowVisible.value == true) {
            menuInflater.inflate(R.menu.af_menu, menu)
            val settingsbtn = menu.findItem(R.id.af_settings)
            settingsbtn?.isVisible = navController.currentDestination?.id == R.id.fragmentActivityFeedTaskPage
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every coroutine launched from this activity, including any pending resolve or
        // undo.
        scope.cancel()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localBroadcastReceiver)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so the next onResume reads its "fragmentNumber" extra instead of
        // the old one.
        setIntent(intent)
    }

    /**
     * Builds the message from the size of vm.tasksToUndo; for example, 3 resolved tasks pick the
     * plural form for quantity 3 and put 3 into the text. If the nav host view is missing, nothing
     * is shown. The undo action lasts 5000 ms.
     */
    fun showUndoSnackbar() {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.af_nav_host_fragment) as? NavHostFragment
        val rootView = navHostFragment?.view
        val msg = this.resources.getQuantityString(R.plurals.af_tasks_resolved, vm.tasksToUndo.size, vm.tasksToUndo.size)
        rootView?.also {
            if (snackbar != null) snackbar?.dismiss()
            snackbar = SnackbarHelper.make(it, msg, ResourcesCompat.getDrawable(resources, R.drawable.sn_icon_check_circle, null))
            snackbar?.setAction(getString(R.string.undo)) { v -> onUndoClick(v) }?.setDuration(5000)?.show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.af_mark_resolved -> {
                // Empties the undo list, so an undo affects only the batch resolved here.
                vm.tasksToUndo.removeAll(vm.tasksToUndo)
                loading(true)
                launch {
                    try {
                    when (navController.currentDestination?.id) {
                        R.id.fragmentActivityFeedTaskPage -> {
                            analytics().logEvent("LOAN_TASKS_mark_all_resolved")
                            // Only the task page resolves everything; the tasks returned by the
                            // awaited call become the undo batch, and then the page reloads.
                            vm.tasksToUndo.addAll(vm.resolveAllTasks().await())
                            vm.refreshTasks()
                        }
                        R.id.fragmentActivityFeedAggregatedTaskList -> {
                            analytics().logEvent("LOAN_TASKS_mark_all_resolved_aggregate")
                            // selectedAggregate pairs a String group id (first) with an Int
                            // aggregate id (second); the aggregate is resolved first, then the
                            // group, whose result fills the undo batch.
                            val id: Int = vm.selectedAggregate.second
                            vm.resolveAggregate(id)
                            val groupId: String = vm.selectedAggregate.first
                            vm.tasksToUndo.addAll(vm.resolveGroup(groupId).await())
                        }
                        else -> {
                        }
                    }
                    } catch (e: CancellationException) {
                        // Rethrown so a cancelled scope ends the coroutine and is not reported as
                        // an error by the catch block below.
                        throw e
                    } catch (e: Exception) {
                        loading(false)
                        handleError(e)
                        return@launch
                    }
                    // This runs only after the awaited call returns. If the call fails, the
                    // spinner is turned off, the error is shown and no snackbar is shown.
                    loading(false)
                    showUndoSnackbar()
                }
            }
            R.id.af_settings -> {
                analytics().logEvent("LOAN_TASKS_settings")
                val requiredArgs = bundleOf(
                        "FROM_AGGREGATE_PAGE"
                                to (navController.currentDestination?.id == R.id.fragmentActivityFeedAggregatedTaskList)
                )
                // FROM_AGGREGATE_PAGE is true only when settings is opened from the aggregated
                // task list.
                navController.navigate(R.id.activityFeedSettingsFragment, requiredArgs)
            }
            else -> return false
        }
        // Handled items return true; unknown ids return false above, so other handlers can take
        // them.
        return true
    }

    /**
     * Performs no navigation: on the main list it reapplies the current filter through
     * updateFilter, and on any other page it does nothing.
     */
    fun navigateBackToMain() {
        val currentDestId = navController.currentDestination?.id
        if (currentDestId == R.id.fragmentActivityFeedMain) {
            vm.updateFilter(vm.filter)
        }
    }

    override fun onBackPressed() {
        val currentDest = navController.currentDestination
        // when the task page was opened directly, back leaves the activity
        if (currentDest?.id == R.id.fragmentActivityFeedTaskPage && finishOnBack) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Dispatchers.Unconfined starts the body at once in the calling thread. The body never
     * suspends, so the progress bar changes synchronously on whatever thread called this.
     */
    fun loading(loading: Boolean) {
        launch(Dispatchers.Unconfined) { if (loading) this@ActivityFeedActivity.binding.progressBar.visible() else this@ActivityFeedActivity.binding.progressBar.gone() }
    }

    /** [loading] from any thread (ActionUtils calls it from the IO dispatcher too): the progress bar changes on the UI thread. */
    fun setLoading(show: Boolean) = runOnUiThread { loading(show) }

    /**
     * Uses the contact guid as both the settings id and the servicer id, and sets both before
     * loadTasks.
     */
    private fun onProfileLoaded(p: Profile) {
        profile = p
        vm.setSettingsId(p.contactID.guid)
        vm.setServicerId(p.contactID.guid)
        vm.loadTasks()
        this.binding.root.configure(this, p)
        this.binding.toolbar.menuButtonLayout.sideMenuButton.visible()
        this.binding.toolbar.profileImageButton.setBgColor(R.color.sn_color_white)
        this.binding.toolbar.profileImageButton.setTextColor(R.color.sn_color_accent)
        this.binding.toolbar.profileImageButton.setUserInfoState(p.imageUrl, p.firstName to p.lastName)
    }

    private fun onTitleChanged(s: String) {
        this.binding.toolbar.title.text = s
        this.binding.toolbar.title.setPadding(0, 0, 0, 0)
    }

    /**
     * The menu buttons and the profile button always share one visibility.
     */
    private fun onMenuButtonsVisibilityChanged(isVisible: Boolean) {
        this.binding.toolbar.menuButtons.visibility = if (isVisible) View.VISIBLE else View.GONE
        this.binding.toolbar.profileImageButton.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun onOverflowIconChanged(isVisible: Boolean) {
        this.binding.toolbar.toolbarWidget.overflowIcon?.setVisible(isVisible, true)
        invalidateOptionsMenu()
    }

    /**
     * The "FROM" extra picks the action. A null intent or any other value does nothing. For
     * "pdfViewer", a missing LOAN_DOC_ID skips the rejection. For "twoFactorAuth", both extras
     * must be present and of the cast types, or the cast throws.
     */
    fun handleResults(resultIntent: Intent?) {
        when (resultIntent?.getStringExtra("FROM")) {
            "pdfViewer" -> launch {
                resultIntent.getStringExtra("LOAN_DOC_ID")?.let { actionUtils.rejectDocument(it, this@ActivityFeedActivity) }
            }
            "twoFactorAuth" -> launch {
                actionUtils.openAssignment(resultIntent?.extras?.get("assignment") as Assignment, resultIntent?.extras?.get("actionOption") as ActionOption, this@ActivityFeedActivity)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 123 with RESULT_OK shows the email share snackbar. Its hide action
        // dismisses it, and it otherwise lasts 5000 ms.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            val navHostFragment = supportFragmentManager.findFragmentById(R.id.af_nav_host_fragment) as? NavHostFragment
            val rootView = navHostFragment?.view
            rootView?.apply {
                val snackBar = SnackbarHelper.make(
                        this,
                        getString(R.string.email_share_snackbar_text)
                )
                snackBar.setAction(getString(R.string.snackbar_hide)) { v ->
                    dismissSnackbar(snackBar)
                }.setDuration(5000).show()
            }
        }
    }

    /**
     * Passes the loaded profile's contact id and license flag to ProfileActivity, and marks that
     * it was opened from the feed.
     */
    private fun onProfileClick(v: View) {
        this.analytics().logEvent("HOME_profile")
        val intent = Intent(this, ProfileActivity::class.java)
        intent.putExtra("CONTACT_ID", profile.contactID)
        intent.putExtra("SHOW_LICENSES", profile.showLicenses)
        intent.putExtra("from_activity_feed", true)
        this.startActivity(intent)
    }

    private fun onBackClick(v: View) {
        this.onBackPressed()
    }

    private fun onUndoClick(v: View) {
        undoMutate()
    }

    /**
     * Runs on every return to the foreground. The profile observer added here reapplies the
     * profile theme on each emission.
     */
    override fun onResume() {
        super.onResume()
        highlightBottomNavItem(R.id.activityFeedBtn, R.id.activityFeedBtnTxt)

        vm.profile.observe(this, { onProfileRefreshed(it) })
        // The extra is removed after navigating, so later resumes do not jump to the task page
        // again. The bottom bar is hidden for this direct entry.
        if (intent.getIntExtra("fragmentNumber", 0) == 1) { // open the task page directly; back then finishes the activity
            navController.navigate(R.id.fragmentActivityFeedTaskPage)
            intent.removeExtra("fragmentNumber")
            finishOnBack = true
            binding.bottomBar.gone()
        }

        // Handles the last stored broadcast once, then clears it.
        if (pendingIntent != null) {
            handleResults(pendingIntent)
            pendingIntent = null
        }
    }

    private fun onProfileRefreshed(p: Profile) {
        applyProfileTheme(p)
    }

    /**
     * Refreshes loan tasks through the session transformer and takes results on the main thread.
     * On success it reloads the default profile. Every outcome of this chain stops the swipe
     * spinner, and each error goes to handleLoadError.
     */
    fun refreshFeed(swipeContainer: SwipeRefreshLayout) {
        addDisposable(updater.get().loanTasks().refresh().compose(sessionUtils.get())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ reloadFeed(swipeContainer) }, { onRefreshError(swipeContainer, it) }))
    }

    private fun reloadFeed(swipeContainer: SwipeRefreshLayout) {
        addDisposable(profileProvider.loadDefaultProfile(false)
                .subscribe({ onReloadSuccess(swipeContainer, it) }, { onReloadError(swipeContainer, it) }))
    }

    private fun onRefreshError(swipeContainer: SwipeRefreshLayout, it: Throwable) {
        swipeContainer.isRefreshing = false
        this.handleError(it)
    }

    /**
     * The reloaded profile is not used here; success only stops the spinner.
     */
    private fun onReloadSuccess(swipeContainer: SwipeRefreshLayout, p: Profile) {
        swipeContainer.isRefreshing = false
    }

    private fun onReloadError(swipeContainer: SwipeRefreshLayout, it: Throwable) {
        swipeContainer.isRefreshing = false
        this.handleError(it)
    }

    /** A failed refresh or reload is shown as the screen's load error. */
    private fun handleError(throwable: Throwable) = handleLoadError(throwable)

    private fun dismissSnackbar(snackbar: Snackbar) {
        snackbar.dismiss()
    }

    fun openLink(link: ContactLink) {
        launchLink(link, customTabsAvailable)
    }

    override fun onStart() {
        super.onStart()
        // Runs on each start; until it completes, links open with customTabsAvailable false.
        launch {
            customTabsAvailable = startCustomTabService().await()
        }

    }

    /**
     * The second argument to undoResolve is true only on the aggregated list. invokeOnCompletion
     * hides the spinner whether the undo succeeds, fails or is cancelled.
     */
    fun undoMutate() {
        loading(true)
        val job = launch {
            vm.undoResolve(false, navController.currentDestination?.id == R.id.fragmentActivityFeedAggregatedTaskList).await()
            navigateBackToMain()
        }
        job.invokeOnCompletion { loading(false) }
    }

    /**
     * Clears resolved tasks in a main-thread coroutine; this does not touch the spinner or the
     * undo list.
     */
    fun removeResolved() {
        launch {
            vm.clearResolvedTasks()
        }
    }

    // the onboarding card is shown until dismissed, for the first 10 home screen views
    private fun shouldShowOnboardingCard(): Boolean {
        // Example: if the card is not dismissed, a view count of 9 gives true and a count of 10
        // gives false; once dismissed, it is always false.
        var show = false
        if (!prefs.getBoolean(FeatureFlag.DISMISSED_ONBOARDING_CARD)) {
            if (prefs.getCount(CounterPrefKey.HOME_SCREEN_VIEW_COUNT) < 10 && !prefs.getBoolean(FeatureFlag.DISMISSED_ONBOARDING_CARD)) {
                show = true
            } else {
                prefs.getCount(CounterPrefKey.HOME_SCREEN_VIEW_COUNT)
            }
        }
        return show
    }

    /**
     * Stores the dismissal first, so the main list's adapter reload sees the card as dismissed.
     * The reload reaches the first child fragment of the nav host, and only on the main page.
     */
    fun dismissOnboardingCard() {
        prefs.setBoolean(FeatureFlag.DISMISSED_ONBOARDING_CARD, true)
        if (navController.currentDestination?.id == R.id.fragmentActivityFeedMain) {
            val main = (supportFragmentManager.findFragmentById(R.id.af_nav_host_fragment) as? NavHostFragment)
                    ?.childFragmentManager?.fragments?.get(0) as? FragmentActivityFeedMain
            main?.reloadAdapter()
        }
    }

    /**
     * A "proTip" row is only marked seen and dismissed, with no spinner or undo. Any other row
     * clears the undo list and resolves the task according to the current page.
     */
    fun swiped(position: Int, task: AbstractLoanTask?) {
        if (task?.type == "proTip") {
            prefs.setBoolean(FeatureFlag.HAS_SEEN_AF_PRO_TIP, true)
            vm.dismissProTip()
        } else {
            trackSwiped(task)
            loading(true)
            vm.tasksToUndo.removeAll(vm.tasksToUndo)
            val job = launch {
                when (navController.currentDestination?.id) {
                    R.id.fragmentActivityFeedMain -> {
                        // the onboarding card sits in the first row of the main list
                        val index = if (shouldShowOnboardingCard()) position - 1 else position
                        vm.resolveTask(index = index, guid = (task as? TaskItem)?.guid)
                        val main = (supportFragmentManager.findFragmentById(R.id.af_nav_host_fragment) as? NavHostFragment)
                                ?.childFragmentManager?.fragments?.get(0) as? FragmentActivityFeedMain
                        // After resolving, the main list refreshes its feed for the current
                        // profile's contact guid.
                        main?.refreshFeed(vm.profile.value?.contactID?.guid ?: "")
                    }
                    R.id.fragmentActivityFeedTaskPage -> {
                        // Task page rows are offset by one, so position 1 resolves task 0.
                        vm.resolveTask(position - 1)
                    }
                    R.id.fragmentActivityFeedAggregatedTaskList -> {
                        // The aggregated list passes the selected aggregate id with the unshifted
                        // position.
                        vm.resolveTask(vm.selectedAggregate.second, position)
                    }
                    else -> {
                    }
                }
            }
            // Runs on any completion, including failure or cancellation: it hides the spinner and
            // shows the undo snackbar, whose count comes from vm.tasksToUndo.
            job.invokeOnCompletion { loading(false); showUndoSnackbar() }
        }
    }

    fun updateTaskGuids(guids: ArrayList<String>, from: Int, to: Int) {
        vm.updateTaskGuids(guids, from, to)
    }

    /**
     * Always logs the generic swipe event. Tasks that are not AggregatedLoanTask also log a group
     * event if they are AggregatedTasksItem, plus a per-type event for known types. A null task or
     * an unknown type logs only the generic event.
     */
    fun trackSwiped(t: AbstractLoanTask?) {
        this.analytics().logEvent("LOAN_TASK_SWIPED")
        if (t !is AggregatedLoanTask) {
            if (t is AggregatedTasksItem) {
                this.analytics().logEvent("HOME_loantasks_aggregated_group_swiped")
            }
            when (t?.type) {
                "credit_report_ready" -> {
                    this.analytics().logEvent("LOAN_TASK_swiped_credit_report_received")
                }
                "doc_uploaded" -> {
                    this.analytics().logEvent("LOAN_TASK_swiped_document_uploaded")
                }
                "voa_report_to_review" -> {
                    this.analytics().logEvent("LOAN_TASK_swiped_review_voa")
                }
                "loan_app_submitted" -> {
                    this.analytics().logEvent("LOAN_TASK_swiped_loan_application")
                }
                "appraisal_ready" -> {
                    this.analytics().logEvent("LOAN_TASK_swiped_appraisal_received")
                }
                "credit_authorization_received" -> {
                    this.analytics().logEvent("LOAN_TASK_swiped_credit_auth_received")
                }
                "disclosure_assignment_assigned_to_servicer" -> {
                    this.analytics().logEvent("LOAN_TASK_swiped_sign_disclosure")
                }
            }
        }
    }

    /**
     * Same scheme as trackSwiped for taps, without the group event.
     */
    fun trackTapped(t: AbstractLoanTask?) {
        this.analytics().logEvent("LOAN_TASK_tapped")
        if (t !is AggregatedLoanTask) {
            when (t?.type) {
                "credit_report_ready" -> {
                    this.analytics().logEvent("LOAN_TASK_tapped_credit_report_received")
                }
                "doc_uploaded" -> {
                    this.analytics().logEvent("LOAN_TASK_tapped_document_uploaded")
                }
                "voa_report_to_review" -> {
                    this.analytics().logEvent("LOAN_TASK_tapped_review_voa")
                }
                "disclosure_assignment_assigned_to_servicer" -> {
                    this.analytics().logEvent("LOAN_TASK_tapped_sign_disclosure")
                }
                "loan_app_submitted" -> {
                    this.analytics().logEvent("LOAN_TASK_tapped_loan_application")
                }
                "appraisal_ready" -> {
                    this.analytics().logEvent("LOAN_TASK_tapped_appraisal_received")
                }
                "credit_authorization_received" -> {
                    this.analytics().logEvent("LOAN_TASK_tapped_credit_auth_received")
                }
            }
        }
    }

    /**
     * Dispatches on argumentType and casts taskArgument.value to the type that branch expects; a
     * value of another type throws ClassCastException. Argument types without a branch are
     * ignored.
     */
    fun doAction(action: TaskItem) {
        when (action.argumentType) {
            ArgumentType.LINK_CLICK -> actionUtils.handleLink((action.taskArgument.value as ContactLink), this)
            ArgumentType.VIEW_APP_USER -> actionUtils.showContact((action.taskArgument.value as LoanTasksQuery.AppUser), this)
            ArgumentType.HANDLE_DISCLOSURE_ASSIGNMENT -> {
                val disclosureAssignmentParams = (action.taskArgument.value as LoanTasksQuery.DisclosureAssignment)
                val disclosureAssignmentID = disclosureAssignmentParams.id
                val loanIdParams = disclosureAssignmentParams.loan
                val loanId = loanIdParams?.id ?: ""
                // Maps the loan's typename to an entity type: "RemoteLoan" gives REMOTE_LOAN,
                // "LoanApp" gives LOAN_APP, and anything else, including a missing loan, gives
                // LOAN.
                val loanEntityType: LoanEntityType = when (loanIdParams?.typename) {
                    "RemoteLoan" -> LoanEntityType.REMOTE_LOAN
                    "LoanApp" -> LoanEntityType.LOAN_APP
                    else -> LoanEntityType.LOAN
                }
                // The disclosure handler runs inside a main-thread coroutine of this activity's
                // scope, so onDestroy cancels it.
                launch {
                    val loanIDObj = LoanId(loanEntityType, guid = loanId)
                    actionUtils.handleDisclosures(disclosureAssignmentID, loanIDObj, this@ActivityFeedActivity)
                }
            }
            ArgumentType.VIEW_DOCUMENT -> actionUtils.handleDocument(action, this)
            ArgumentType.VIEW_APPRAISAL -> actionUtils.openAppraisal(action, this)
            ArgumentType.REVIEW_USER_LOAN_APP -> actionUtils.openLoanApp(action, this)
            ArgumentType.VIEW_VOA_REPORT -> {

                launch {
                    actionUtils.viewVOAReport((action.taskArgument.value as String), this@ActivityFeedActivity)
                }
            }
            ArgumentType.VIEW_LOAN_OPTIONS -> actionUtils.openLoanSheet(action, this)
            ArgumentType.SHARE_APP -> actionUtils.share(profile, this)
            ArgumentType.ORDER_CREDIT -> actionUtils.openCreditOrder(action, this)
            ArgumentType.PRICING -> actionUtils.openOnboarding(this)
            ArgumentType.SHOW_MESSAGE -> {
                actionUtils.showToast((action.taskArgument.value as String), this)
            }
            else -> {
            }
        }
    }


}
