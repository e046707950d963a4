package app.contacts2

import app.contact.Contact
import io.reactivex.MaybeSource
import io.reactivex.functions.Function

/**
 * Type parameters T and R are not used; the mapping is always Contact to the cache insert result.
 */
class CacheInsertMapper<T, R>(private val owner: ContactRepository2) :
    Function<Contact, MaybeSource<out Contact>> {
    override fun apply(it: Contact): MaybeSource<out Contact> {
        return owner.cache.insert(it)
    }
}
