/*
 * Keeps a short, most-recent-first list of contact keys in one preference string. Each entry is a
 * guid and a type code joined by a bar, and entries are joined by semicolons. addToHistory reads,
 * reorders, saves and then reads back, so callers get what was actually stored.
 */
package app.contacts3

import prefs.PrefsStore
import com.ralmetia.core.data.StringPreference
import app.ext.findByCodeOrDefault
import app.contact.Contact
import app.contact.ContactKey
import app.contact.ContactType

class ContactHistory(
    private val prefs: PrefsStore
) {

    private fun saveContacts(
        contacts: List<ContactKey>
    ) {
        prefs.putString(
            StringPreference.CONTACTS_CACHE,
            contacts.map { c ->
                "${c.guid}|${c.contactType.code}"
            }.joinToString(";")
        )
    }

    fun touchContact(contact: Contact) : List<ContactKey> {
        return addToHistory(contact.contactID)
    }

    fun addToHistory(contactID: ContactKey): List<ContactKey> {
        // Most recent first, at most three entries
        loadHistory()
            .toMutableList()
            .apply {
                // Removing first prevents duplicates: with [A, B, C], adding B gives [B, A, C],
                // and adding D gives [D, A, B, C], which is then cut to [D, A, B].
                removeAll { it == contactID }
                add(0, contactID)
                if (size > 3) {
                    removeAt(size - 1)
                }
                saveContacts(this)
            }

        return loadHistory()
    }

    fun loadHistory(): List<ContactKey> {
        return (prefs.getString(
            StringPreference.CONTACTS_CACHE) ?: ""
            ).split(";")
            .filter { !it.isBlank() && it.contains("|")}
            .map { it.split("|")}
            .filter { s ->  s.size == 2 }
            .map {
                val guid = it[0]
                // A non-numeric code makes toInt throw and fails the whole load. Entries whose
                // guid holds a bar split into more than two parts and are dropped by the filter
                // above.
                val type = it[1].toInt()
                val contactType = type.findByCodeOrDefault(ContactType.APP_USER)

                ContactKey(
                    contactType,
                    guid
                )
            }
    }

}
