/*
 * Exposes an app user contact's toMap conversion as a function value.
 */
package app.contact

import app.contact.Contact.AppUserContact

object UserToMap:Function1<AppUserContact, Map<String, Any?>> {
    override fun invoke(it: AppUserContact) = it.toMap()
}
