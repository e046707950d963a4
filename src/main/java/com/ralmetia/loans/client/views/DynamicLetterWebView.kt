/*
 * Shows loan letter pages from the current environment's base URL inside a WebView, sending an
 * auth token and group id only to that same origin and tagging every URL with a fromMobile flag.
 * Each constructor injects dependencies, configures settings, and installs a client that reroutes
 * every navigation through loadWithHeaders. It then loads the letters page and registers a
 * JavaScript bridge named "webkit". Page start and finish callbacks drive the inProgress LiveData,
 * and isFirstLoad makes the first finished page clear history. The host must set activity for the
 * error dialog, title updates, close and sharing to act.
 */
package com.ralmetia.loans.client.views

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralmetia.loans.client.R
import app.ext.readString
import app.ext.reportError
import app.ext.setInvisible
import app.ext.showNoConnectionDialog as showConnectionError
import app.ext.updateValue
import app.factories.JsBridge
import app.pdf.PdfUtils
import prefs.PrefsStore
import app.session.EnvironmentManager
import app.session.SessionStorage
import app.stats.LogUtils
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.activities.DynamicLetterWebViewActivity
import java.io.File
import javax.inject.Inject
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONException
import org.json.JSONObject

class DynamicLetterWebView : WebView {

    constructor(context: Context) : super(context) {
        GlobalApplication.sessionComponent.inject(this)
        // Injection on the line above must run first, since envCache is lateinit and reading it
        // earlier would throw.
        val baseUrl = envCache.getCurrentUrl() + "/letters/loan"
        with (settings) {
            javaScriptEnabled = true
            setGeolocationEnabled(true)
            setBuiltInZoomControls(true)
            setJavaScriptCanOpenWindowsAutomatically(true)
            setAllowContentAccess(true)
            domStorageEnabled = true
            setDisplayZoomControls(false)
            loadWithOverviewMode = true
            useWideViewPort = true
            setSupportZoom(true)
            defaultTextEncodingName = "utf-8"
        }
        // Every navigation is reloaded through loadWithHeaders with firstLoad false, so headers
        // and the fromMobile flag are reapplied; returning true stops the WebView's own load.
        webViewClient = object : WebViewClient() {
            private fun handleUrl(url: String): Boolean {
                loadWithHeaders(url, false)
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // Set true only by load(), so clearing here makes the first page the bottom of
                // history and back cannot return past it.
                if (isFirstLoad) {
                    clearHistory()
                    isFirstLoad = false
                }
                hideProgress()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                showProgress()
            }

            // Only these three network codes react; other error codes are ignored. The dialog's
            // callback backs out of the activity, and nothing is shown while activity is null.
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                // Network failures: show the connection error and hide the page
                when (errorCode) {
                    ERROR_HOST_LOOKUP, ERROR_TIMEOUT, ERROR_CONNECT -> {
                        activity?.run { showConnectionError { this.onBackPressed() } }
                        view?.setInvisible()
                    }
                }
            }

            // API 24+ variant; the String overload below covers older devices and does the same
            // thing.
            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return handleUrl(request.url.toString())
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                loadWithHeaders(url, false)
                return true
            }
        }
        load(baseUrl)
        addJavascriptInterface(JavascriptBridge(), "webkit")
    }

    /**
     * Constructor used for XML inflation; it repeats the setup of the Context-only constructor.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        GlobalApplication.sessionComponent.inject(this)
        val baseUrl = envCache.getCurrentUrl() + "/letters/loan"
        with (settings) {
            javaScriptEnabled = true
            setGeolocationEnabled(true)
            setBuiltInZoomControls(true)
            setJavaScriptCanOpenWindowsAutomatically(true)
            setAllowContentAccess(true)
            domStorageEnabled = true
            setDisplayZoomControls(false)
            loadWithOverviewMode = true
            useWideViewPort = true
            setSupportZoom(true)
            defaultTextEncodingName = "utf-8"
        }
        webViewClient = object : WebViewClient() {
            private fun handleUrl(url: String): Boolean {
                loadWithHeaders(url, false)
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                if (isFirstLoad) {
                    // Qualified receiver, same call as clearHistory in the first constructor.
                    this@DynamicLetterWebView.clearHistory()
                    isFirstLoad = false
                }
                hideProgress()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                showProgress()
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                // Network failures: show the connection error and hide the page
                when (errorCode) {
                    ERROR_HOST_LOOKUP, ERROR_TIMEOUT, ERROR_CONNECT -> {
                        activity?.run { showConnectionError { this.onBackPressed() } }
                        view?.setInvisible()
                    }
                }
            }

            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return handleUrl(request.url.toString())
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                loadWithHeaders(url, false)
                return true
            }
        }
        load(baseUrl)
        addJavascriptInterface(JavascriptBridge(), "webkit")
    }

    @Inject
    lateinit var sessionStorage: SessionStorage

    @Inject
    lateinit var envCache: EnvironmentManager

    @Inject
    lateinit var logUtils: LogUtils

    @Inject
    lateinit var application: GlobalApplication

    @Inject
    lateinit var prefs: PrefsStore

    @Inject
    lateinit var pdfUtils: PdfUtils

    /**
     * Null until the host assigns it; until then close, title updates, sharing and the error
     * dialog do nothing.
     */
    var activity: DynamicLetterWebViewActivity? = null
    /**
     * When false, computeScroll, overScrollBy and scrollTo skip their superclass work, freezing
     * scrolling.
     */
    private var scrollEnabled = true
    var isFirstLoad = true

    private fun appendMobileFlag(url: String): String {
        return if (url.contains("?") && !url.contains("fromMobile")) {
            "$url&fromMobile=true"
        } else if (!url.contains("fromMobile")) {
            "$url?fromMobile=true"
        } else {
            url
        }
    }

    /**
     * Central loader used by load() and every intercepted navigation; it also stops the host's
     * swipe-refresh spinner.
     */
    private fun loadWithHeaders(urlString: String, firstLoad: Boolean){
        activity?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.setRefreshing(false)
        val headers = mapOf("Authorization" to "Token token=" + sessionStorage.getString("token"),
                "sn-group-id" to application.bootstrap.groupId)
        // A string that does not parse as an HTTP(S) URL yields null and nothing is loaded.
        val url = appendMobileFlag(urlString).toHttpUrlOrNull()
        // Set before loading so the onPageFinished for this load sees the right value.
        this.isFirstLoad = firstLoad
        url?.let {
            // Headers go only to the environment's own origin, keeping the token off other hosts.
            if (isAppHost(it)) loadUrl(it.toString(), headers) else loadUrl(it.toString())
        }
    }

    private fun isAppHost(url: HttpUrl): Boolean {
        val base = envCache.getCurrentUrl().toString().toHttpUrlOrNull() ?: return false
        return url.scheme == base.scheme && url.host == base.host && url.port == base.port
    }

    var touchInput: Pair<Int, Int> = Pair(0,0)

    private val progressData = MutableLiveData<Int>()
    /**
     * Read-only view of progressData for observers.
     */
    val progress: LiveData<Int>
        get() = this.progressData

    private fun hideProgress() {
        inProgressData.updateValue(false)
    }

    private fun showProgress() {
        inProgressData.updateValue(true)
    }

    /**
     * True from onPageStarted until onPageFinished; observers read it through inProgress.
     */
    private val inProgressData = MutableLiveData<Boolean>()
    val inProgress: LiveData<Boolean>
        get() = this.inProgressData

    override fun computeScroll() {
        if (scrollEnabled) super.computeScroll()
    }

    /**
     * Public entry point; passing true makes the next finished page clear history.
     */
    fun load(urlString: String) {
        loadWithHeaders(urlString, true)
    }

    override fun overScrollBy(deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int,
                              scrollRangeX: Int, scrollRangeY: Int, maxOverScrollX: Int,
                              maxOverScrollY: Int, isTouchEvent: Boolean): Boolean {
        // Returning false without calling super reports no clamping and produces no overscroll
        // while scrolling is disabled.
        return if (scrollEnabled) {
            super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent)
        } else false
    }

    override fun scrollTo(x: Int, y: Int) {
        if (scrollEnabled) super.scrollTo(x, y)
    }

    data class NavTitle(val title: String) {
        companion object {
            /**
             * Reads the "title" key, e.g. {"title":"Letter"} gives NavTitle("Letter").
             */
            val parser: (json: JSONObject) -> NavTitle = { NavTitle(it.readString("title")) }
        }
    }

    data class SharedDoc(val name: String, val url: String) {
        companion object {
            /**
             * url is a path later appended to the environment base URL.
             */
            val parser: (json: JSONObject) -> SharedDoc = { SharedDoc(it.readString("name"), it.readString("url")) }
        }
    }

    /**
     * WebView calls these methods on a background thread, not the UI thread, so view changes are
     * posted with runOnUiThread.
     */
    inner class JavascriptBridge : JsBridge() {
        private fun setActivityTitle(activity: DynamicLetterWebViewActivity, title: String) {
            activity.findViewById<TextView>(R.id.dynamicLetterTitle).text = title
        }

        /**
         * Wraps the file in a FileProvider content URI and offers it through a chooser as
         * application/pdf. The authority must match a provider declared for the app, or
         * getUriForFile throws.
         */
        private fun shareFile(view: DynamicLetterWebView, file: File, integer: Int?) {

            val intent = Intent()
            val uri = FileProvider.getUriForFile(
                    view.context,
                    "com.example.loans.client.sn_file_provider.s__6966",
                    file)
            intent.setAction(Intent.ACTION_SEND)
            intent.setType("application/pdf")
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            val shareIntent = Intent.createChooser(intent, null)

            view.activity?.startActivity(shareIntent)
        }

        /**
         * Sends the failure to reportError using the outer view's logUtils, reached through the
         * inner bridge.
         */
        private fun reportShareError(view: DynamicLetterWebView, bridge: JavascriptBridge, e1: Throwable) {
            val context = view.context
            val logUtils = bridge.logUtils
            context.reportError(logUtils, e1)
        }

        @android.webkit.JavascriptInterface
        fun close(payload: String) {
            // Lets the page finish the host activity; the payload is not read.
            runSafely { activity?.finish() }
        }

        @android.webkit.JavascriptInterface
        @Throws(JSONException::class)
        fun setNavigation(payload: String) {
            // A malformed payload throws JSONException out of this bridge call before any UI work.
            val navTitleJson = JSONObject(payload)
            val navTitle = NavTitle.parser(navTitleJson).title

            // Title is captured before switching threads; a null activity drops the update.
            activity?.let { currentActivity ->
                currentActivity.runOnUiThread {
                    this@JavascriptBridge.setActivityTitle(currentActivity, navTitle)
                }
            }
        }

        @android.webkit.JavascriptInterface
        @Throws(JSONException::class)
        fun shareDocumentUrl(payload: String) {
            val jsonPayload = JSONObject(payload)
            val sharedDoc = SharedDoc.parser(jsonPayload)
            val docUrl = envCache.getCurrentUrl() + sharedDoc.url
            val pdfFile = pdfUtils.getPdfFile(docUrl, true)
            // On success the downloaded pdfFile is shared; on failure the error is reported and
            // nothing is shared.
            pdfUtils
                    .downloadPdf(docUrl, pdfFile)
                    .subscribe({ shareFile(this@DynamicLetterWebView, pdfFile, it) },
                                               { reportShareError(
                                                  this@DynamicLetterWebView,
                                                  this@JavascriptBridge, it) })

        }
    }
}
