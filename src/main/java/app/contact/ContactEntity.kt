/*
 * Flattens a Contact into a row with a lowercased name, first name, last name and email, plus a
 * numeric type order for sorting. Every field except page and contact defaults to a value taken
 * from the contact.
 */
package app.contact

data class ContactEntity(
    val page: Int,
    val contact: Contact,
    val id: String = contact.contactID.guid,
    val contactType: String = contact.contactID.contactType.label,
    val name: String = contact.fullName.lowercase(),
    val firstName: String = contact.firstName.lowercase(),
    val lastName: String = contact.lastName.lowercase(),
    val email: String = contact.email.lowercase(),
    val lastActivity: String = contact.lastActivity,
    val typeOrder: Int = computeOrder(contact),
    val isDivider: Boolean = contact.isDivider,
) {
    companion object {

        // Sort position by contact type; a type's divider sorts just before its contacts.
        private fun computeOrder(contact: Contact): Int {
            val id = contact.contactID
            // Orders run from 1 (servicer divider) to 18 (team member contacts). Dividers get odd
            // numbers and contacts even ones: a partner divider gets 3 and partner contacts get 4,
            // so an ascending sort lists servicers first. The when has no else branch, so each new
            // ContactType needs its own branch here.
            return when (id.contactType) {
                ContactType.TEAM_MEMBER -> if (contact.isDivider) 17 else 18
                ContactType.PROSPECT -> if (contact.isDivider) 15 else 16
                ContactType.HERMES -> if (contact.isDivider) 13 else 14
                ContactType.EXTERNAL -> if (contact.isDivider) 11 else 12
                ContactType.PHONE_CONTACT -> if (contact.isDivider) 9 else 10
                ContactType.APP_USER -> if (contact.isDivider) 7 else 8
                ContactType.BORROWER -> if (contact.isDivider) 5 else 6
                ContactType.PARTNER -> if (contact.isDivider) 3 else 4
                ContactType.SERVICER -> if (contact.isDivider) 1 else 2
            }
        }
    }
}
