/*
 * Loads an e-signature URL in a web view and finishes with RESULT_OK once the page navigates to a
 * completion callback. On first creation, loadEsignPage clears cookies, cache and history, shows a
 * loading dialog and loads the URL. It adds a token Authorization header only for internal hosts.
 * After recreation the web view is only configured, and its state comes back from the saved
 * bundle. EsignWebViewClient intercepts URLs that contain "esign_callback" or "webhooks/finish"
 * and calls them through the API service instead of loading them in the page. progressDialog is
 * shared by the activity and the client, which dismiss it on page finish, on errors and in
 * onDestroy.
 */
package com.ralmetia.loans.client.activities

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import api.ApiClientManager
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import app.loans2.SingleUtils
import app.di.ScreenVisitor
import dialogs.LoadingDialog
import app.ext.isInternalHost
import app.ext.showLongToast
import javax.inject.Inject
import app.session.SessionStorage
import com.ralmetia.loans.client.R.id as ViewIds

class EsignActivity : SNAppCompatActivity() {
    @Inject lateinit var snServiceProvider: ApiClientManager
    @Inject lateinit var sessionStorage: SessionStorage
    /**
     * Held here so the web view client callbacks and onDestroy can dismiss whichever dialog was
     * shown last.
     */
    var progressDialog: LoadingDialog? = null

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitEsignActivity(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.esign_activity)

        // A missing or blank title falls back to the default e-sign title string.
        var title = intent?.getStringExtra("title") ?: ""
        if (title.isBlank()) {
            title = getString(R.string.esign_title)
        }
        chatHelper.setTitle(title)
            .setBackToFinish().apply()

        val esignUrl = intent.getStringExtra("esign_url")
        // Without a URL the screen shows a toast and finishes, and the web view is never set up.
        if (esignUrl.isNullOrBlank()) {
            val errString = getString (R.string.problem_opening_esign_link)
            showLongToast(this, errString)
            finish()
        } else if (savedInstanceState == null) {
            loadEsignPage(esignUrl)
        } else {
            setUpWebView()
        }
    }

    private fun loadEsignPage(esignUrl: String) {
        // The dialog stays up until onPageFinished or an error callback dismisses it.
        progressDialog = LoadingDialog.showWithMessage(this, R.string.disclosures_loading_esign)
        setUpWebView()

        // Clear all previous data
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        findViewById<WebView>(ViewIds.esign_webview).clearCache(true)
        findViewById<WebView>(ViewIds.esign_webview).clearHistory()

        // Load the URL
        val extraHeaders = mutableMapOf<String, String>()
        // Other hosts get an empty header map, so the session token is attached only to internal
        // URLs.
        if (esignUrl.isInternalHost) {
            extraHeaders["Authorization"] = "Token token=" + sessionStorage.getString("token")
        }

        findViewById<WebView>(ViewIds.esign_webview).loadUrl(esignUrl, extraHeaders)   // Display Webview
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setUpWebView() {
        findViewById<WebView>(ViewIds.esign_webview).visibility = View.VISIBLE

        val webSettings = findViewById<WebView>(ViewIds.esign_webview).settings
        webSettings.setGeolocationEnabled(true)
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.javaScriptEnabled = true // Enable Javascript
        webSettings.allowContentAccess = true
        webSettings.domStorageEnabled = true // enable HTML5 support
        webSettings.builtInZoomControls = true
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true

        // Add a Web View Client
        findViewById<WebView>(ViewIds.esign_webview).webViewClient = EsignWebViewClient()
    }

    inner class EsignWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            LoadingDialog.dismissIfShowing(progressDialog)
        }

        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
            shouldHandleCallback(request.url.toString())

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
            shouldHandleCallback(url)

        private fun shouldHandleCallback(url: String): Boolean {
            // Once the activity is destroyed, returning true blocks the navigation and skips the
            // callback request.
            if (isDestroyed) {
                return true
            }
            // For example, ".../webhooks/finish?id=1" matches. Returning true stops the web view
            // from loading that URL itself, and the callback is fetched below instead.
            val shouldHandle = url.contains("esign_callback") || url.contains("webhooks/finish")

            if (shouldHandle) {
                progressDialog = LoadingDialog.showDefault(this@EsignActivity)

                val b = SingleUtils.fromAction {
                                    // The request runs synchronously inside fromAction. check
                                    // throws on any non-2xx code, for example 404, which sends the
                                    // flow to the error branch.
                                    val response = snServiceProvider.service.downloadUrl(url).execute()
                                    check(response.isSuccessful) { "Callback returned HTTP ${response.code()}" }
                                    response.body()
                }

                // A failed callback call only dismisses the loading dialog and keeps the screen open.
                addDisposable(
                    b.subscribe(
                        { finishWithSuccess() },
                        { LoadingDialog.dismissIfShowing(progressDialog) }
                    )
                )
            }
            return shouldHandle
        }

        private fun finishWithSuccess() {
            // RESULT_OK tells the calling screen that signing reached the completion callback.
            setResult(Activity.RESULT_OK)
            finish()
        }

        @TargetApi(Build.VERSION_CODES.N)
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            LoadingDialog.dismissIfShowing(progressDialog)
            // The oh_no string is formatted with the error description.
            Toast.makeText(this@EsignActivity, getString(
                R.string.oh_no,
                error.description), Toast.LENGTH_SHORT).show()
        }

        /**
         * Pre-API-23 overload of the error callback, with the same dismiss-and-toast handling.
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            LoadingDialog.dismissIfShowing(progressDialog)
            Toast.makeText(this@EsignActivity, getString(R.string.oh_no, description), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        // Dismisses only a dialog that is still showing when the activity is destroyed.
        progressDialog?.let {
            if (it.isShowing) {
                progressDialog?.dismiss()
            }
        }
        super.onDestroy()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Brings back the page and its history saved in onSaveInstanceState. This is why onCreate
        // skips loadEsignPage when the activity is recreated.
        findViewById<WebView>(ViewIds.esign_webview).restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<WebView>(ViewIds.esign_webview).saveState(outState)
    }
}
