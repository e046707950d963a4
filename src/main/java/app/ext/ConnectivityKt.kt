package app.ext

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.ServiceConnection
import android.net.ConnectivityManager
import android.net.Network
import android.widget.Toast
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import app.stats.LogUtils
import com.ralmetia.loans.client.R
import io.reactivex.Observable
import org.json.JSONObject
import retrofit2.HttpException

/** True when the device has a connected network. A null context counts as offline. */
@Suppress("DEPRECATION")
fun Context?.isConnected(): Boolean {
    val manager = this?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
    return manager.activeNetworkInfo?.isConnected == true
}

@JvmName("isContextConnected")
fun isConnected(context: Context?): Boolean = context.isConnected()

@get:JvmName("isConnectedValue")
val Context?.isConnected: Boolean get() = isConnected()

fun Context?.isConnectedToNetwork(): Boolean = isConnected()

fun Fragment.isConnectedToNetwork(): Boolean = context.isConnected()

fun isOnline(context: Context?): Boolean = context.isConnected()

fun isNetworkAvailable(context: Context?): Boolean = context.isConnected()

/**
 * The browser's custom-tab session for a screen (see inSession): emits once whether tabs open
 * warm, with the service connection to unbind on teardown, then completes, so each later
 * subscriber of a shared stream binds again and gets its own answer. Null outside an Activity.
 */
fun connectivityStream(context: Context): Observable<Pair<Boolean, ServiceConnection?>>? =
    (context as? Activity)?.let { activity -> inSession(activity).map { Pair<Boolean, ServiceConnection?>(it.first, it.second) }.toObservable() }

/** The message shown when there is no connection. */
fun Context.offlineMessage(): String = getString(R.string.no_internet_connection)

@JvmName("offlineMessageOf")
fun offlineMessage(context: Context): String = context.offlineMessage()

fun Context.connectivityMessage(): String = offlineMessage()

@JvmName("connectivityMessageOf")
fun connectivityMessage(context: Context): String = context.offlineMessage()

@JvmName("connectionErrorMessageText")
fun Context.connectionErrorMessage(): String = offlineMessage()

val Context.connectionErrorMessage: String get() = offlineMessage()

fun networkErrorMessage(context: Context): String = context.offlineMessage()

fun getNoConnectionMessage(context: Context): String = context.offlineMessage()

/** Tells the user there is no connection; closing the dialog runs onDismiss. */
fun Activity.showNoConnectionDialog(onDismiss: (() -> Unit)? = null): AlertDialog =
    AlertDialog.Builder(this)
        .setTitle(R.string.not_connected)
        .setMessage(R.string.no_internet_connection)
        .setPositiveButton(android.R.string.ok, null)
        .setOnDismissListener { onDismiss?.invoke() }
        .show()

@JvmName("showNoConnectionDialogOn")
fun showNoConnectionDialog(activity: Activity, onDismiss: (() -> Unit)? = null): AlertDialog =
    activity.showNoConnectionDialog(onDismiss)

/** The server's reason for a refused request: the "error" of its error body, or null when it gives none. */
fun serverReason(error: Throwable?): String? =
    (error as? HttpException)?.response()?.errorBody()?.string()?.let { runCatching { JSONObject(it).getString("error") }.getOrNull() }

/** The text for a failed request: the no-connection message for a connection failure, else the generic request error. */
fun Context.requestErrorMessage(error: Throwable?): String =
    if (isConnectionError(error)) offlineMessage() else getString(R.string.error_completing_request)

/**
 * Logs the error and tells the user what went wrong: the given message, else the server's reason
 * (the "error" of a refusal's body, as the partner flow reads it), else the no-connection message
 * for a connection failure, else the generic request error.
 */
fun showError(context: Context?, logUtils: LogUtils?, error: Throwable?, message: String? = null) {
    if (error != null) logUtils?.logError(error)
    context ?: return
    val text = message ?: serverReason(error) ?: context.requestErrorMessage(error)
    // view models report errors from their io threads too: a toast is shown on the main thread
    val show = { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
    if (isMainThread) show() else android.os.Handler(android.os.Looper.getMainLooper()).post(show)
}

fun Context.showErrorDialog(logUtils: LogUtils?, error: Throwable?) {
    if (error != null) logUtils?.logError(error)
    val text = requestErrorMessage(error)
    AlertDialog.Builder(this).setMessage(text).setPositiveButton(android.R.string.ok, null).show()
}

object ConnectivityUtils {
    fun isNetworkAvailable(context: Context?): Boolean = context.isConnected()
    fun getNoNetworkMessage(context: Context): String = context.offlineMessage()
}

/** [showError] from any thread: the error is logged and shown on the main thread. */
fun Context?.reportError(logUtils: LogUtils?, error: Throwable?) {
    val context = this
    if (Looper.myLooper() == Looper.getMainLooper()) showError(context, logUtils, error)
    else Handler(Looper.getMainLooper()).post { showError(context, logUtils, error) }
}

@JvmName("reportErrorIn")
fun reportError(context: Context?, logUtils: LogUtils?, error: Throwable?) = context.reportError(logUtils, error)
