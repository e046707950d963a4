package model

import app.contact.Contact

/** A loan's borrower as the loan details screen shows it: name, phones, email and app user. */
data class Borrower(
    val id: String? = null,
    val firstName: String = "",
    val lastName: String = "",
    val mainPhone: String = "",
    val homePhone: String = "",
    val cellPhone: String = "",
    val workPhone: String = "",
    val emailAddress: String = "",
    /** The borrower's e-consent status. */
    val loggedIn: String = "",
    val userProfile: Contact.AppUserContact? = null
) {
    val name: String get() = "$firstName $lastName".trim()
}
