/*
 * Converts a nullable remote servicer record into an LOContact. Null fields become empty strings,
 * so even a null record yields a complete contact.
 */
package app.contact

import RemoteServicerRecord

/**
 * [RemoteServicerRecord.LOInfoRoot]를 [Contact.LOContact]로 변환하는 매퍼
 */
object ServicerRecordMapper : ((RemoteServicerRecord.LOInfoRoot?) -> Contact.LOContact) {
    /**
     * email, bio and the short URL data come from nested info objects, each reached through a safe
     * call. shortUrlInfo supplies both shortUrl and defaultCode, and officePhone fills
     * unformattedOfficePhone.
     */
    override operator fun invoke(it: RemoteServicerRecord.LOInfoRoot?): Contact.LOContact {
        // A null or blank title becomes "res:loan_officer": a title of "  " is replaced, while
        // "Manager" is kept. enrollmentStatus is always empty, and displayShareButton defaults to
        // true when absent.
        return Contact.LOContact(
            contactID = ContactKey(ContactType.SERVICER, it?.guid ?: "", it?.displayGuid),
            profileImgUrl = it?.profileImgUrl ?: "",
            firstName = it?.firstName ?: "",
            lastName = it?.lastName ?: "",
            unformattedPhone = it?.unformattedPhone ?: "",
            email = it?.emailInfo?.email ?: "",
            title =
                if (it?.title.isNullOrBlank()) "res:loan_officer"
                else it?.title ?: "",
            unformattedOfficePhone = it?.officePhone ?: "",
            website = it?.website ?: "",
            license = it?.license ?: "",
            fullAddress = it?.fullAddress ?: "",
            headerImgUrl = it?.headerImgUrl ?: "",
            bio = it?.bioInfo?.bio ?: "",
            enrollmentStatus = "",
            shortUrl = it?.shortUrlInfo?.shortUrl ?: "",
            displayShareButton = it?.displayShareButton ?: true,
            defaultCode = it?.shortUrlInfo?.defaultCode ?: "",
            effectiveCompanyName = it?.effectiveCompanyName ?: ""
        )
    }
}
