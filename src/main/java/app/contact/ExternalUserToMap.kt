/*
 * Wraps an app user contact's toMap call as a function value.
 */
package app.contact

import app.contact.Contact.AppUserContact

object ExternalUserToMap:Function1<AppUserContact, Map<String, Any?>> {
    override fun invoke(it: AppUserContact) = it.toMap()
}
