package share

import androidx.annotation.StringRes
import app.contact.ContactType
import com.ralmetia.loans.client.R

/**
 * A list of contacts shown as one tab: its title and the contact types it holds. The name is kept
 * in fragment arguments ("SOURCE_TYPE") and read back with valueOf.
 */
enum class ContactsSource(@StringRes val titleRes: Int, val contactTypes: List<ContactType>) {
    PROSPECTS(R.string.prospects, listOf(ContactType.PROSPECT)),
    CLIENTS(R.string.clients, listOf(ContactType.BORROWER)),
    BORROWERS(R.string.borrowers, listOf(ContactType.BORROWER, ContactType.APP_USER)),
    APP_USERS(R.string.app_users, listOf(ContactType.APP_USER)),
    PARTNERS(R.string.partners, listOf(ContactType.PARTNER)),
    SERVICERS(R.string.servicers, listOf(ContactType.SERVICER)),
    EXTERNAL(R.string.external_contacts, listOf(ContactType.EXTERNAL)),
    HERMES(R.string.contacts, listOf(ContactType.HERMES)),
    PHONE_CONTACTS(R.string.phone_contacts, listOf(ContactType.PHONE_CONTACT));

    fun contactTypes(): List<ContactType> = contactTypes

    fun contacts(): List<ContactType> = contactTypes
}
