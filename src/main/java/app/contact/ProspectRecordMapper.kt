/*
 * Converts a nullable remote prospect record into a ProspectContact; a null record still yields a
 * contact with empty fields.
 */
package app.contact

import app.ext.formatDate
import RemoteProspectRecord

/**
 * [RemoteProspectRecord.Prospect]를 [Contact.ProspectContact]로 변환하는 매퍼
 */
object ProspectRecordMapper : ((RemoteProspectRecord.Prospect?) -> Contact.ProspectContact) {
    override operator fun invoke(it: RemoteProspectRecord.Prospect?): Contact.ProspectContact {
        // displayGuid fills the key's second part, title is always "res:prospect" and
        // profileImgUrl is always empty. formatDate is called on createdAt even when that value is
        // null.
        return Contact.ProspectContact(
            contactID = ContactKey(ContactType.PROSPECT, it?.guid ?: "", it?.displayGuid ?: ""),
            firstName = it?.firstName ?: "",
            lastName = it?.lastName ?: "",
            email = it?.email ?: "",
            unformattedPhone = it?.unformattedPhone ?: "",
            profileImgUrl = "",
            title = "res:prospect",
            createdAt = it?.createdAt
                .formatDate()
        )
    }
}
