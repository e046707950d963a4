package contact

import app.contact.ContactKey

/** A key that names a stored contact: one with a guid. */
fun ContactKey.isValid(): Boolean = guid.isNotBlank()
