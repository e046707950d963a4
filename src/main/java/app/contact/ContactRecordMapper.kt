/*
 * Turns a recent-contacts query node into a prospect contact, replacing each missing value with an
 * empty string.
 */
package app.contact

import app.ext.DateFormats
import unnamed.GetRecentContactsQuery

object ContactRecordMapper : (GetRecentContactsQuery.Node?) -> Contact.ProspectContact {
    override fun invoke(node: GetRecentContactsQuery.Node?): Contact.ProspectContact {
        // A null node or prospect yields an empty guid. The display id is the prospect's id, and
        // ContactKey falls back to the guid when that id is blank.
        return Contact.ProspectContact(
            ContactKey(
                contactType = ContactType.PROSPECT,
                guid = node?.prospect?.guid ?: "",
                displayGuid = node?.prospect?.id
            ),
            node?.prospect?.firstName ?: "",
            node?.prospect?.lastName ?: "",
            node?.prospect?.email ?: "",
            node?.prospect?.unformattedPhone ?: "",
            "",
            "",
            node?.prospect?.createdAt?.let { DateFormats.format(it) } ?: "",
        )
    }
}
