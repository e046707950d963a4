package app.contact

import app.json.JsonConverters

/** A text message sent to a contact through the server (POST send_message). */
data class ContactMessage(
    val contactID: ContactKey,
    val message: String
) {
    fun toMap(): Map<String, Any?> = mapOf(
        "contact_type" to contactID.contactType.apiName,
        "contact_guid" to contactID.guid,
        "message" to message
    )

    companion object {
        val requestConverter = JsonConverters.requestConverter<ContactMessage> { it.toMap() }
    }
}
