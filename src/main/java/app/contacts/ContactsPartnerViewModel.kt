/*
 * Holds the state of a paged partner flow: the partner contact being edited, its primary flag, the
 * current page index and a page cap chosen by a permission. loadPartner turns a contact key into a
 * PartnerContact, reading the local cache first and the server second, and stores the result in
 * partner. Any failure or unusable key falls back to a fresh default partner. pageIndex starts at
 * 0 and moves through previousPage and nextPage, which never leave 0 to partnerCount - 1.
 * Injection in init must finish before partnerCountLimit is first read.
 */
package app.contacts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.contact.Contact
import app.contact.ContactJsonHelper
import app.contact.ContactKey
import app.contact.ContactLink
import app.contact.ContactType
import app.contacts2.CacheBypassFilter
import app.contacts2.CacheInsertMapper
import app.contacts2.ContactRepository2
import app.session.PermissionChecker
import com.ralmetia.GlobalApplication
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import javax.inject.Inject
import share.ShareRequest

class ContactsPartnerViewModel : ViewModel() {

    @Inject lateinit var userPermissions: PermissionChecker
    @Inject lateinit var contactsRepository: ContactRepository2

    var selectedSource: ShareRequest? = null

    var pendingFile: File? = null
    var outputFile: File? = null

    /**
     * Computed once on first read and then fixed for the life of the ViewModel: 4 pages with the
     * permission, 3 without.
     */
    private val partnerCountLimit by lazy { if (userPermissions.hasPermission("allowCreatePartnerLinks")) 4 else 3 }

    var partner = defaultPartner()
    var partnerList = listOf<ContactLink>()

    private val mutablePageIndex = MutableLiveData<Int>()
    val pageIndex: LiveData<Int> get() = mutablePageIndex
    val partnerCount: Int get() = partnerCountLimit

    init {
        GlobalApplication.component.inject(this)
        // setValue rather than postValue, so pageIndex already reads 0 when the constructor
        // returns.
        mutablePageIndex.setValue(0)
    }

    fun previousPage(): Boolean {
        val newPageIndex: Int = (pageIndex.value ?: 0) - 1
        // At page 0 the new index would be -1, so nothing is posted and the caller gets false.
        if (newPageIndex < 0) return false
        mutablePageIndex.postValue(newPageIndex)
        return true
    }

    fun nextPage(): Boolean {
        val newPageIndex: Int = (pageIndex.value ?: 0) + 1
        // With partnerCount 3, moving from index 2 gives 3 > 2, so the last page is 2 and nextPage
        // returns false there.
        if (newPageIndex > partnerCount - 1) return false
        mutablePageIndex.postValue(newPageIndex)
        return true
    }

    fun setPartnerFlag(flag: Boolean) {
        // This changes the current partner object in place, so a flag set before loadPartner
        // succeeds is lost when partner is replaced.
        partner.isPrimaryContact = flag
    }

    fun hasPartnerFlag(): Boolean {
        return partner.isPrimaryContact
    }

    private fun defaultPartner(): Contact.PartnerContact {
        return Contact.PartnerContact(contactID = ContactKey(contactType = ContactType.PARTNER), isPrimaryContact = true)
    }

    private fun resolvePartner(contactID: ContactKey?): Single<Contact.PartnerContact> {
        // A null key, or one without a guid by hasGuid, never reaches the repository and yields
        // the default partner at once.
        return if (contactID != null && ContactJsonHelper.hasGuid(contactID)) {
            contactsRepository.run {
                // A blank guid gives an empty source, so firstOrError fails and onErrorReturnItem
                // turns that into the default partner.
                val partnerSource: Observable<Contact.PartnerContact> = if (contactID.guid.isNullOrBlank()) {
                    Observable.empty()
                } else {
                    // Cached contact first, then the one loaded from the server
                    val disk = Observable.just(contactID).filter(CacheBypassFilter(false, this)).flatMap(cache::observeContacts)
                    val network = fetchRemoteContact(contactID).flatMap(CacheInsertMapper(this)).toObservable()
                    // concat subscribes to the network only after the cache stream completes, and
                    // firstOrError disposes after the first partner. A cached partner therefore
                    // wins, and the server is asked only when the cache emits none. distinct drops
                    // repeated equal contacts.
                    Observable.concat(disk, network)
                        .filter { it is Contact.PartnerContact }
                        .cast(Contact.PartnerContact::class.java)
                        .distinct()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                }

                // Any error from the cache or the server ends here and is replaced by the default
                // partner on the line below.
                partnerSource.firstOrError()
            }.onErrorReturnItem(defaultPartner())
        } else {
            Single.just(defaultPartner())
        }
    }

    fun loadPartner(contactID: ContactKey?): Single<Contact.PartnerContact> {
        // Nothing runs until the caller subscribes. Because errors already map to the default,
        // partner is also overwritten on failure. The guid path delivers on the main thread; the
        // default path delivers synchronously.
        return resolvePartner(contactID).doOnSuccess { partner = it }
    }
}
