/*
 * Passes a contact key on to the cache unless a cache bypass is requested while online.
 */
package app.contacts2

import app.contact.ContactKey
import io.reactivex.functions.Predicate

class CacheBypassFilter(val bypassCache: Boolean, private val owner: ContactRepository2) :
    Predicate<ContactKey> {
    override fun test(it: ContactKey) = !bypassCache || !owner.app.isNetworkAvailable()
}
