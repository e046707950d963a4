package app.loans.ui

import app.contact.Contact
import java.util.Locale

class ContactHeaderCallbacks(private val adapter: ContactsAdapter?): HeaderCallbacks {
    private fun differsByInitial(contact: Contact?, nextContact: Contact?): Boolean {
        // A missing contact, as with placeholders, never starts a section.
        if (contact == null || nextContact == null) return false

        val contactString = listOfNotNull(
                contact.lastName,
                contact.firstName,
                contact.email,
                contact.unformattedPhone
        ).joinToString("").lowercase(Locale.getDefault())
        // Falls back to '-', as the header title does, when the joined fields are all null or empty.
        val currentInitial = contactString.firstOrNull() ?: '-'

        val nextContactString = listOfNotNull(
                nextContact.lastName,
                nextContact.firstName,
                nextContact.email,
                nextContact.unformattedPhone
        ).joinToString("").lowercase(Locale.getDefault())
        val nextInitial = nextContactString.firstOrNull() ?: '-'

        // A contact can have any character as its first character. Only make a new header when one of the initials is a letter
        val shouldAddHeader = currentInitial.isLetter() || nextInitial.isLetter()
        // Example: "#" then "1" gives false, both non-letters; "a" then "b" gives true.
        return shouldAddHeader && currentInitial != nextInitial
    }

    override fun isHeader(position: Int): Boolean {
        // The first item always opens a section.
        if (position == 0) {
            return true
        }

        val contact = adapter?.snapshot()?.get(position)
        val prevContact = adapter?.snapshot()?.get(position - 1)

        val titlesDiffer = differsByInitial(contact, prevContact)

        return titlesDiffer
    }

    override fun getHeaderTitle(position: Int): String {
        val contact = adapter?.snapshot()?.get(position)

        val contactString = listOfNotNull(
                contact?.lastName,
                contact?.firstName,
                contact?.email,
                contact?.unformattedPhone
        ).joinToString("").lowercase(Locale.getDefault())
        // "-" when the contact is missing or has no text; "#" for a non-letter initial.
        val initial = contactString.firstOrNull() ?: return "-"
        if (!initial.isLetter()) return "#"
        return initial.uppercaseChar().toString()
    }
}
