/*
 * Maps an external contacts query result straight to an external contact.
 */
package app.contact

import app.contact.Contact.ExternalContact
import unnamed.ExternalContactsQuery

object ExternalRecordMapper : Function1<ExternalContactsQuery.AsContact, ExternalContact> {
    override fun invoke(it: ExternalContactsQuery.AsContact)  =
        with(it) {
            ExternalContact(
                contactID = ContactKey(ContactType.EXTERNAL, guid, id),
                profileImgUrl = "",
                name = name ?: "",
                lastName = lastName ?: "",
                unformattedPhone = mobile_phone ?: "",
                email = email ?: "",
                title = "",
                lastActivity = "",
                phone = mobile_phone ?: "",
                cellPhone = mobile_phone ?: ""
            )
        }
}
