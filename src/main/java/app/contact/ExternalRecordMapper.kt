package app.contact

import app.contact.Contact.ExternalContact
import unnamed.ExternalContactsQuery

/**
 * Every nullable query field becomes an empty string, and the title has no "res:client" fallback.
 */
object ExternalRecordMapper : Function1<ExternalContactsQuery.AsContact, ExternalContact> {
    override fun invoke(it: ExternalContactsQuery.AsContact)  =
        with(it) {
            // One phone value fills the unformatted, main and cell phone alike.
            ExternalContact(
                key = ContactKey(type = ContactType.EXTERNAL, guid = guid(), recordId = id()),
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
        }
}
