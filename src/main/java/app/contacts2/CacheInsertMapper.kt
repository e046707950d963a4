package app.contacts2

import app.contact.Contact
import io.reactivex.MaybeSource
import io.reactivex.functions.Function

/**
 * The mapping is always Contact to the cache insert result.
 */
class CacheInsertMapper(private val owner: ContactRepository2) :
    Function<Contact, MaybeSource<out Contact>> {
    override fun apply(it: Contact): MaybeSource<out Contact> {
        return owner.cache.insert(it)
    }
}
