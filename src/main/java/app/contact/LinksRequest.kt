package app.contact

/**
 * What the links of one contact are asked for, saved and cached under. merged asks for the contact's
 * links merged with its company's (not contact_only).
 */
sealed class LinksRequest {
    abstract val contactKey: ContactKey?
    abstract val merged: Boolean
}

/** Reads the links of a contact. */
data class LinkRequest(
    override val contactKey: ContactKey?,
    override val merged: Boolean = true
) : LinksRequest()

/** Creates links for a contact (POST /api/v1/links). */
data class ContactLinksRequest(
    val links: List<ContactLink>,
    override val contactKey: ContactKey?,
    override val merged: Boolean = false
) : LinksRequest() {
    fun toJson(): Map<String, Any?> = mapOf(
        "contact_type" to contactKey?.contactType?.key,
        "contact_guid" to contactKey?.guid,
        "links" to links.map { it.toMap() }
    )

    companion object {
        val converter: retrofit2.Converter<ContactLinksRequest, okhttp3.RequestBody> = app.json.requestConverter { it.toJson() }
    }
}

/** Deletes links of a contact by their ids (DELETE /api/v1/links). */
data class LinkIdsRequest(
    val linkIds: List<String>,
    override val contactKey: ContactKey?,
    override val merged: Boolean = false
) : LinksRequest() {
    fun toJson(): Map<String, Any?> = mapOf(
        "contact_type" to contactKey?.contactType?.key,
        "contact_guid" to contactKey?.guid,
        "link_ids" to linkIds
    )

    companion object {
        val converter: retrofit2.Converter<LinkIdsRequest, okhttp3.RequestBody> = app.json.requestConverter { it.toJson() }
    }
}
