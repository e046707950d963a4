/*
 * Converts a HermesContactFragment record into a HERMES contact, replacing each null field with an
 * empty string.
 */
package app.contact

import app.loan.HermesContactFragment as HermesContact

/**
 * [HermesContact]를 [Contact.HermesContact]로 변환하는 매퍼
 */
object ClientRecordMapper : (HermesContact) -> Contact.HermesContact {
    override operator fun invoke(it: HermesContact): Contact.HermesContact {
        // The guid fills both parts of the key. cellPhone feeds unformattedPhone, phone and
        // cellPhone alike, while title, lastActivity and profileImgUrl are always empty.
        return Contact.HermesContact(
            contactID = ContactKey(ContactType.HERMES, it.guid, it.guid),
            profileImgUrl = "",
            name = it.firstName ?: "",
            lastName = it.lastName ?: "",
            unformattedPhone = it.cellPhone ?: "",
            email = it.email ?: "",
            title = "",
            lastActivity = "",
            phone = it.cellPhone ?: "",
            cellPhone = it.cellPhone ?: ""
        )
    }
}
