package app.loan2

import app.json.JsonConverters
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

/**
 * The email a generated letter is sent with (POST /app_api/v1/letter_email_parameters/{letter_type}):
 * the letter itself as Base64 PDF text, the copied addresses, subject and body, and the guid of the
 * loan document the letter was saved as.
 */
class LetterEmail(
    val document: String,
    val ccEmails: List<String>,
    val subject: String,
    val text: String,
    val docGuid: String
) {
    companion object {
        val parser: (JSONObject) -> LetterEmail = { json ->
            LetterEmail(
                document = json.optString("document"),
                ccEmails = json.optJSONArray("cc_emails")?.let { a -> (0 until a.length()).map { a.optString(it) } }.orEmpty(),
                subject = json.optString("subject"),
                text = json.optString("text", json.optString("body")),
                docGuid = json.optString("doc_guid")
            )
        }

        private val CONVERTER: Converter<ResponseBody, LetterEmail> = JsonConverters.responseConverter(parser)
    }
}

/** ApiService.getLetterEmailParameters' name for the same response. */
typealias LetterEmailParametersResponse = LetterEmail
