package app.ext

import android.widget.TextView
import androidx.core.text.HtmlCompat

/** Shows [text], with a "res:name" key resolved to its string resource. */
fun TextView.applyText(text: String?) {
    this.text = text.resolveViewResourceString(this)
}

/** Shows [html] with its markup (bold, links, line breaks) rendered. */
fun TextView.setHtmlText(html: String?) {
    text = HtmlCompat.fromHtml(html.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT)
}
