package share

import android.content.Context
import app.contact.ContactLink
import app.contact.Profile2
import app.json.JsonConverters
import com.ralmetia.loans.client.R
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

/**
 * What is sent when the app is shared: per share type (keyed by ShareType.serverKey) a text, a
 * subject and an HTML body, plus a footer for emails. The server gives it per contact; when it
 * cannot be had, fromProfile builds it from the sharer's profile.
 */
class SharingContent(
    private val texts: Map<String, String> = emptyMap(),
    private val subjects: Map<String, String> = emptyMap(),
    private val htmlBodies: Map<String, String> = emptyMap(),
    private val footer: String = ""
) {
    private fun key(shareType: ShareType?) = (shareType ?: ShareType.BORROWER).serverKey

    fun getText(shareType: ShareType?): String = texts[key(shareType)].orEmpty()

    fun getSmsText(shareType: ShareType?): String = getText(shareType)

    fun getSubject(shareType: ShareType?): String = subjects[key(shareType)].orEmpty()

    fun getHtmlBody(shareType: ShareType?): String = htmlBodies[key(shareType)].orEmpty()

    fun getFooter(): String = footer

    companion object {
        private fun JSONObject.strings(name: String): Map<String, String> {
            val obj = optJSONObject(name) ?: return emptyMap()
            return obj.keys().asSequence().associateWith { obj.optString(it) }
        }

        /**
         * Reads either one message and title for every share type ("message", "title") or a map
         * per share type ("text", "subject", "html_body").
         */
        val PARSER: (JSONObject) -> SharingContent = { json ->
            val all = ShareType.values().map { it.serverKey }
            val message = json.optString("message")
            val title = json.optString("title")
            SharingContent(
                texts = json.strings("text").ifEmpty { if (message.isBlank()) emptyMap() else all.associateWith { message } },
                subjects = json.strings("subject").ifEmpty { if (title.isBlank()) emptyMap() else all.associateWith { title } },
                htmlBodies = json.strings("html_body").ifEmpty { if (message.isBlank()) emptyMap() else all.associateWith { "<p>$message</p>" } },
                footer = json.optString("footer")
            )
        }

        @JvmField
        val responseConverter: Converter<ResponseBody, SharingContent> = JsonConverters.responseConverter(PARSER)

        /**
         * The default content: an invitation from the profile's owner with the install link, then
         * the links the sharer added (a title and an address each).
         */
        fun fromProfile(context: Context, profile: Profile2, links: List<ContactLink> = emptyList()): SharingContent {
            val text = context.getString(R.string.share_default_text, profile.fullName, profile.shortUrl) +
                links.joinToString("") { "\n${it.title}: ${it.url}" }
            val subject = context.getString(R.string.share_default_subject, profile.fullName)
            val all = ShareType.values().map { it.serverKey }
            return SharingContent(
                texts = all.associateWith { text },
                subjects = all.associateWith { subject },
                htmlBodies = all.associateWith { "<p>$text</p>" },
                footer = profile.fullName
            )
        }

        fun create(context: Context, profile: Profile2, links: List<ContactLink> = emptyList()): SharingContent =
            fromProfile(context, profile, links)
    }
}
