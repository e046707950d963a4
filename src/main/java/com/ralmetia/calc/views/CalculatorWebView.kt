package com.ralmetia.calc.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.session.EnvironmentManager
import app.session.SessionStorage
import com.ralmetia.GlobalApplication
import com.ralmetia.calc.controllers.CalculatorWebActivity
import javax.inject.Inject

/**
 * The loan calculators page. The application keeps one instance, so the page and its history
 * outlive CalculatorWebActivity; the screen showing it sets itself as [activity]. The page drives
 * the screen through the "webkit" bridge (toolbar actions, links, PDFs, loading state).
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class CalculatorWebView(context: Context) : WebView(context) {

    @Inject lateinit var envCache: EnvironmentManager
    @Inject lateinit var sessionStorage: SessionStorage

    var activity: CalculatorWebActivity? = null

    private val progressShown = MutableLiveData(false)
    val inProgress: LiveData<Boolean> get() = progressShown
    private val progressValue = MutableLiveData(0)
    val loadProgress: LiveData<Int> get() = progressValue

    // The page's last toolbar action, applied again to a screen that takes the view over.
    private var lastToolbarAction: String? = null

    init {
        GlobalApplication.component.inject(this)
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                progressShown.value = true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                progressShown.value = false
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progressValue.value = newProgress
            }
        }
        addJavascriptInterface(Bridge(), "webkit")
        refresh(envCache.getCurrentUrl() + "/calculators")
    }

    /** Loads the url with the session token, as the app's other web views do. */
    fun refresh(url: String) {
        val token = sessionStorage.getString("token")
        if (token == null) loadUrl(url) else loadUrl(url, mapOf("Authorization" to "Token token=$token"))
    }

    fun setNavigation() {
        lastToolbarAction?.let { activity?.updateToolbar(it) }
    }

    private inner class Bridge {
        @JavascriptInterface
        fun updateToolbar(action: String) = post {
            lastToolbarAction = action
            activity?.updateToolbar(action)
        }

        @JavascriptInterface
        fun openUrl(url: String) = post { activity?.openUrl(url) }

        @JavascriptInterface
        fun openPdf(url: String) = post { activity?.openPdf(url) }

        @JavascriptInterface
        fun setLoading(loading: Boolean) = post { activity?.setLoading(loading) }
    }
}
