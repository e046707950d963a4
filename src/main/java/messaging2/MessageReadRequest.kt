/*
 * Describes a conversation marked read by one device, turning its two ids into a field map that
 * the companion's request converter uses to build a RequestBody.
 */
package messaging2

import app.json.JsonConverters
import okhttp3.RequestBody
import retrofit2.Converter

internal data class MessageReadRequest(
    private var deviceId: String,
    private var conversationId: String,
) {

    fun toSerializedMap(): Map<String, Any?> {
        return mapOf(
            "device_id" to deviceId,
            "conversation_id" to conversationId,
        )
    }

    companion object {
        /**
         * The converter calls toSerializedMap on each instance it writes.
         */
        val converter: Converter<*, RequestBody> = JsonConverters.requestConverter(MessageReadRequest::toSerializedMap)
    }
}
