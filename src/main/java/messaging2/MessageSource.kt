/*
 * Holds a sender's name and email, which can be built from a JSON object or from a push record's
 * sender, and turns back into a map for request bodies.
 */
package messaging2

import app.ext.readString
import app.loan.PushMessageRecordDetails
import app.json.JsonConverters
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Converter

data class MessageSource(
    val name: String,
    val email: String,
) {

    fun toMap(): Map<String, String> {
        return mapOf(
            "name" to name,
            "email" to email,
        )
    }

    companion object {
        val FROM_JSON: (JSONObject) -> MessageSource = {
            MessageSource(
                it.readString("name"),
                it.readString("email"),
            )
        }

        /**
         * A null sender gives null, and a sender lacking a name or email gets empty strings, so a
         * built source never holds null fields.
         */
        val FROM_CONTACT: (PushMessageRecordDetails.FromUser?) -> MessageSource? = fromContact@{ fromUser ->
            fromUser ?: return@fromContact null
            MessageSource(fromUser.name ?: "", fromUser.email ?: "")
        }

        val converter: Converter<*, RequestBody> = JsonConverters.requestConverter { source: MessageSource ->
            source.toMap()
        }
    }
}
