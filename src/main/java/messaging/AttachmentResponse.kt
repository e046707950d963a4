/*
 * Parses a response object into the attachment guid read from its channel_message_attachment_guid
 * key, and shares one converter built around that parser.
 */
package messaging

import app.ext.readString
import app.json.JsonConverters
import org.json.JSONObject

data class AttachmentResponse(val guid: String) {

    companion object {
        private val jsonParser = { it: JSONObject ->
            AttachmentResponse(it.readString("channel_message_attachment_guid"))
        }

        private val responseDecoder = JsonConverters.responseConverter(jsonParser)

        fun getResponseDecoder() = responseDecoder
    }
}
