/*
 * Builds a team member contact from a JSON object with snake_case field names.
 */
package app.contact

import app.contact.Contact.TeamMemberContact
import app.ext.getStringValue
import org.json.JSONObject

object JsonContactMapper : (JSONObject) -> TeamMemberContact {
    override fun invoke(it: JSONObject): TeamMemberContact {
        return TeamMemberContact(
            contactID = parseContactOrEmpty(it, ContactType.TEAM_MEMBER, "guid"),
            profileImgUrl = it.getStringValue("profile_img_url"),
            firstName = it.getStringValue("first_name"),
            lastName = it.getStringValue("last_name"),
            unformattedPhone = it.getStringValue("unformatted_phone"),
            title = it.getStringValue("title"),
            name = it.getStringValue("name"),
            email = it.getStringValue("email")
        )
    }
}
