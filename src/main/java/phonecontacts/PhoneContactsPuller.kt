/*
 * Builds phone contacts from three address-book queries joined by contact id: one for names and
 * photos, and one each for phone numbers and emails. It then hands the list to the contacts cache.
 */
package phonecontacts

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import androidx.core.content.ContextCompat
import app.contact.Contact
import app.contact.ContactType
import app.contacts2.ContactRepository
import app.paging.PhoneContactsCount
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * Reads the device's address book (names, photos, phone numbers and emails) into the contacts
 * cache as phone contacts, replacing the ones stored before, and tells how many it stored.
 * Without the contacts permission nothing is read and the count is 0.
 */
class PhoneContactsPuller(private val context: Context, private val cache: ContactRepository) {

    /**
     * fromCallable holds back both the read and the cache write until subscription, which runs on
     * the io scheduler. The count it emits is of the contacts kept after filtering.
     */
    fun pull(): Observable<PhoneContactsCount> = Observable.fromCallable {
        val contacts = readContacts()
        cache.replaceContactsOfTypeNow(ContactType.PHONE_CONTACT, contacts)
        PhoneContactsCount(contacts.size)
    }.subscribeOn(Schedulers.io())

    private fun readContacts(): List<Contact.PhoneContact> {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return emptyList()
        }
        val resolver = context.contentResolver
        // A linked map keeps the query's display-name order, so the list comes out sorted by name.
        val names = linkedMapOf<Long, Pair<String, Uri?>>()
        resolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME_PRIMARY, ContactsContract.Contacts.PHOTO_THUMBNAIL_URI),
            null, null, ContactsContract.Contacts.DISPLAY_NAME_PRIMARY
        )?.use { c ->
            while (c.moveToNext()) {
                // Indices 0, 1 and 2 follow the projection above: id, display name and thumbnail
                // URI. A missing name becomes an empty string.
                names[c.getLong(0)] = (c.getString(1) ?: "") to c.getString(2)?.let { Uri.parse(it) }
            }
        }
        val phones = rowsById(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER)
        val emails = rowsById(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
            ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email.ADDRESS)
        // Only ids from the names query become contacts, and numbers or emails of other ids are
        // dropped. Contacts with neither a number nor an email are filtered out.
        return names.map { (id, nameAndPhoto) ->
            Contact.PhoneContact(
                phoneContactID = id,
                displayName = nameAndPhoto.first,
                thumbnail = nameAndPhoto.second,
                emails = emails[id] ?: linkedSetOf(),
                phoneNumbers = phones[id] ?: linkedSetOf()
            )
        }.filter { it.phoneNumbers.isNotEmpty() || it.emails.isNotEmpty() }
    }

    private fun rowsById(uri: Uri, idColumn: String, valueColumn: String): Map<Long, LinkedHashSet<String>> {
        val rows = mutableMapOf<Long, LinkedHashSet<String>>()
        // A null cursor skips the loop and yields an empty map; use closes the cursor.
        context.contentResolver.query(uri, arrayOf(idColumn, valueColumn), null, null, null)?.use { c ->
            while (c.moveToNext()) {
                val value = c.getString(1)
                // Blank values are skipped, and the set drops an exact repeat, so a number listed
                // twice for one contact appears once; spellings that differ are both kept.
                if (!value.isNullOrBlank()) rows.getOrPut(c.getLong(0)) { linkedSetOf() }.add(value)
            }
        }
        return rows
    }
}
