/*
 * Asks for the messages of one group on a device across a list of channels; the companion
 * converter maps all three fields to snake_case keys for a RequestBody.
 */
package messaging2

import app.json.JsonConverters
import okhttp3.RequestBody
import retrofit2.Converter

internal data class MessagesRequest(
    var deviceId: String,
    var groupId: String,
    var channels: List<String>,
) {

    companion object {
        val converter: Converter<*, RequestBody> = JsonConverters.requestConverter { request: MessagesRequest ->
            mapOf(
                "device_id" to request.deviceId,
                "group_id" to request.groupId,
                "channels" to request.channels
            )
        }
    }
}
