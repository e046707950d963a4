/*
 * Builds a HERMES-typed contact from a JSON object, with the key read by the shared helper from
 * "guid" and no sid.
 */
package app.contact

import app.ext.getStringOrEmpty
import app.ext.getStringOrDefault
import org.json.JSONObject

/**
 * (JSONObject)로부터 [Contact.HermesContact]를 생성하는 매퍼
 */
object ClientJsonMapper : (JSONObject) -> Contact.HermesContact {
    override operator fun invoke(it: JSONObject): Contact.HermesContact {
        // Each text field falls back to an empty string when its key is absent, except title,
        // which defaults to "res:client". phone and cellPhone come from separate keys, and
        // lastActivity is read from "last_activity_at".
        return Contact.HermesContact(
            contactID = ContactJsonHelper.parseContactWithoutSid(
                it,
                ContactType.HERMES,
                "guid"
            ),
            profileImgUrl = it.getStringOrEmpty("profile_img_url"),
            name = it.getStringOrEmpty("name"),
            lastName = it.getStringOrEmpty("last_name"),
            unformattedPhone = it.getStringOrEmpty("unformatted_phone"),
            email = it.getStringOrEmpty("email"),
            title = it.getStringOrDefault(
                "title",
                "res:client"
            ),
            lastActivity = it.getStringOrEmpty("last_activity_at"),
            phone = it.getStringOrEmpty("phone"),
            cellPhone = it.getStringOrEmpty("cell_phone")
        )
    }
}
