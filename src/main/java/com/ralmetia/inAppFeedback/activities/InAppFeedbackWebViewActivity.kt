/*
 * Hosts a feedback web view in an activity with back, forward and close buttons. onCreate styles
 * the system bars and reads the route and title extras. It then creates the web view tied to the
 * toolbar, attaches it to the frame when the network is available and loads the route. Both
 * navigation helpers put the current URL in the toolbar title when no title was passed in.
 */
package com.ralmetia.inAppFeedback.activities

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.inAppFeedback.views.InAppFeedbackWebView
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.R.id as ViewIds
import app.di.ScreenVisitor
import javax.inject.Inject
import app.session.SessionStorage

class InAppFeedbackWebViewActivity : SNAppCompatActivity() {

    /**
     * Hands this activity to the visitor so the injected fields below can be filled.
     */
    protected override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitInAppFeedbackWebViewActivity(this)
    }

    @Inject
    lateinit var sessionStorage: SessionStorage
    @Inject
    lateinit var app: GlobalApplication
    private var webView: InAppFeedbackWebView? = null
    /**
     * Stays empty when the intent has no title extra; the toolbar then shows the page URL after
     * each navigation.
     */
    private var title: String = ""
    /**
     * Does nothing when the web view has no history, so while online a back press never leaves the
     * activity.
     */
    private fun goBack() {
        if (webView?.canGoBack() == true) {
            webView?.goBack()

            if (title.isNullOrBlank()) {
                findViewById<TextView>(ViewIds.titleText).text = webView?.url
            }
        }
    }

    private fun goForward() {
        if (webView?.canGoForward() == true) {
            webView?.goForward()

            if (title.isNullOrBlank()) {
                findViewById<TextView>(ViewIds.titleText).text = webView?.url
            }
        }
    }
    /**
     * Offline, the default back handling runs instead of web navigation.
     */
    override fun onBackPressed() {
        if (app.isNetworkAvailable()) {
            goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.in_app_feedback_web_activity)
        // On Android R and later, dark status bar icons are requested through the insets
        // controller. O through Q use the older visibility flags and also whiten the navigation
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Make sure the status bar is white
            window.statusBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
            window.insetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
            window.navigationBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }

        // Missing extras fall back to empty strings.
        val route = intent.getStringExtra("route") ?: ""
        title = intent.getStringExtra("title") ?: ""

        webView =
            InAppFeedbackWebView(this, findViewById(ViewIds.toolbarWidget), title)
        if (app.isNetworkAvailable()) {
            webView?.activity = this

            // Removing the views under an existing parent comes before addView, which throws if
            // the view still has a parent.
            val parent = webView?.parent
            if (parent != null) {
                (parent as ViewGroup).removeAllViews()
            }
            val webFrame = findViewById<FrameLayout>(ViewIds.webFrame)

            webFrame.addView(webView)
        } else {
            // Without network the activity finishes instead of showing the page.
            finish()
        }
        webView?.load(route)
        // Back and forward buttons use the same helpers as the system back press, so they also
        // refresh the title.
        findViewById<FrameLayout>(ViewIds.backButton).setOnClickListener {
            goBack()
        }
        findViewById<FrameLayout>(ViewIds.forwardButton).setOnClickListener {
            goForward()
        }
        findViewById<FrameLayout>(ViewIds.closeButton).setOnClickListener {
            finish()
        }
    }
}
