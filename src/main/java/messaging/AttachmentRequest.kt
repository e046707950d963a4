/*
 * Describes an image attachment for a chat channel and turns it into a snake_case field map for a
 * shared request converter.
 */
package messaging

import app.json.JsonConverters

data class AttachmentRequest(
    private val channelGuid: String,
    private val imageData: String,
    private val imageType: String
) {

    fun toFieldMap(): Map<String, Any> {
        return mapOf(
            "channel_guid" to this.channelGuid,
            "image_data" to this.imageData,
            "image_type" to this.imageType
        )
    }

    companion object {
        /**
         * Built once for the class and shared through getRequestEncoder, not created per request.
         */
        private val requestEncoder = JsonConverters.requestConverter(AttachmentRequest::toFieldMap)

        fun getRequestEncoder() = requestEncoder
    }
}
