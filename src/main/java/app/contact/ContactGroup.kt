package app.contact

import app.paging.ResponseMeta

/**
 * One page of contacts of one type as a list query returned it, with the paging record of that
 * response; stored together, behind the type's divider.
 */
data class ContactGroup(
    val meta: ResponseMeta,
    val type: ContactType,
    val contacts: List<Contact>,
)
