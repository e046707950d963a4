package ext

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Opens [url] in the browser. A non-negative [result_request_code] starts it for a result, so the
 * screen hears back under that code when the user returns. [title] and [fullscreen] describe how
 * the page wants to be shown; the browser decides its own chrome.
 */
fun Activity.openLinkInWebView(url: String, title: String?, fullscreen: Boolean, result_request_code: Int = -1) {
    if (url.isBlank()) return
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    title?.let { intent.putExtra(Intent.EXTRA_TITLE, it) }
    if (result_request_code >= 0) startActivityForResult(intent, result_request_code) else startActivity(intent)
}
