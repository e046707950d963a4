/*
 * Lazily creates one Handler on the main looper and returns it.
 */
package app.painter

import android.os.Handler
import android.os.Looper

internal object MainHandler {
    private val handler by lazy(LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()) }

    fun getMainHandler(): Handler = handler
}
