/*
 * Carries a message with optional loan and loan-application guids, which the companion converter
 * maps to snake_case keys for a RequestBody.
 */
package messaging2

import app.json.JsonConverters
import okhttp3.RequestBody
import retrofit2.Converter

data class MessageRequest(
    val loanGuid: String? = null,
    val loanAppGuid: String? = null,
    val message: String = "",
) {

    companion object {
        /**
         * A guid left null stays in the map as a null value.
         */
        val converter: Converter<*, RequestBody> = JsonConverters.requestConverter { request: MessageRequest ->
            mapOf(
                "message" to request.message,
                "loan_app_id" to request.loanAppGuid,
                "loan_id" to request.loanGuid
            )
        }
    }
}
