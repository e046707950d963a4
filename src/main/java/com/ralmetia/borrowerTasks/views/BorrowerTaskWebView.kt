/*
 * Wraps a WebView that loads the environment's borrower-task page and sends every navigation
 * through one loading path. Both constructors apply the same settings and install a client that
 * routes each link to loadUrlWithAuth. They then expose JavascriptBridge to page scripts as
 * "webkit" and call loadPage. loadUrlWithAuth adds the token and group-id headers only for the
 * environment's origin. The client reports page start and finish through inProgress, which the
 * hosting activity observes. The activity field must be set for dialing, closing, error dialogs
 * and custom links to reach the screen.
 */
package com.ralmetia.borrowerTasks.views

import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ext.setInvisible
import app.ext.showNoConnectionDialog
import app.ext.updateValue
import app.factories.JsBridge
import prefs.PrefsStore
import app.session.EnvironmentManager
import app.session.SessionStorage
import app.stats.LogUtils
import com.ralmetia.GlobalApplication
import com.ralmetia.borrowerTasks.controllers.BorrowerTaskActivity
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import javax.inject.Inject

class BorrowerTaskWebView : WebView {
  /**
   * Injection runs first because the start URL and every later load read envCache, sessionStorage
   * and application.
   */
  constructor(context: Context) : super(context) {
    GlobalApplication.component.visitBorrowerTaskWebView(this)
    val url = "${envCache.getCurrentUrl()}/borrower/task?fromMobile=true"
    settings.javaScriptEnabled = true
    settings.setGeolocationEnabled(true)
    settings.javaScriptCanOpenWindowsAutomatically = true
    settings.allowContentAccess = true
    settings.domStorageEnabled = true
    settings.displayZoomControls = false
    settings.loadWithOverviewMode = true
    settings.useWideViewPort = true
    webViewClient = object : WebViewClient() {
      override fun onPageFinished(view: WebView?, url: String?) {
        // isFirstLoad is true only after loadPage, so history is cleared once when the initial
        // page finishes and back navigation cannot return past it; intercepted links set it to
        // false.
        if (isFirstLoad) {
          clearHistory()
          isFirstLoad = false
        }
        hideProgress()
      }

      override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        // Only timeout, connect and host-lookup failures hide the view and, when an activity is
        // attached, show a dialog whose action runs that activity's back handling.
        if (errorCode == ERROR_TIMEOUT || errorCode == ERROR_CONNECT || errorCode == ERROR_HOST_LOOKUP) {
          val currentActivity = activity
          if (currentActivity != null) {
            currentActivity.showNoConnectionDialog {
              currentActivity.onBackPressed()
            }
          }
          view?.setInvisible()
        }
      }

      override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        showProgress()
      }

      @TargetApi(Build.VERSION_CODES.N)
      override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return handleUrl(request.url.toString())
      }

      override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return handleUrl(url)
      }

      // Returning true stops the WebView from loading the URL itself; loadUrlWithAuth loads it
      // instead, so environment-origin pages still get the auth headers.
      private fun handleUrl(url: String): Boolean {
        loadUrlWithAuth(url, false)
        return true
      }
    }
    addJavascriptInterface(JavascriptBridge(), "webkit")
    loadPage(url)
  }

  /**
   * Inflation constructor, set up the same way as the single-argument one.
   */
  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    GlobalApplication.component.visitBorrowerTaskWebView(this)
    val url = "${envCache.getCurrentUrl()}/borrower/task?fromMobile=true"
    settings.javaScriptEnabled = true
    settings.setGeolocationEnabled(true)
    settings.javaScriptCanOpenWindowsAutomatically = true
    settings.allowContentAccess = true
    settings.domStorageEnabled = true
    settings.displayZoomControls = false
    settings.loadWithOverviewMode = true
    settings.useWideViewPort = true
    webViewClient = object : WebViewClient() {
      override fun onPageFinished(view: WebView?, url: String?) {
        if (isFirstLoad) {
          clearHistory()
          isFirstLoad = false
        }
        hideProgress()
      }

      override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        if (errorCode == ERROR_TIMEOUT || errorCode == ERROR_CONNECT || errorCode == ERROR_HOST_LOOKUP) {
          val currentActivity = activity
          if (currentActivity != null) {
            currentActivity.showNoConnectionDialog {
              currentActivity.onBackPressed()
            }
          }
          view?.setInvisible()
        }
      }

      override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        showProgress()
      }

      @TargetApi(Build.VERSION_CODES.N)
      override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return handleUrl(request.url.toString())
      }

      override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return handleUrl(url)
      }

      private fun handleUrl(url: String): Boolean {
        loadUrlWithAuth(url, false)
        return true
      }
    }
    addJavascriptInterface(JavascriptBridge(), "webkit")
    loadPage(url)
  }

  @Inject
  lateinit var sessionStorage: SessionStorage

  @Inject
  lateinit var logUtils: LogUtils

  @Inject
  lateinit var application: GlobalApplication

  @Inject
  lateinit var prefs: PrefsStore

  @Inject
  lateinit var envCache: EnvironmentManager

  /**
   * Set by loadUrlWithAuth from its firstLoaded flag, then read and reset by onPageFinished.
   */
  var isFirstLoad = true

  var activity: BorrowerTaskActivity? = null

  private val progressData = MutableLiveData<Int>()
  val progressState: LiveData<Int> get() = progressData

  private val inProgressData = MutableLiveData<Boolean>()
  /**
   * True from onPageStarted until onPageFinished.
   */
  val inProgress: LiveData<Boolean> get() = inProgressData

  private fun hideProgress() {
    inProgressData.updateValue(false)
  }

  private fun showProgress() {
    inProgressData.updateValue(true)
  }

  data class CustomLink(
    private val name: String,
    private val description: String,
    val url: String,
  ) {
    companion object
  }

  /**
   * Registered as webkit; page JavaScript calls these methods on a background thread, not the UI
   * thread, as the JavascriptInterface contract specifies.
   */
  inner class JavascriptBridge : JsBridge() {
    @JavascriptInterface
    fun close(payload: String) {
      runSafely {
        activity?.finish()
      }
    }

    @JavascriptInterface
    fun openCustomLink(payload: String) {
      runSafely {
        val customLink = CustomLink("", "", payload.removePrefix("\"").removeSuffix("\""))
        val currentActivity = activity
        if (currentActivity != null) {
          currentActivity.openUrl(customLink.url)
          currentActivity.runOnUiThread {
          }
        }
      }
    }
  }

  fun loadPage(urlString: String) {
    loadUrlWithAuth(urlString, true)
  }

  private fun loadUrlWithAuth(url: String, firstLoaded: Boolean) {
    // tel: links open the dialer through the attached activity; with no activity nothing happens,
    // and a missing dialer is ignored.
    if (url.startsWith("tel:")) {
      try {
        activity?.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url)))
      } catch (e: ActivityNotFoundException) {
      }
    } else {
      val header = mapOf(
        Pair("Authorization", "Token token=${sessionStorage.getString("token")}"),
        Pair("sn-group-id", application.bootstrap.getGroupId()),
      )
      // URLs that okhttp cannot parse as http or https, such as mailto:, are dropped without
      // loading.
      val parse = url.toHttpUrlOrNull()
      isFirstLoad = firstLoaded
      parse?.run {
        if (isEnvironmentOrigin(this)) {
          loadUrl(this.toString(), header)
        } else {
          loadUrl(this.toString())
        }
      }
    }
  }

  private fun isEnvironmentOrigin(target: HttpUrl): Boolean {
    val base = "${envCache.getCurrentUrl()}".toHttpUrlOrNull() ?: return false
    return base.scheme == target.scheme &&
      base.host.equals(target.host, ignoreCase = true) &&
      base.port == target.port
  }

  companion object
}
