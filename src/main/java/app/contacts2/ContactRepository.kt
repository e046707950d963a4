/*
 * Wraps the contact DAO in paged, RxJava and blocking calls that turn stored ContactEntity rows
 * into Contact values. Writes store each type's divider contact ahead of that type's contacts.
 * Searches turn the query into lowercase %-wildcard patterns in which spaces also become %. Most
 * writes run on the io scheduler, some lazily on subscription and some started at once.
 */
package app.contacts2

import androidx.paging.DataSource
import app.contact.Contact
import app.contact.ContactEntity
import app.contact.ContactGroup
import app.contact.ContactKey
import app.contact.ContactType
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class ContactRepository(private val contactsDAO: ContactDao) {
    /**
     * Example: "Ann Lee" becomes "%ann%lee%".
     */
    private fun buildContainsPattern(query: String): String {
        // A prefix pattern is like query+"%".  A contains pattern is like "%"+query+"%".
        // Spaces in the query act as wildcards.
        return ("%"+query+"%").replace(' ', '%').lowercase()
    }

    /**
     * Example: "Ann Lee" becomes "ann%lee%", with no leading % unlike the contains pattern.
     */
    private fun buildPrefixPattern(query: String): String {
        return (query+"%").replace(' ', '%').lowercase()
    }

    private fun mapToContacts(ce: Observable<ContactEntity>): Observable<Contact> {
        return ce.map { it.contact }
    }

    private fun toPagedContacts(pagedDataSource: DataSource.Factory<Int, ContactEntity>): DataSource.Factory<Int, Contact> {
        return pagedDataSource.map { it.contact }
    }

    /**
     * blockingFirst holds the calling thread until the DAO emits its first list, and throws if the
     * observable completes without emitting.
     */
    private fun flattenContactLists(flowable: Observable<List<ContactEntity>>): List<Contact> {
        return flowable.map { l -> l.map { it.contact } }.blockingFirst()
    }

    private fun queryContactsById(dao: ContactDao, contactID: ContactKey): Observable<Contact> {
        return mapToContacts(dao.observeById(contactID.contactType.value, contactID.guid))
    }

    fun observeContacts(contactID: ContactKey): Observable<Contact> {
        return queryContactsById(contactsDAO, contactID)
    }

    /**
     * Blocks the caller's thread through flattenContactLists and returns null when no candidate
     * passes hasPhone. Example: "555 12" is searched as "%555%12%".
     */
    fun findContactByPhone(phoneNumber: String): Contact? {
        // The pattern match is loose, so pick the first contact that really has this number.
        val pattern = buildContainsPattern(phoneNumber)
        return flattenContactLists(contactsDAO.findByPhone(pattern)).firstOrNull {
            it.hasPhone(phoneNumber)
        }
    }

    fun getAllContacts(): DataSource.Factory<Int, Contact> {
        return toPagedContacts(contactsDAO.getAll())
    }

    /**
     * An empty list means no filter and lists every contact; a single type uses the one-type DAO
     * query.
     */
    fun getContactsByTypes(types: List<ContactType>): DataSource.Factory<Int, Contact> {
        return when {
            types.isEmpty() -> getAllContacts()
            types.size == 1 -> getContactsByType(types[0])
            else -> toPagedContacts(contactsDAO.getByTypes(types.map { it.value }))
        }
    }

    fun getContactsByType(type: ContactType): DataSource.Factory<Int, Contact> {
        return toPagedContacts(contactsDAO.getByType(type.value))
    }

    private fun createDividerContact(type: ContactType): Contact {
        return Contact.DividerContact(type)
    }

    /**
     * Nothing is written until the Completable is subscribed; the insert then runs on the io
     * scheduler and ignoreElement drops the Unit result.
     */
    fun insertContacts(contacts: List<Contact>): Completable {
        return Single.just(contacts)
                .subscribeOn(Schedulers.io())
                .map { contactsDAO.insertAll(groupContactsByType(it)) }
                .ignoreElement()
    }

    /**
     * Unlike the other writes, these entities carry the group's meta.page as their first field
     * instead of -1.
     */
    fun insertContactGroup(contacts: ContactGroup): Completable {
        return Single.just(contacts)
                .subscribeOn(Schedulers.io())
                .map { contactsDAO.insertAll(toContactEntities(it)) }
                .ignoreElement()
    }

    fun replaceContactsOfType(type: ContactType, contacts: List<Contact>): Completable {
        return Single.just(contacts)
                .subscribeOn(Schedulers.io())
                .map { replaceContactsOfTypeNow(type, it) }
                .ignoreElement()
    }

    /**
     * Runs synchronously: deletes the stored contacts of type, then inserts the list grouped with
     * dividers. Listed contacts of other types are inserted too, without their old rows being
     * deleted.
     */
    fun replaceContactsOfTypeNow(type: ContactType, contacts: List<Contact>) {
        contactsDAO.deleteByType(type.value)
        contactsDAO.insertAll(groupContactsByType(contacts))
    }

    /** The cached copy of the contact, or nothing when it is not stored. */
    fun getContacts(contactID: ContactKey): Maybe<Contact> {
        // A null lookup makes fromCallable complete the Maybe empty rather than emit.
        return Maybe.fromCallable<Contact> {
            contactsDAO.findById(contactID.contactType.value, contactID.guid)?.contact
        }.subscribeOn(Schedulers.io())
    }

    fun get(contactID: ContactKey): Maybe<Contact> = getContacts(contactID)

    /** Stores the contact (behind its type's divider) and emits it once stored. */
    fun <T: Contact> insert(contact: T): Maybe<T> = insertContactWithDivider(contact).firstElement()

    /** Removes the cached copy of the contact. */
    fun evict(contactID: ContactKey): Completable = deleteContact(contactID)

    /**
     * Each call inserts a divider entity for the contact's type and then the contact, both with -1
     * as first field, and emits the same instance the caller passed in.
     */
    fun <T: Contact> insertContactWithDivider(contact: T): Observable<T> {
        return Observable.fromCallable {
            // Store the divider entry of the contact's type before storing the contact.
            contactsDAO.insert(ContactEntity(-1, contact = dividerFor(contact)))
            contactsDAO.insert(ContactEntity(-1, contact = contact))
            contact
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Blank query: plain listing by types. One type: searchContactsOfType. Otherwise only a prefix
     * pattern is built and the DAO default reuses it as prefixPattern; "ann" over APP_USER and
     * PROSPECT searches "ann%".
     */
    fun searchContacts(query: String, types: List<ContactType>): DataSource.Factory<Int, Contact> {
        return when {
            query.isBlank() -> getContactsByTypes(types)
            types.size == 1 -> searchContactsOfType(query, types[0])
            else -> {
                val prefixPattern = buildPrefixPattern(query)
                toPagedContacts(contactsDAO.searchContacts(prefixPattern, types = types.map { it.value }))
            }
        }
    }

    fun searchContactsOfType(query: String, type: ContactType): DataSource.Factory<Int, Contact> {
        return when {
            query.isBlank() -> getContactsByType(type)
            // Example: "ann" gives "%ann%" as the contains pattern and "ann%" as the prefix
            // pattern.
            type == ContactType.PROSPECT -> {
                // Prospects are searched with both a contains pattern and a prefix pattern.
                val containsPattern = buildContainsPattern(query)
                val startsWithPattern = buildPrefixPattern(query)
                toPagedContacts(contactsDAO.searchContacts(containsPattern, startsWithPattern, type.value))
            }
            else -> {
                // Other contact types are searched with the prefix pattern only.
                val startsWithPattern = buildPrefixPattern(query)
                toPagedContacts(contactsDAO.searchContacts(startsWithPattern, contactType = type.value))
            }
        }
    }

    /**
     * Lazy until subscribed; onErrorComplete turns a failed delete into normal completion, so
     * callers such as evict never see the failure.
     */
    fun deleteContact(contactID: ContactKey): Completable {
        return Completable.fromAction {
            contactsDAO.deleteById(contactID.contactType.value, contactID.guid)
        }.subscribeOn(Schedulers.io())
                .onErrorComplete()
    }

    /**
     * Passing null makes deleteContactsOfType clear every contact.
     */
    fun deleteAllContacts() {
        deleteContactsOfType(null)
    }

    /**
     * Subscribes at once and returns nothing, so the caller cannot observe the outcome;
     * onErrorComplete drops failures.
     */
    fun deleteContactsOfTypes(types: List<ContactType>) {
        Completable.fromAction {
            contactsDAO.deleteTypes(types.map { it.value })
        }.observeOn(Schedulers.io())
                .onErrorComplete()
                .subscribe()
    }

    /**
     * Null deletes all contacts, otherwise only that type; the delete is subscribed at once on the
     * io scheduler, the caller does not wait, and errors are dropped.
     */
    fun deleteContactsOfType(type: ContactType?) {
        Completable.fromAction {
            if (type == null) {
                contactsDAO.deleteAll()
            } else {
                contactsDAO.deleteByType(type.value)
            }
        }.subscribeOn(Schedulers.io())
                .onErrorComplete()
                .subscribe()
    }

    /**
     * Example: a group of two contacts yields three entities, the type's divider first and then
     * both contacts, all with group.meta.page.
     */
    private fun toContactEntities(group: ContactGroup): List<ContactEntity> {
        val dividerContact = createDividerContact(group.type)

        val chainedContacts = arrayListOf(*group.contacts.toTypedArray())
        chainedContacts.add(0, dividerContact)
        return chainedContacts.map { ContactEntity(group.meta.page, contact = it) }
    }

    /**
     * groupBy keeps the order in which types first appear, so [A app user, B prospect, C app user]
     * becomes divider(APP_USER), A, C, divider(PROSPECT), B, each with -1 as first field.
     */
    private fun groupContactsByType(list: List<Contact>): List<ContactEntity> {
        val contactsByType = list.groupBy { it.contactID.contactType }
        val denormalized = contactsByType.map { (key, value) ->
            listOf(createDividerContact(key)) + value
        }
        val flattened = denormalized.flatten()
        return flattened.map { ContactEntity(-1, contact = it) }
    }

    private fun dividerFor(contact: Contact): Contact {
        return createDividerContact(contact.contactID.contactType)
    }
}
