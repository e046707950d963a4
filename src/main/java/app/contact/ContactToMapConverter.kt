/*
 * Exposes a team member's toMap as a function value.
 */
package app.contact

import app.contact.Contact.TeamMemberContact

object ContactToMapConverter: (TeamMemberContact) -> Map<String, Any> {
    override fun invoke(it: TeamMemberContact): Map<String, Any> {
       return it.toMap()
    }
}
