package app.contact

import app.ext.getBoolean
import app.ext.getStringOrEmpty
import app.ext.getStringOrDefault
import org.json.JSONObject

/**
 * (JSONObject)로부터 [Contact.PartnerContact]를 생성하는 매퍼입니다.
 */
object PartnerJsonMapper : (JSONObject) -> Contact.PartnerContact {
    /**
     * The key reads "guid" and "pid".
     */
    override operator fun invoke(
        it: JSONObject
    ): Contact.PartnerContact {
        // Formatted phones go to the serverFormatted fields, unformatted ones to the unformatted fields. All
        // four notification flags and the share button default to true when absent, so a missing
        // flag opts in. The servicer link is parsed from "servicer_guid" and "servicer_id" with
        // parseContact, not the OrEmpty variant used for the partner's own key.
        return Contact.PartnerContact(
            contactID = ContactJsonHelper.parseContactOrEmpty(
                it,
                ContactType.PARTNER,
                "guid",
                "pid"
            ),
            title = it.getStringOrDefault("title", "res:partner"),
            firstName = it.getStringOrEmpty("name"),
            lastName = it.getStringOrEmpty("last_name"),
            serverFormattedPhone = it.getStringOrEmpty("formatted_phone"),
            unformattedPhone = it.getStringOrEmpty("unformatted_phone"),
            serverFormattedOfficePhone = it.getStringOrEmpty("formatted_office_phone"),
            unformattedOfficePhone = it.getStringOrEmpty("unformatted_office_phone"),
            email = it.getStringOrEmpty("email"),
            website = it.getStringOrEmpty("website"),
            bio = it.getStringOrEmpty("bio"),
            license = it.getStringOrEmpty("license"),
            profileImgUrl = it.getStringOrEmpty("profile_img_url"),
            headerImgUrl = it.getStringOrEmpty("header_img_url"),
            street1 = it.getStringOrEmpty("street1"),
            street2 = it.getStringOrEmpty("street2"),
            city = it.getStringOrEmpty("city"),
            state = it.getStringOrEmpty("state"),
            zip = it.getStringOrEmpty("zip"),
            isPrimaryContact = it.getBoolean("primaryContact", false),
            displayShareButton = it.getBoolean("display_share_button", true),
            shortUrl = it.getStringOrEmpty("shortUrl"),
            sacID = it.getStringOrEmpty("id"),
            fullAddress = it.getStringOrEmpty("formattedAddress"),
            enrollmentStatus = it.getStringOrEmpty("enrollment_status"),
            sendInstallNotifications = it.getBoolean("send_install_notifications", true),
            emailMilestoneProgress = it.getBoolean("email_milestone_progress", true),
            pushMilestoneProgress = it.getBoolean("push_milestone_progress", true),
            pushDocumentUploadNotification = it.getBoolean("push_document_upload_notification", true),
            servicer = ContactJsonHelper.parseContact(
                it,
                ContactType.SERVICER,
                "servicer_guid",
                "servicer_id"
            ),
            companyName = it.getStringOrEmpty("company_name")
        )
    }
}
