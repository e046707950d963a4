package app.contacts

import app.contact.Contact

/**
 * Groups contacts by the first character of last name, or first name, email or company when those
 * are null.
 */
class AlphabeticHeaderCallbacks(private val contacts: ContactsAdapter?) : HeaderCallbacks {
//  Prevent the header text value from being shown if the first letter matters, but the second (or nth) is different.
//  We achieve this by comparing the first letter only.
  private fun isNewSection(
    previous: Contact?,
    current: Contact?
  ): Boolean {
    // Without both neighbours, no new section is counted here; position 0 is handled by the
    // caller.
    if (previous == null || current == null) {
      return false
    }
    val previousInitial = listOfNotNull(previous.lastName, previous.firstName, previous.email, previous.companyName)
        .joinToString("")
        .lowercase()
        .firstOrNull() ?: ' '
    val currentInitial = listOfNotNull(current.lastName, current.firstName, current.email, current.companyName)
        .joinToString("")
        .lowercase()
        .firstOrNull() ?: ' '
    //		Only return a positive value if there is a real change.
    //		This is to prevent the header from progressing to a special char when there is one contact with a # start and then two with letters start.
    if ((previousInitial.isLetter() || currentInitial.isLetter()) && previousInitial != currentInitial) {
      return true
    }
    return false
  }

  override fun isSectionStart(position: Int): Boolean {
//    All lists should start with a section header.
    if (position == 0) {
      return true
    }
    val list = contacts?.currentList
    val current = list?.get(position)
    val previous = list?.get(position - 1)
    return isNewSection(previous, current)
  }

  /**
   * Uses the same character rule as isNewSection, so titles match the section breaks.
   */
  override fun getSectionTitle(position: Int): String {
    val contact = contacts?.currentList?.get(position)
    val firstLetter = listOfNotNull(contact?.lastName, contact?.firstName, contact?.email, contact?.companyName)
        .joinToString("").lowercase().firstOrNull() ?: ' '

//    Show special chars as '#'.
    return when {
      !firstLetter.isLetter() -> "#"
      else -> firstLetter.uppercase().toString()
    }
  }
}
