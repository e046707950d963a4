/*
 * Base activity that injects dependencies when created and checks that the screen may be shown,
 * otherwise restarting the app from its main screen. Rx subscriptions go to one of two stores: a
 * local CompositeDisposable disposed in onDestroy, or a view model that survives configuration
 * changes. The login-state stream is built once, cached and subscribed at once, and its custom-tab
 * service connection is saved so onDestroy can unbind it. Back presses go to the toolbar helper
 * first, then to a form fragment on top, then to the default handling.
 */
package com.ralmetia.core.controllers

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.controllers.AuthenticationMainActivity
import com.ralmetia.auth.controllers.DynamicLinkActivity
import com.ralmetia.auth.controllers.ExpertChooserActivity
import com.ralmetia.auth.controllers.SSOActivity
import com.ralmetia.auth.controllers.RalmeTiaMain
import com.ralmetia.forms.controllers.AbstractCustomFormFragment
import com.ralmetia.loans.client.R
import belnevik.CustomStringLoader
import app.di.ScreenVisitor
import app.ext.initToolbar as createToolbar
import app.ext.currentFragment
import app.ext.reportError as displayError
import app.ext.inSession
import app.ext.initToolbar
import app.ext.openContactLink as launchLink
import app.ext.showMessage
import app.factories.NavMenuBuilder as MenuController
import app.factories.NavDrawerBuilder
import app.factories.ToolbarBuilder
import io.reactivex.Single
import androidx.lifecycle.lifecycleScope
import app.ext.openCustomTab
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.rx2.await
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import app.contact.ContactLink as Link
import app.stats.LogUtils
import app.session.PermissionChecker
import androidx.browser.customtabs.CustomTabsServiceConnection
import timber.log.Timber
import toolbar.ToolbarHelper

/**
 * Base activity which injects its dependencies on creation.
 *
 * The user is sent back to [RalmeTiaMain] if a screen that needs a logged in user
 * is opened while nobody is logged in.
 */
abstract class SNAppCompatActivity: AppCompatActivity() {
    @Inject lateinit var logUtils: LogUtils
    @Inject lateinit var cRes: CustomStringLoader
    @Inject lateinit var userPermissions: PermissionChecker
    @Inject lateinit var drawerBuilder: NavDrawerBuilder

    private var disposables: CompositeDisposable? = null

    private val viewModel: SNBaseViewModel by viewModels()
    /**
     * Lazy, so isInitialized is read on first use rather than during construction, which lets a
     * subclass's override take effect.
     */
    protected val helper: ToolbarHelper by lazy { ToolbarHelper(this, isInitialized) }
    private var serviceConnection: CustomTabsServiceConnection? = null
    /**
     * Null until observeLoginState first runs; after that it holds the cached stream, so later
     * calls reuse the first result.
     */
    private var sessionObservable: Single<Pair<Boolean, CustomTabsServiceConnection>>? = null
    open val isInitialized = true
    /**
     * Injection must come before the permission check, because that check reads the lateinit
     * userPermissions, which would throw if read before injection.
     */
    private fun setupWindow(injected: Boolean) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (injected) {
            injectComponent(GlobalApplication.bootstrap)
            ensureAllowedOrRedirect(this)
        }
    }
    fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = currentFocus ?: return
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
    fun isChatEnabled() =
        userPermissions.isAppUser() && userPermissions.hasPermission("chatEnabled")
    // The toolbar builder that subclasses reach as chatHelper.
    val chatHelper get() = ToolbarBuilder(this, userPermissions)

    /**
     * Calls AppCompatActivity.onCreate directly and skips this class's onCreate, so a subclass
     * using it decides whether injection and the redirect check run; passing false only sets the
     * window flag.
     */
    protected fun onCreateBase(savedInstanceState: Bundle?, isInitialized: Boolean) {
        super.onCreate(savedInstanceState)
        setupWindow(isInitialized)
    }

    protected fun openLink(link: Link, shouldStartForResult: Boolean) {
        when {
            link.isSocial -> logUtils.logEvent("LO_social_link")
            else -> logUtils.logEvent("LO_web_link")
        }
        launchLink(this, link, shouldStartForResult)
    }
    fun registerReceiver(filter: String, receiver: () -> Unit) { viewModel.addBusReceiver(filter, receiver) }
    protected fun setSearchVisible(show: Boolean) {
        val searchView: ImageButton = findViewById(R.id.toolbar_search)
        searchView.visibility = if (show) View.VISIBLE else View.GONE
        helper.showSearch()
    }

    /**
     * Sends a local broadcast with the given action.
     */
    fun broadcastAction(filter: String) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(filter))
    }

    /**
     * The layout is set first so the toolbar views exist when the toolbar is initialized; the
     * plain setContentView(Int) override routes here with injected false.
     */
    fun setContentLayout(layoutId: Int, injected: Boolean) {
        super.setContentView(layoutId)
        when {
            injected -> initToolbar(this)
            else -> createToolbar(this)
        }
    }

    protected fun setOptionsClickListener(listener: View.OnClickListener?) {
        val options = findViewById<View>(R.id.options_btn)
        if (listener != null) {
            options.visibility = View.VISIBLE
            options.setOnClickListener(listener)
        } else {
            options.visibility = View.GONE
        }
    }
    fun toggleKeyboard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(
            InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY
        )
    }
    // The session stream is created once and shared by later calls.
    protected fun observeLoginState(): Single<Boolean> {
        // The first call builds the stream, saves the service connection from its result and
        // subscribes immediately so the work starts without a caller. cache() then replays that
        // single result to every later subscriber, and the eager subscription is disposed with the
        // composite in onDestroy.
        if (sessionObservable == null) {
            sessionObservable =
                inSession(
                    this
                ).doOnSuccess { serviceConnection = it.second }
                    .cache()
            addSubscription(sessionObservable?.subscribe())
        }
        return sessionObservable?.map { it.first } ?: Single.just(false)
    }
    /**
     * Synchronized so two threads adding the first subscription cannot both create a composite;
     * null subscriptions are skipped.
     */
    @Synchronized
    protected fun addSubscription(subscription: Disposable?) {
        if (subscription == null) {
            return
        }
        if (disposables == null) {
            disposables = CompositeDisposable()
        }
        disposables?.add(subscription)
    }

    /**
     * Returns null when the disposable is null; otherwise the disposable lives with the view model
     * instead of the activity's composite.
     */
    @Synchronized
    protected fun addViewModelDisposable(disposable: Disposable?): Unit? =
        disposable?.let { viewModel.addDisposable(it) }

    fun getMenuController() = MenuController(userPermissions, this)

    fun toolbarBuilder() = ToolbarBuilder(this, userPermissions)

    fun analytics() = logUtils

    fun currentUser() = userPermissions

    @JvmName("addScreenDisposable")
    fun addDisposable(disposable: Disposable?) = addSubscription(disposable)

    fun refreshHelper() = helper.refresh()

    /**
     * If the helper returns true, the press is consumed and nothing else runs; a form fragment on
     * top gets navigateBack instead of the default handling.
     */
    override fun onBackPressed() {
        if (helper.handleBackPressed()) return
        when (val nav = currentFragment(supportFragmentManager)) {
            is AbstractCustomFormFragment -> nav.navigateBack()
            else -> super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow(true)
    }

    protected abstract fun injectComponent(injector: ScreenVisitor)

    /**
     * After super.onDestroy, the connection saved by observeLoginState is unbound, and the local
     * subscriptions are disposed and the composite dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        serviceConnection?.also { unbindService(it) }
        disposables?.dispose()
        disposables = null
    }

    override fun onResume() {
        super.onResume()
        helper.showSearch()
    }

    override fun setContentView(layoutId: Int) = setContentLayout(layoutId, false)

    /**
     * A missing target app becomes a no_app_found message and a log entry instead of a crash;
     * other exceptions still propagate.
     */
    @SuppressLint("RestrictedApi")
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        try {
            super.startActivityForResult(intent, requestCode, options)
        } catch (e: ActivityNotFoundException) {
            showMessage(this, getString(R.string.no_app_found))
            Timber.e(e)
        }
    }

    /**
     * Passes when the activity's exact class is in allowedActivities, so a subclass of a listed
     * screen is not covered, or when a user is logged in. For example, SSOActivity opens while
     * logged out, but any unlisted screen launches the main screen and finishes itself.
     */
    private fun ensureAllowedOrRedirect(activity: Activity): Boolean {
        val hasPermission = when {
            allowedActivities.contains(activity.javaClass) -> true
            userPermissions.isLoggedIn() -> true
            else -> false
        }
        if (hasPermission) {
            return true
        }
        // Restart from the main screen in a fresh task.
        val intent = Intent(activity, RalmeTiaMain::class.java)
        // CLEAR_TASK takes effect only together with NEW_TASK, so both are needed to empty the
        // back stack before the main screen starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
        activity.finish()
        return false
    }

    /**
     * Passes null, so the error display gets no throwable to report.
     */
    protected fun showDefaultError() = showError(null)

    // The same steps under the names other screens call.

    fun handleLoadError(throwable: Throwable) = showError(throwable)

    fun send(throwable: Throwable) = showError(throwable)

    fun featureAccess() = userPermissions

    /** Builds the bottom navigation's items for Compose screens (getImage(menuId) selects the screen's entry). */
    val imageProvider: MenuController get() = getMenuController()

    /** Builds the navigation drawer's content for Compose screens. */
    val drawerProvider: NavDrawerBuilder get() = drawerBuilder

    /** Opens the chat screen. */
    fun openChat() = startActivity(Intent(this, com.ralmetia.chat.controllers.ChatActivity::class.java))

    /** A short message over the screen (a toast). */
    fun showMessage(text: String) = showMessage(this, text)

    /** Set by screens that build their content once, after the first load. */
    open var initialized: Boolean = false

    /** Binds the custom-tab service (once); emits whether tabs can open warm. */
    fun createCustomTabService(): Single<Boolean> = observeLoginState()

    /**
     * Runs in lifecycleScope, so the wait is cancelled when the activity is destroyed; it awaits
     * the same cached login stream as createCustomTabService.
     */
    fun startCustomTabService(): Deferred<Boolean> = lifecycleScope.async { createCustomTabService().await() }

    /** Opens a contact link: as a warm custom tab when the service is bound, else in the browser. */
    fun launchLink(link: Link, customTabsAvailable: Boolean) {
        // The inner three-argument call resolves to the imported openContactLink, not to this
        // method, so there is no recursion; the link opens without expecting a result.
        if (customTabsAvailable) openCustomTab(this, link.url, null, true) else launchLink(this, link, false)
    }

    protected open fun showError(throwable: Throwable?) {
        displayError(this, logUtils, throwable)
    }
    companion object SNAppCompatActivityCompanion {
        private val allowedActivities: Set<Class<out Activity>> = setOf(
            RalmeTiaMain::class.java,
            DynamicLinkActivity::class.java,
            SSOActivity::class.java,
            ExpertChooserActivity::class.java,
            AuthenticationMainActivity::class.java
        )
    }
}
