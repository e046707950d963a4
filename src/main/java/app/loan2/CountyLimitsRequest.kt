package app.loan2

import app.json.JsonConverters

/** Asks the server for the county loan limits on behalf of a user and session token. */
data class CountyLimitsRequest(
    val userId: String?,
    val token: String
) {
    fun toMap(): Map<String, Any?> = mapOf("user_id" to userId, "token" to token)

    companion object {
        val REQUEST_BODY_CONVERTER = JsonConverters.requestConverter { request: CountyLimitsRequest -> request.toMap() }
    }
}
