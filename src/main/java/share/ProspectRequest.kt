/*
 * Turns a borrower share into a request body: toMap puts the sharer's guid and contact type beside
 * a one-item "prospects" list holding the borrower's own map, and requestConverter serializes it.
 */
package share

import app.contact.ContactKey
import app.json.JsonConverters
import okhttp3.RequestBody
import retrofit2.Converter

/**
 * Records a borrower share as a prospect of the sharing contact.
 */
data class ProspectRequest(val contactKey: ContactKey, val prospect: BorrowerContactInfoState) {

    fun toMap(): Map<String, Any> = mapOf(
        "contact_guid" to contactKey.guid,
        "contact_type" to contactKey.contactType.value,
        "prospects" to listOf(prospect.toMap())
    )

    companion object {
        // @JvmField exposes the converter to Java callers as a static field.
        @JvmField
        val requestConverter: Converter<ProspectRequest, RequestBody> = JsonConverters.requestConverter { p: ProspectRequest -> p.toMap() }
    }
}
