/*
 * Wraps AppUserContact.toMap as a function value for callers that take a mapper.
 */
package app.contact

/**
 * [Contact.AppUserContact]를 맵으로 변환하는 매퍼
 */
internal object ClientToMapMapper : (Contact.AppUserContact) -> Map<String, Any?> {
    override operator fun invoke(it: Contact.AppUserContact): Map<String, Any?> = it.toMap()
}
