/*
 * Builds a ProspectContact from a JSON object whose name, contact and title values sit under
 * servicer-prefixed keys.
 */
package app.contact

import app.ext.getStringOrEmpty
import org.json.JSONObject

/**
 * (JSONObject)로부터 [Contact.ProspectContact]를 생성하는 매퍼입니다.
 */
object ProspectJsonMapper : (JSONObject) -> Contact.ProspectContact {
    override operator fun invoke(
        it: JSONObject
    ): Contact.ProspectContact {
        // The key comes from "guid" and "sid" through parseContactOrEmpty. Every other field falls
        // back to an empty string, and title gets no resource default, unlike the client and
        // partner mappers. createdAt stays the raw string with no date formatting.
        return Contact.ProspectContact(
            contactID = ContactJsonHelper.parseContactOrEmpty(
                it,
                ContactType.PROSPECT,
                "guid",
                "sid"
            ),
            firstName = it.getStringOrEmpty("servicerName"),
            lastName = it.getStringOrEmpty("servicerLastName"),
            email = it.getStringOrEmpty("servicerEmail"),
            unformattedPhone = it.getStringOrEmpty("servicerUnformattedPhone"),
            profileImgUrl = it.getStringOrEmpty("imgUrl"),
            title = it.getStringOrEmpty("servicerTitle"),
            createdAt = it.getStringOrEmpty("createdAt")
        )
    }
}
