/*
 * Converts an external contacts query result into an external contact keyed by its guid and id,
 * putting an empty string in place of each missing text field.
 */
package app.contact

import app.contact.Contact.ExternalContact
import unnamed.ExternalContactsQuery

object ExternalEntityMapper : Function1<ExternalContactsQuery.AsContact, ExternalContact> {
    override fun invoke(it: ExternalContactsQuery.AsContact) =
        with(it) {
            // The mobile phone fills all three phone fields, and image, title and last activity
            // are always empty here.
            val contact = ExternalContact(
                contactID = ContactKey(
                    ContactType.EXTERNAL,
                    guid,
                    id
                ),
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
            // The contact is built into a local first and then returned as the value of the with
            // block.
            contact
        }
}
