/*
 * Parses a JSON object into an external contact, reading each field by its snake_case key.
 */
package app.contact

import app.contact.Contact.ExternalContact
import app.ext.getStringOrDefault
import app.ext.readString
import org.json.JSONObject

object ExternalJsonMapper : Function1<JSONObject, ExternalContact> {
    override fun invoke(it: JSONObject)= with(it) {
        ExternalContact(
            contactID = parseContactOrEmpty(it, ContactType.EXTERNAL, "guid"),
            profileImgUrl = it.readString("profile_img_url"),
            name = it.readString("name"),
            lastName = it.readString("last_name"),
            unformattedPhone = it.readString("unformatted_phone"),
            email = it.readString("email"),
            title = it.getStringOrDefault("title","res:client"),
            lastActivity = it.readString("last_activity_at"),
            phone = it.readString("phone"),
            cellPhone = it.readString("cell_phone")
        )
    }
}
