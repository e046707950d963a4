/*
 * Exposes log and logEvent to JavaScript running in a WebView; each call goes through runSafely,
 * which logs and prints any Exception instead of letting it reach the caller.
 */
package app.factories

import android.webkit.JavascriptInterface
import app.stats.LogUtils
import com.ralmetia.GlobalApplication
import javax.inject.Inject
import logging.Logger

open class JsBridge {
    @Inject
    lateinit var logUtils: LogUtils

    init {
        // Injection runs in init, so logUtils is set before any bridge method can be called.
        GlobalApplication.appComponent().inject(this)
    }

    fun runSafely(execute: () -> Unit) {
        try {
            execute()
        } catch (e: Exception) {
            logUtils.logException(e)
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun log(message: String) {
        runSafely { Logger.log(message) }
    }

    @JavascriptInterface
    fun logEvent(message: String) {
        runSafely { logUtils.logEvent(message) }
    }
}
