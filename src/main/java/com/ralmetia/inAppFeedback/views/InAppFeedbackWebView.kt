/*
 * Shows an authenticated web page under a toolbar and keeps in-page navigation inside this view.
 * Construction injects dependencies, sets up the WebView settings and loads a start address. Loads
 * started here go through loadPage, which adds an authorization token header and a group id
 * header, sets the toolbar title and marks whether the finished load should clear back history.
 * The WebViewClient reports page start and finish through the inProgress LiveData, and on
 * network-type errors it shows a dialog on the attached activity. A JavaScript bridge lets the
 * page close the activity or set the navigation title, and the scroll position sets the toolbar's
 * elevation.
 */
package com.ralmetia.inAppFeedback.views

import app.pdf.PdfUtils
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import prefs.PrefsStore
import com.ralmetia.GlobalApplication
import com.ralmetia.inAppFeedback.activities.InAppFeedbackWebViewActivity
import app.ext.ensureHttps
import app.ext.readString
import app.ext.setInvisible
import app.ext.showNoConnectionDialog as showNetworkError
import app.ext.updateValue
import com.ralmetia.loans.client.R.id as ViewIds
import app.stats.LogUtils
import app.factories.JsBridge
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONObject
import app.session.EnvironmentManager
import app.session.SessionStorage

class InAppFeedbackWebView(context: Context, var toolbar: Toolbar, var pageTitle: String) :
    WebView(context) {

    private val progress = MutableLiveData<Int>()
    private val inProgress = MutableLiveData<Boolean>()
    /**
     * Set by loadPage before each load. When it is true, onPageFinished wipes the back history so
     * the finished page becomes the first entry, then resets the flag.
     */
    var firstLoad = true
    lateinit var envCache: EnvironmentManager
    lateinit var sessionStorage: SessionStorage
    lateinit var logUtils: LogUtils
    lateinit var application: GlobalApplication
    lateinit var prefs: PrefsStore
    lateinit var pdfUtils: PdfUtils

    var activity: InAppFeedbackWebViewActivity? = null

    var touchInput = Pair(0, 0)
    private var scrollEnabled = true

    private val client = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            // Example: load("x") sets the flag to true, so history is cleared when that page
            // finishes. A link click calls loadPage(..., false), so the previous page stays on the
            // back stack.
            if (firstLoad) {
                clearHistory()
                firstLoad = false
            }
            hideProgress()
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            showProgress()
        }

        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            // timeout, connection and host lookup failures
            if (errorCode == -8 || errorCode == -6 || errorCode == -2) {
                // With no attached activity the dialog is skipped, but the view is still hidden.
                activity?.let {
                    // Closing the dialog triggers back navigation on the activity.
                    it.showNetworkError {
                        it.onBackPressed()
                    }
                }
                view?.setInvisible()
            }
        }

        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            return handleUrl(url)
        }

        @Suppress("DEPRECATION")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return handleUrl(url)
        }

        // Returning true stops the WebView's own navigation. The URL is reloaded through loadPage
        // so it carries the auth headers, and false keeps the back history.
        private fun handleUrl(url: String): Boolean {
            loadPage(url, false)
            return true
        }
    }


    init {
        // Injection must run first because load, called just below, reads the lateinit
        // sessionStorage and application, which would throw if unset.
        GlobalApplication.appComponent().inject(this)
        settings.javaScriptEnabled = true
        settings.setGeolocationEnabled(true)
        settings.setBuiltInZoomControls(true)
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.allowContentAccess = true
        settings.domStorageEnabled = true
        settings.displayZoomControls = false
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.setSupportZoom(true)
        settings.defaultTextEncodingName = "utf-8"
        webViewClient = client
        load("/")
        // The page reaches WebKitBridge under the JavaScript name "webkit".
        addJavascriptInterface(WebKitBridge(), "webkit")
    }

    inner class WebKitBridge(): JsBridge() {
        @JavascriptInterface
        fun close(payload: String) {
            runSafely {
                activity?.finish()
            }
        }

        @JavascriptInterface
        fun setNavigation(payload: String) {
            val data = JSONObject(payload)
            // Destructures NavTitle's single field, taken from the payload's "title" key.
            val (title) = NavTitle.parser(data)
            activity?.let {
                // Bridge methods are called off the main thread, so the view update is posted to
                // the UI thread.
                it.runOnUiThread {
                    it.findViewById<TextView>(ViewIds.navigationTitle).text = title
                }
            }
        }
    }

    data class NavTitle(val title: String) {
      companion object {
          val parser = { data: JSONObject -> NavTitle(
              title = data.readString("title")
          )}
      }
    }

    private fun loadPage(path: String, closeLeftNav: Boolean) {
       // The headers are rebuilt on every load, so each request uses the token stored at that
       // moment.
       val headers = mapOf("Authorization" to "Token token=${sessionStorage.getString("token")}",
            "sn-group-id" to application.getBootstrap().getGroupId())
        // A string that OkHttp cannot parse as an absolute http or https URL becomes null. Nothing
        // is loaded then, and the toolbar title is empty unless pageTitle is set.
        val url = path.toHttpUrlOrNull()?.toString()?.ensureHttps()

        if(!pageTitle.isNullOrBlank())
            toolbar.findViewById<TextView>(ViewIds.toolbarTitle).text = pageTitle
        else
             toolbar.findViewById<TextView>(ViewIds.toolbarTitle).text = url


        // This is true only when called from load, and false when following a link.
        firstLoad = closeLeftNav
        url?.let {
            loadUrl(it, headers)
        }

    }


    private fun hideProgress() {
        inProgress.updateValue(false)
    }

    private fun showProgress() {
        inProgress.updateValue(true)
    }

    fun getLoadingProgress(): LiveData<Int> {
        return progress
    }

    fun getInProgress(): LiveData<Boolean> {
        return inProgress
    }

    fun load(urlString: String) {
        loadPage(urlString, closeLeftNav = true)
    }

    /**
     * Skipping super while scrolling is off stops fling and animated scroll steps from moving the
     * page.
     */
    override fun computeScroll() {
        if (scrollEnabled) {
            super.computeScroll()
        }
    }

    override fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY)
        // At the top the toolbar lies flat. Any scroll offset raises it to 8 to separate it from
        // the content.
        toolbar.elevation = if (scrollY == 0) 0F else 8F
    }

    override fun overScrollBy(
        deltaX: Int,
        deltaY: Int,
        scrollX: Int,
        scrollY: Int,
        scrollRangeX: Int,
        scrollRangeY: Int,
        maxOverScrollX: Int,
        maxOverScrollY: Int,
        isTouchEvent: Boolean
    ): Boolean {
        // When scrolling is off, over-scroll is refused by returning false without calling the
        // superclass.
        return if (scrollEnabled) {
            super.overScrollBy(
                deltaX,
                deltaY,
                scrollX,
                scrollY,
                scrollRangeX,
                scrollRangeY,
                maxOverScrollX,
                maxOverScrollY,
                isTouchEvent
            )
        } else {
            false
        }
    }

    override fun scrollTo(x: Int, y: Int) {
        if (scrollEnabled) {
            super.scrollTo(x, y)
        }
    }
}
