/*
 * Wraps PartnerContact.toMap as a function value for callers that take a mapper.
 */
package app.contact

/**
 * [Contact.PartnerContact]를 맵으로 변환하는 매퍼
 */
internal object PartnerToMapMapper : ((Contact.PartnerContact) -> Map<String, Any?>) {
    override operator fun invoke(it: Contact.PartnerContact): Map<String, Any?> = it.toMap()
}
