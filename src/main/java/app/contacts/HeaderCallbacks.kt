/*
 * Answers, for an adapter position, whether a section starts there and its title.
 */
package app.contacts

interface HeaderCallbacks {
  fun isSectionStart(position: Int): Boolean
  fun getSectionTitle(position: Int): String?
}
