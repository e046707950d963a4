/*
 * Puts the application-wide dynamic letter web view into this screen, detaching it first from
 * whatever container last held it. The toolbar back action always calls window.navigateBack() in
 * the page. The system back key does the same only while the network is available. Pull-to-refresh
 * reloads the web view's current URL. On API 23 and later it is enabled only while the page is
 * scrolled to the top; on older versions it is disabled.
 */
package com.ralmetia.loans.client.activities

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.views.DynamicLetterWebView
import app.di.ScreenVisitor
import app.ext.applyRefreshColors
import javax.inject.Inject
import app.session.SessionStorage
import com.ralmetia.loans.client.R.id as ViewIds

class DynamicLetterWebViewActivity : SNAppCompatActivity() {
    @Inject lateinit var sessionStorage: SessionStorage
    @Inject lateinit var app: GlobalApplication

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitDynamicLetterWebViewActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.dynamic_letter_web_activity)

        chatHelper.setTitleRes(R.string.loan_dynamic_letter_dashboard_title)
            .setBackListener { app.dynamicLetterWebView.loadUrl("javascript: " + "window." + "navigateBack" + "()") }
            .apply()

        // API 30+ sets dark status-bar icons through the insets controller. API 26–29 uses the
        // legacy flags and also makes the navigation bar white. Older versions keep the defaults.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                window.statusBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
                window.insetsController?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
            window.navigationBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
        }
        if (app.isNetworkAvailable) {
            app.dynamicLetterWebView.apply {
                // Gives the shared web view a reference to this activity.
                activity = this@DynamicLetterWebViewActivity
                // The shared web view may still be attached to a previous screen
                parent?.let {
                    val parent = it as ViewGroup
                    // Android throws IllegalStateException when a view that already has a parent
                    // is added elsewhere, so the old container is emptied first.
                    parent.removeAllViews()
                }
                this@DynamicLetterWebViewActivity.findViewById<FrameLayout>(ViewIds.dl_webview_container).addView(this)
            }
        } else {
            finish()
        }
        // A missing "route" extra is passed as an empty string.
        app.dynamicLetterWebView.load(intent.getStringExtra("route") ?: "")
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // For example, scrollY 120 disables the refresh layout so a downward drag scrolls the
            // page; it is enabled again only at scrollY 0.
            app.dynamicLetterWebView.setOnScrollChangeListener { _, _, scrollY, _, _ -> findViewById<SwipeRefreshLayout>(ViewIds.dl_webview_swipe_refresh_container).isEnabled = (scrollY == 0) }
        } else {
            findViewById<SwipeRefreshLayout>(ViewIds.dl_webview_swipe_refresh_container).isEnabled = false
        }
        findViewById<SwipeRefreshLayout>(ViewIds.dl_webview_swipe_refresh_container).apply {
            applyRefreshColors()
            setOnRefreshListener { reloadPage() }
        }
    }

    override fun onBackPressed() {
        // When offline, back falls through to the default behaviour, which finishes the activity.
        if (app.isNetworkAvailable) {
            navigateBack()
        } else {
            super.onBackPressed()
        }
    }

    private fun navigateBack() {
        app.dynamicLetterWebView.loadUrl("javascript: " + "window." + "navigateBack" + "()")
    }

    private fun reloadPage() {
        val view: DynamicLetterWebView = app.dynamicLetterWebView
        // If the web view has no current URL yet, refresh loads nothing.
        view.url?.let {
            view.load(it)
        }
    }
}
