package app.contact

import app.ext.DateFormats
import unnamed.GetRecentContactsQuery

/**
 * A null node or missing prospect still yields a Prospect, with every text field empty and the
 * guid blank, so hasGuid is false for it.
 */
object ContactRecordMapper : (GetRecentContactsQuery.Node?) -> Contact.ProspectContact {
    override fun invoke(n: GetRecentContactsQuery.Node?): Contact.ProspectContact {
        return Contact.ProspectContact(
            ContactKey(
                contactType = ContactType.PROSPECT,
                guid = n?.prospect?.guid ?: "",
                displayGuid = n?.prospect?.id
            ),
            n?.prospect?.firstName ?: "",
            n?.prospect?.lastName ?: "",
            n?.prospect?.email ?: "",
            n?.prospect?.unformattedPhone ?: "",
            "",
            "",
            n?.prospect?.createdAt?.let { DateFormats.format(it) } ?: "",
        )
    }
}
