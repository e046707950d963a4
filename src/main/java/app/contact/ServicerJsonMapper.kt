/*
 * Builds an LOContact of type SERVICER from a JSON object, keyed by "guid" and "sid" through the
 * shared helper. Most values sit under servicer-prefixed keys. imgUrl, headerImgUrl, shortUrl,
 * defaultCode and enrollmentStatus use plain names.
 */
package app.contact

import app.ext.getBoolean
import app.ext.getStringOrEmpty
import app.ext.getStringOrDefault
import org.json.JSONObject

/**
 * (JSONObject)로부터 [Contact.LOContact]를 생성하는 매퍼입니다.
 */
object ServicerJsonMapper : (JSONObject) -> Contact.LOContact {
    /**
     * Unlike ServicerRecordMapper, the title here has no fallback resource, so a missing
     * "servicerTitle" stays empty.
     */
    override operator fun invoke(
        it: JSONObject
    ): Contact.LOContact {
        // Absent strings become empty. bio is read from "servicerMsg" and fullAddress from
        // "servicerFormattedAddress". isPrimaryContact defaults to false, while
        // display_share_button defaults to true, so a missing flag shows the share button.
        return Contact.LOContact(
            contactID = ContactJsonHelper.parseContactOrEmpty(
                it,
                ContactType.SERVICER,
                "guid",
                "sid"
            ),
            profileImgUrl = it.getStringOrEmpty("imgUrl"),
            firstName = it.getStringOrEmpty("servicerName"),
            lastName = it.getStringOrEmpty("servicerLastName"),
            unformattedPhone = it.getStringOrEmpty("servicerUnformattedPhone"),
            email = it.getStringOrEmpty("servicerEmail"),
            title = it.getStringOrEmpty("servicerTitle"),
            unformattedOfficePhone = it.getStringOrEmpty("servicerOfficeUnformattedPhone"),
            website = it.getStringOrEmpty("servicerWebsite"),
            license = it.getStringOrEmpty("servicerLicense"),
            fullAddress = it.getStringOrEmpty("servicerFormattedAddress"),
            headerImgUrl = it.getStringOrEmpty("headerImgUrl"),
            bio = it.getStringOrEmpty("servicerMsg"),
            enrollmentStatus = it.getStringOrEmpty("enrollmentStatus"),
            shortUrl = it.getStringOrEmpty("shortUrl"),
            defaultCode = it.getStringOrEmpty("defaultCode"),
            isPrimaryContact = it.getBoolean("isPrimaryContact", false),
            displayShareButton = it.getBoolean("display_share_button", true),
            effectiveCompanyName = it.getStringOrDefault("effectiveCompanyName", "")
        )
    }
}
