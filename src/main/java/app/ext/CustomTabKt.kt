package app.ext

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Browser
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import app.contact.ContactLink
import com.ralmetia.loans.client.R
import io.reactivex.Single

/**
 * Opens [url] in a browser tab, sending [headers] with the first request. With [isWarm] (the
 * custom-tab service is connected) it opens as a custom tab over this activity, else as a plain
 * browser view.
 */
fun openCustomTab(activity: Activity, url: String?, headers: Bundle?, isWarm: Boolean) {
    val uri = Uri.parse(url ?: return)
    if (isWarm) {
        val tab = CustomTabsIntent.Builder().setShowTitle(true).build()
        headers?.let { tab.intent.putExtra(Browser.EXTRA_HEADERS, it) }
        tab.launchUrl(activity, uri)
    } else {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        headers?.let { intent.putExtra(Browser.EXTRA_HEADERS, it) }
        activity.startActivity(intent)
    }
}

@JvmName("openCustomTabOn")
fun Activity.openCustomTab(url: String?, headers: Bundle?, isWarm: Boolean) = openCustomTab(this, url, headers, isWarm)

/**
 * Binds the browser's custom-tab service so tabs open warm. Emits whether it connected, with the
 * connection, which the caller unbinds when done.
 */
fun inSession(activity: Activity): Single<Pair<Boolean, CustomTabsServiceConnection>> = Single.create { emitter ->
    val connection = object : CustomTabsServiceConnection() {
        override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
            client.warmup(0)
            emitter.onSuccess(true to this)
        }

        override fun onServiceDisconnected(name: ComponentName?) {}
    }
    // With no browser that offers custom tabs nothing is bound, and tabs open as plain browser views.
    val browser = CustomTabsClient.getPackageName(activity, null)
    val bound = browser != null && try {
        CustomTabsClient.bindCustomTabsService(activity, browser, connection)
    } catch (e: SecurityException) {
        false
    }
    if (!bound) emitter.onSuccess(false to connection)
}

/**
 * Opens a contact's link in the browser. With [forResult] the screen hears back (under
 * R.integer.webview_request_code) when the user comes back from it.
 */
fun openContactLink(context: Context, link: ContactLink, forResult: Boolean) {
    if (link.url.isBlank()) return
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link.url))
    val activity = context as? Activity
    when {
        activity == null -> context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        forResult -> activity.startActivityForResult(intent, activity.resources.getInteger(R.integer.webview_request_code))
        else -> activity.startActivity(intent)
    }
}

/** Opens the link that a screen was waiting for: as a warm custom tab when the service is bound, else in the browser. */
fun reportLinkResult(activity: Activity, link: ContactLink, customTabsAvailable: Boolean) =
    if (customTabsAvailable) openCustomTab(activity, link.url, null, true) else openContactLink(activity, link, false)

@JvmName("openContactLinkOn")
fun Context.openContactLink(link: ContactLink, forResult: Boolean) = openContactLink(this, link, forResult)
