package app.contact

import app.loan.PartnerFragment

/**
 * [PartnerFragment]를 [Contact.PartnerContact]로 변환하는 매퍼
 */
object PartnerRecordMapper : (PartnerFragment?) -> Contact.PartnerContact {
    /**
     * Accepts a null fragment and still returns a contact. serverFormattedOfficePhone and unformattedOfficePhone both
     * take the unformatted office phone. The share button is always true. The notification flags
     * default to true, matching the JSON mapper.
     */
    override operator fun invoke(it: PartnerFragment?): Contact.PartnerContact {
        // shortUrl and sacID come from the activation code. The servicer key and company
        // name come from the servicer profile, with empty strings when it is absent.
        return Contact.PartnerContact(
            contactID = ContactKey(ContactType.PARTNER, it?.guid ?: "", it?.id),
            title = it?.title ?: "",
            firstName = it?.name ?: "",
            lastName = it?.lastName ?: "",
            serverFormattedPhone = it?.phone ?: "",
            unformattedPhone = it?.unformattedPhone ?: "",
            serverFormattedOfficePhone = it?.unformattedOfficePhone ?: "",
            unformattedOfficePhone = it?.unformattedOfficePhone ?: "",
            email = it?.email ?: "",
            website = it?.website ?: "",
            bio = it?.bio ?: "",
            license = it?.license ?: "",
            profileImgUrl = it?.profileImgUrl ?: "",
            headerImgUrl = it?.headerImgUrl ?: "",
            street1 = it?.street1 ?: "",
            street2 = it?.street2 ?: "",
            city = it?.city ?: "",
            state = it?.state ?: "",
            zip = it?.zip ?: "",
            isPrimaryContact = it?.primaryContact ?: false,
            displayShareButton = true,
            shortUrl = it?.servicerActivationCode?.shortUrl ?: "",
            sacID = it?.servicerActivationCode?.id ?: "",
            fullAddress = it?.formattedAddress ?: "",
            enrollmentStatus = it?.enrollmentStatus ?: "",
            sendInstallNotifications = it?.sendInstallNotifications ?: true,
            emailMilestoneProgress = it?.emailMilestoneProgress ?: true,
            pushMilestoneProgress = it?.pushMilestoneProgress ?: true,
            pushDocumentUploadNotification = it?.pushDocumentUploadNotification ?: true,
            servicer = ContactKey(
                ContactType.SERVICER,
                it?.servicerProfile?.guid ?: "",
                it?.servicerProfile?.id ?: ""
            ),
            companyName = it?.servicerProfile?.effectiveCompanyName ?: ""
        )
    }
}
