/*
 * Turns a team member query result into a team member contact. Null text fields become empty
 * strings, and the guid also serves as the display id.
 */
package app.contact

import app.contact.Contact.TeamMemberContact
import unnamed.GetTeamMemberQuery

object TeamMemberMapper : (GetTeamMemberQuery.TeamMember) -> TeamMemberContact {
    override fun invoke(it: GetTeamMemberQuery.TeamMember): TeamMemberContact {
       return TeamMemberContact(
           contactID = ContactKey(
               contactType = ContactType.TEAM_MEMBER,
               guid = it.guid,
               displayGuid = it.guid
           ),
           profileImgUrl = it.profile_url,
           firstName = it.fullName ?: "",
           lastName = it.lastName ?: "",
           unformattedPhone = it.unformattedPhone ?: "",
           title = if (it.roleType == "loa") "Loan Officer Assistant" else "Team Member",
           name = it.fullName ?: "",
           email = it.email ?: ""
       )
    }
}
