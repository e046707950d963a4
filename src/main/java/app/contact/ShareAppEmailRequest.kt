package app.contact

import app.json.JsonConverters
import okhttp3.RequestBody
import retrofit2.Converter

/**
 * Asks the server to email the app to a recipient on behalf of the sharer (and the partner the
 * share is co-branded with, if any).
 */
data class ShareAppEmailRequest(
    val email: String,
    val servicerGuid: String,
    val partnerGuid: String? = null,
    val shareType: String? = null
) {
    fun toMap(): Map<String, Any?> = mapOf(
        "email" to email,
        "servicer_guid" to servicerGuid,
        "partner_guid" to partnerGuid,
        "share_type" to shareType
    )

    companion object {
        @JvmField
        val requestConverter: Converter<ShareAppEmailRequest, RequestBody> =
            JsonConverters.requestConverter { r: ShareAppEmailRequest -> r.toMap() }
    }
}
