/*
 * Declares the contact store that the repository reads and writes: paged lists by type, pattern
 * searches, observed and one-off lookups by type and guid, and inserts and deletes. Types are
 * passed as the ContactType string values.
 */
package app.contacts2

import androidx.paging.DataSource
import app.contact.ContactEntity
import io.reactivex.Observable

interface ContactDao {
    fun getAll(): DataSource.Factory<Int, ContactEntity>

    fun getByTypes(types: List<String>): DataSource.Factory<Int, ContactEntity>

    fun getByType(type: String): DataSource.Factory<Int, ContactEntity>

    fun observeById(contactType: String, id: String): Observable<ContactEntity>

    fun findByPhone(pattern: String): Observable<List<ContactEntity>>

    /** The stored contact of this type and guid, or null. */
    fun findById(contactType: String, id: String): ContactEntity?

    fun searchContacts(pattern: String, prefixPattern: String = pattern, types: List<String>): DataSource.Factory<Int, ContactEntity>

    /**
     * prefixPattern defaults to pattern, so one pattern serves both roles; the repository passes
     * two different patterns only when searching prospects.
     */
    fun searchContacts(pattern: String, prefixPattern: String = pattern, contactType: String): DataSource.Factory<Int, ContactEntity>

    fun insert(contact: ContactEntity)

    fun insertAll(contacts: List<ContactEntity>)

    fun delete(contact: ContactEntity)

    fun deleteById(contactType: String, id: String)

    fun deleteTypes(types: List<String>)

    fun deleteByType(type: String)

    fun deleteAll()
}
