/*
 * Hosts one application-wide calculator web view, moving it into this screen on create and
 * detaching it on destroy so it can outlive the screen. The web view's observed progress values
 * drive the progress bar and loading overlay, and its scroll position turns pull-to-refresh on or
 * off. updateToolbar picks the toolbar mode from an action string, switching between a back arrow
 * and the profile-based drawer menu. Links open in a custom tab, with an auth header added for
 * matching hosts when the session is authenticated, and PDFs open in a separate viewer screen.
 */
package com.ralmetia.calc.controllers

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.drawerlayout.widget.DrawerLayout
import prefs.PrefsStore
import com.ralmetia.GlobalApplication
import com.ralmetia.calc.views.CalculatorWebView
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import com.ralmetia.pdf.PdfViewerActivity
import app.ext.applyRefreshColors
import app.ext.openCustomTab
import app.ext.runDelayedOnMain
import app.ext.setGone
import app.ext.setVisible
import app.ext.showBackNavigation
import app.ext.showMenuNavigation
import app.di.ScreenVisitor
import io.reactivex.Single
import javax.inject.Inject
import app.session.EnvironmentManager
import app.session.SessionStorage
import app.contact.Profile
import app.contacts3.SessionProfileRepository
import app.ui.binding.ActivityCalculatorWebBinding

class CalculatorWebActivity : SNAppCompatActivity() {
    @Inject lateinit var sessionStorage: SessionStorage
    @Inject lateinit var profileProvider: SessionProfileRepository
    @Inject lateinit var settingsStore: EnvironmentManager
    @Inject lateinit var configProvider: PrefsStore
    @Inject lateinit var app: GlobalApplication

    /**
     * Built in onCreate from observeLoginState, so openUrl must not run before onCreate; its
     * Boolean result is passed on to openCustomTab.
     */
    private lateinit var customTabService: Single<Boolean>
    /**
     * Set only when loadProfile succeeds, so updateToolbar("showMenu") before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var profile: Profile
    private lateinit var binding: ActivityCalculatorWebBinding
    /**
     * Never changed in this class, so onResume always takes the loadProfile branch.
     */
    private var profileEnabled = true

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitCalculatorWebActivity(this)
    }

    /**
     * Locks the drawer closed so it cannot be swiped open while the toolbar shows a back arrow
     * that steps back through web history.
     */
    fun showBackButton() {
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        showBackNavigation {
            navigateBack()
        }
    }

    /**
     * Unlocks the drawer and loads the default profile asynchronously, and the subscription is
     * tracked through addSubscription. If loading fails, showError runs and profile stays unset.
     */
    fun loadProfile() {
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        addSubscription(profileProvider.loadDefaultProfile(false).subscribe(
            {
                profile = it
                binding.drawerLayout.configure(this, it)
                showMenuNavigation(profile)
            },
            { showError(it) }
        ))
    }

    override fun onBackPressed() {
        navigateBack()
    }

    /**
     * Web history is used up first, and the default back handling runs only once the web view has
     * no earlier entry.
     */
    private fun navigateBack() {
        val webView = app.calcWebView
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        binding = ActivityCalculatorWebBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The web view is shared by the application, so detach it from any previous screen first.
        val webView = app.calcWebView
        webView.activity = this
        val parent = webView.parent
        // removeAllViews clears every child of the old parent, not just the web view.
        if (parent != null) {
            (parent as ViewGroup).removeAllViews()
        }

        binding.webViewContainer.addView(webView)
        // Starts with the web view shown and the loading indicator hidden.
        setLoading(false)

        customTabService = observeLoginState()

        binding.toolbar.title.text = getString(R.string.loan_calculators)
        binding.toolbar.actionButton.setGone()
        // Both observers use this activity as lifecycle owner. A null value hides the overlay, and
        // a null progress becomes 0.
        app.calcWebView.inProgress.observe(this) { updateProgressVisibility(binding, it) }
        app.calcWebView.loadProgress.observe(this) { updateProgress(binding, it) }
        binding.toolbar.chartButton.setOnClickListener {
            val webView = app.calcWebView
            // post defers the JavaScript call to the web view's message queue.
            webView.post { pushChartRoute(webView) }
        }

        // View.setOnScrollChangeListener needs API 23, so on older devices pull-to-refresh is
        // switched off entirely because the top-of-page check cannot run.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            app.calcWebView.setOnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
                onScrollChanged(binding, view, scrollX, scrollY, oldScrollX, oldScrollY)
            }
        } else {
            binding.swipeContainer.isEnabled = false
        }
        applyRefreshColors(binding.swipeContainer)
        binding.swipeContainer.setOnRefreshListener {
            val webView = app.calcWebView
            // Nothing is reloaded when the web view has no URL yet.
            webView.url?.let { webView.refresh(it) }
        }
    }

    override fun onDestroy() {
        val webView = app.calcWebView
        // Clearing the back-reference and removing the view keep the shared web view from holding
        // this destroyed screen.
        webView.activity = null
        binding.webViewContainer.removeView(webView)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        binding.bottomNav.root.updateTabs(R.id.homeBtn, R.id.homeBtnTxt)
        if (profileEnabled) {
            loadProfile()
        } else {
            showBackNavigation {
                navigateBack()
            }
        }
        runDelayedOnMain { app.calcWebView.setNavigation() }
    }

    fun openUrl(urlString: String) {
        val uri = Uri.parse(urlString)
        var headers: Bundle? = null
        // Example: host "app.ralmetia.com" or "RALMETIA.COM" gets the header, but
        // "otherralmetia.com" does not, because the suffix check needs the leading dot.
        if (sessionStorage.isAuthenticated()) {
            // The session token is only attached for the matching host.
            if (uri.host?.let { it.equals("ralmetia.com", true) || it.endsWith(".ralmetia.com", true) } == true) {
                headers = Bundle()
                val token = "Token token=${sessionStorage.getString("token")}"
                headers.putString("Authentication", token)
            }
        }
        // headers stays null for unauthenticated sessions or for other hosts.
        addSubscription(
                customTabService.subscribe(
                { openCustomTab(urlString, headers, it) },
                { error -> error.printStackTrace() }
                ))
    }

    fun openPdf(url: String) {
        val intent = Intent(this, PdfViewerActivity::class.java)
        intent.putExtra("URL_EXTRA", url)
        intent.putExtra("URL_DIRECT", true)
        intent.putExtra("ALLOW_SHARE", true)
        startActivity(intent)
    }

    /**
     * The indicator and the web view are always shown one at a time, never together.
     */
    fun setLoading(isLoading: Boolean) {
        binding.loadingIndicator.visibility = if (isLoading) View.VISIBLE else View.GONE
        app.calcWebView.visibility = if (isLoading) View.GONE else View.VISIBLE
    }

    fun updateToolbar(action: String) {
        binding.toolbar.actionButton.setGone()
        binding.toolbar.chartButton.setGone()
        // Both buttons are hidden first, so an unrecognised action leaves them hidden and the
        // navigation unchanged. "showMenu" depends on profile having been loaded.
        when (action) {
            "showBack" -> showBackButton()
            "showMenu" -> showMenuNavigation(profile)
            "showBackToTable" -> showBackButton()
            "showCancel" -> showBackButton()
            "showBackAndChart" -> {
                showBackButton()
                binding.toolbar.actionButton.setGone()
                binding.toolbar.chartButton.setVisible()
            }
        }
    }

    private fun pushChartRoute(webView: CalculatorWebView) {
        // Runs window.pushRoute in the loaded page with the chart route name.
        webView.loadUrl("javascript:window.pushRoute('CalculatorAmortizationChart')")
    }

    private fun updateProgressVisibility(binding: ActivityCalculatorWebBinding, isLoading: Boolean?) {
        binding.loanAppProgressView.visibility = if (isLoading == true) View.VISIBLE else View.GONE
    }

    private fun updateProgress(binding: ActivityCalculatorWebBinding, progress: Int?) {
        binding.progressBar.progress = progress ?: 0
    }

    // Pull-to-refresh is only enabled while the page is scrolled to the top.
    private fun onScrollChanged(
        binding: ActivityCalculatorWebBinding,
        scrollView: View,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Example: at scrollY 0 refresh is allowed, and at scrollY 40 it is off until the page is
        // scrolled back to the top.
        binding.swipeContainer.isEnabled = scrollY == 0
    }
}
