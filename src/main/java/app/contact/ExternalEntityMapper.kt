package app.contact

import app.contact.Contact.ExternalContact
import unnamed.ExternalContactsQuery

/**
 * Same mapping as ExternalRecordMapper, but for the list query's AsContact type.
 */
object ExternalEntityMapper : Function1<ExternalContactsQuery.AsContact, ExternalContact> {
    override fun invoke(it: ExternalContactsQuery.AsContact) =
        with(it) {
            // The image URL and last activity are always empty because the query supplies neither.
            val contact = ExternalContact(
                key = ContactKey(
                    type = ContactType.EXTERNAL,
                    guid = guid(),
                    recordId = id()
                ),
                profImgUrl = "",
                firstName = firstName() ?: "",
                lastName = lastName() ?: "",
                unformattedPhone = phone() ?: "",
                email = email() ?: "",
                title = title() ?: "",
                lastActivityAt = "",
                phone = phone() ?: "",
                cellPhone = phone() ?: ""
            )
            contact
        }
}
