/*
 * Loads, saves, deletes and pages contacts by combining the local cache with remote REST and
 * GraphQL calls made through snServiceProvider. A single-contact lookup concatenates a cached read
 * with a remote fetch and keeps the first contact emitted. The cached read is skipped only when
 * bypassCache is set and the network is available, and a remote result is inserted into the cache
 * before it is emitted. Paged lists are built from cache data-source factories and share one
 * ContactsBoundaryCallback per ContactsSource, held in sourceHandles. Handles are created lazily
 * and reused, so search and refresh only reach sources that were already paged. All access to
 * sourceHandles happens under synchronized(this).
 */
package app.contacts2

import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import api.ApiClientManager
import app.contact.Contact
import app.contact.ContactKey
import app.contact.ContactType
import app.contact.LoanRequestsViewModel
import app.contact.Profile2
import app.contacts3.SessionProfileRepository
import app.loan.HermesContactFragment as HermesContact
import app.loans.LoanSyncRepository
import phonecontacts.PhoneContactsPuller
import app.session.SessionStorage
import app.stats.LogUtils
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.rx2.Rx2Apollo
import com.ralmetia.GlobalApplication
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import share.ContactsSource
import unnamed.ExternalContactsQuery
import unnamed.GetAppUserQuery
import unnamed.GetHermesContactQuery
import unnamed.GetPartnerQuery
import unnamed.GetTeamMemberQuery

class ContactRepository2(
    val app: GlobalApplication,
    private val snServiceProvider: ApiClientManager,
    internal val cache: ContactRepository,
    private val pagedContactsHistory: ContactsMetaStore,
    private val loansPuller: LoanSyncRepository,
    private val phoneContactsPuller: PhoneContactsPuller,
    private val profileProvider: SessionProfileRepository,
    private val logUtils: LogUtils,
    private val sessionStorage: SessionStorage
) {

    /**
     * Walks the nullable chain down to the partner fragment and passes it, or null if any link is
     * missing, to inboundConverter.
     */
    private fun Maybe<Response<GetPartnerQuery.GetPartnerData>>.mapPartnerResponse(): Maybe<Contact.PartnerContact> = map {
        Contact.PartnerContact.inboundConverter(it.data?.partner?.fragments?.partnerFragment)
    }

    /**
     * Same pattern as the partner mapping, but reads the app-user fragment and converts it with
     * loanAppConverter.
     */
    private fun Maybe<Response<GetAppUserQuery.Data>>.mapAppUserResponse() : Maybe<Contact.AppUserContact> = map {
        Contact.AppUserContact.loanAppConverter(it.data?.appUser?.fragments?.loanAppUserFragment)
    }

    /**
     * Only the first edge's node is converted, so any further contacts the query returns are
     * ignored.
     */
    private fun Maybe<Response<ExternalContactsQuery.Data>>.mapExternalResponse(): Maybe<Contact.ExternalContact> = map {
        Contact.ExternalContact.inboundConverter(
            it.data?.contacts?.edges?.firstOrNull()?.node?.asContact as ExternalContactsQuery.AsContact
        )
    }

    /**
     * Yields the raw Hermes fragment only; fetchRemote converts it to a contact afterwards.
     */
    private fun Maybe<Response<GetHermesContactQuery.Data>>.mapHermesResponse(): Maybe<HermesContact> = map<HermesContact> {
        it.data?.hermesContactQuery?.fragments?.hermesContactFragment
    }

    /**
     * Creates the partner on the server, takes its first emission and caches what the server
     * returned. The result is whatever cache.insert emits, and it is empty if the server stream
     * completes without an item.
     */
    fun savePartner(partner: Contact.PartnerContact): Maybe<Contact.PartnerContact> {
        return snServiceProvider.service.createPartnerContact(partner).firstElement().flatMap {
            cache.insert(it)
        }
    }

    /**
     * One boundary callback per source. Entries are added by createHandle and never removed in
     * this class.
     */
    private val sourceHandles = mutableMapOf<ContactsSource, ContactsBoundaryCallback>()

    /**
     * The cache filters by query within the source's contact types. The list reuses the source's
     * shared handle, so its errors and loading state are shared with every other list of that
     * source.
     */
    fun searchSource(source: ContactsSource, query: String): LoanRequestsViewModel {
        val dataSource: DataSource.Factory<Int, Contact> = cache
            .searchContacts(query, source.contacts())
        return createPagedList(dataSource, source)
    }

    /**
     * Pushes the query into every handle that exists now. A source paged later starts from its
     * handle's initial search.
     */
    fun search(search: String) {
        synchronized(this) {
            for ((src, handle) in sourceHandles) {
                handle.updateSearch(search)
            }
        }
    }

    private companion object {
        /**
         * Page size for every paged contact list; placeholders are enabled, so a list also counts
         * rows not yet loaded.
         */
        const val PAGE_SIZE = 15
    }

    /**
     * Re-checks the map inside the lock so that two callers can never create two handles for the
     * same source.
     */
    private fun createHandle(source: ContactsSource): ContactsBoundaryCallback {
        synchronized(this) {
            var handle = sourceHandles[source]
            if (handle != null) {
                return handle
            }
            handle = ContactsBoundaryCallback(
                source,
                snServiceProvider,
                cache,
                phoneContactsPuller,
                pagedContactsHistory,
                loansPuller,
                profileProvider,
                logUtils,
                ""
            )
            sourceHandles[source] = handle
            return handle
        }
    }

    /**
     * Java monitors are reentrant, so calling createHandle while this lock is already held does
     * not deadlock.
     */
    private fun getHandle(source: ContactsSource): ContactsBoundaryCallback {
        synchronized(this) {
            var handle = sourceHandles[source]
            if (handle == null) {
                handle = createHandle(source)
            }
            return handle
        }
    }

    /**
     * The handle acts as the Paging boundary callback, which fires when the cached data runs out.
     * It then loads more into the cache, and the live list picks that up.
     */
    private fun createPagedList(dataSource: DataSource.Factory<Int, Contact>, source: ContactsSource): LoanRequestsViewModel {
        val handle = getHandle(source)
        val errors = handle.getErrors()
        val config = PagedList.Config.Builder()
            .setPageSize(PAGE_SIZE)
            .setEnablePlaceholders(true)
            .build()
        val livePagedList = LivePagedListBuilder(dataSource, config)
            .setBoundaryCallback(handle)
            .build()
        return LoanRequestsViewModel(source, livePagedList, errors, handle.getLoading())
    }

    /**
     * The cache eviction runs only after the server delete completes. If the server call fails,
     * the cached contact stays.
     */
    fun deleteContact(contactID: ContactKey): Completable {
        return snServiceProvider.service.deletePartnerContact(contactID.guid)
            .andThen(
                cache.evict(contactID)
            )
    }

    /**
     * The work runs on the io scheduler each time the Completable is subscribed. Paging metadata
     * is cleared before the cached contacts of the source's types are deleted.
     */
    fun persistContacts(source: ContactsSource): Completable {
        return Completable.create {
            for (contactType in source.contacts()) {
                pagedContactsHistory.clearMeta(contactType)
            }
            cache.deleteContactsOfTypes(source.contacts())
            it.onComplete()
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Does nothing for a source that has never been paged, since no handle exists for it.
     */
    fun refresh(contactSource: ContactsSource) {
        synchronized(this) {
            val handle = sourceHandles[contactSource]
            handle?.refresh()
        }
    }

    /**
     * Concat subscribes to the sources one after another, and firstElement stops at the first
     * contact. A cache hit therefore means the remote fetch is never made. The emitted contact is
     * cast to Profile2.
     */
    fun getContact(contactID: ContactKey, bypassCache: Boolean): Maybe<Profile2> {
        return if (!contactID.guid.isBlank()) {
            // cached copy first (skipped when bypassing the cache while online), then the remote one
            mutableListOf<Maybe<out Contact>>()
                .also { list ->
                    list.add(
                        Maybe.just(contactID)
                            .filter {
                                // bypassCache=false passes; bypassCache=true while online yields
                                // empty, so the cache is skipped; bypassCache=true while offline
                                // still reads the cache.
                                !bypassCache || !app.isNetworkAvailable()
                            }
                            .flatMap {
                                cache.getContacts(it)
                            }
                    )
                    // Runs only when the cache step emitted nothing. The fetched contact is stored
                    // and the cache's insert result is emitted.
                    list.add(
                        contactID.fetchRemote()
                            .flatMap {
                                cache.insert(it)
                            }
                    )
                }.run {
                    Maybe.concat(this)
                        .filter { true }
                        .cast(Contact::class.java)
                        .firstElement()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                }
        } else {
            // A guid that is empty or all whitespace completes empty without touching the cache or
            // the network.
            Maybe.empty<Contact>()
        }.cast(Profile2::class.java).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * One contact of the expected type: the cached copy unless bypassing the cache while online,
     * else the server's (then cached); nothing for a blank guid.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Contact> refreshRequest(contactID: ContactKey, bypassCache: Boolean): Maybe<T> =
        (loadContactsFor(bypassCache, contactID) as Observable<out Contact>).firstElement().map { it as T }

    /** The contact of this key as its type, cached copy first (same as refreshRequest without bypass). */
    fun <T : Contact> contactWrapperFlowable(contactID: ContactKey): Maybe<T> = refreshRequest(contactID, false)

    /**
     * flatMap merges the per-key results, so their order may differ from requestList. Keys that
     * yield nothing are left out, any error fails the whole Single, and an empty list gives an
     * empty list.
     */
    fun loadContacts(requestList: List<ContactKey>, bypassCache: Boolean): Single<List<Contact>> {
        return Observable.fromIterable(requestList)
            .flatMap { loadContactsFor(bypassCache, it) }
            .toList()
    }

    /**
     * Same cache-then-remote pipeline as getContact, exposed as an Observable of at most one
     * contact for refreshRequest and loadContacts.
     */
    private fun loadContactsFor(
        bypassCache: Boolean,
        it: ContactKey
    ): ObservableSource<out Contact> {
        return if (!it.guid.isBlank()) {
            mutableListOf<Maybe<out Contact>>()
                .also { list ->
                    list.add(
                        Maybe.just(it)
                            .filter {
                                !bypassCache || !app.isNetworkAvailable()
                            }
                            .flatMap {
                                cache.getContacts(it)
                            }
                    )
                    list.add(
                        it.fetchRemote()
                            .flatMap {
                                cache.insert(it)
                            }
                    )
                }.run {
                    // For example, with bypassCache=false and a cached contact, that contact is
                    // emitted and the remote Maybe is never subscribed.
                    Maybe.concat(this)
                        .filter { true }
                        .cast(Contact::class.java)
                        .firstElement()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                }
        } else {
            Maybe.empty<Contact>()
        }.toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Accepts every contact.
     */
    class AcceptAllFilter : Predicate<Contact> {
        override fun test(it: Contact) = true
    }

    /** The contact as the server has it now (not cached), or nothing for types with no remote lookup. */
    fun fetchRemoteContact(contactID: ContactKey): Maybe<Contact> =
        contactID.fetchRemote().cast(Contact::class.java)

    /**
     * Types with no remote lookup return empty, so callers get only the cached copy for them.
     * SERVICER goes through the REST service; every other type takes the first GraphQL response.
     */
    private fun ContactKey.fetchRemote(
    ) : Maybe<out Contact> {
        return when (contactType) {
            ContactType.BORROWER,
            ContactType.PHONE_CONTACT,
            ContactType.PROSPECT -> Maybe.empty<Contact>()
            ContactType.SERVICER -> snServiceProvider.service.getServicerContact(guid).firstElement()
            // Partners are queried by displayGuid rather than guid.
            ContactType.PARTNER ->
                Rx2Apollo.from(snServiceProvider.graphQlClient.query(GetPartnerQuery(displayGuid)))
                    .firstElement()
                    .mapPartnerResponse()
            ContactType.APP_USER ->
                Rx2Apollo.from(snServiceProvider.graphQlClient.query(GetAppUserQuery(guid)))
                    .firstElement()
                    .mapAppUserResponse()
            ContactType.EXTERNAL ->
                Rx2Apollo.from(snServiceProvider.graphQlClient.query(ExternalContactsQuery(guid = Input.fromNullable(guid))))
                    .firstElement()
                    .mapExternalResponse()
            ContactType.HERMES ->
                Rx2Apollo.from(snServiceProvider.graphQlClient.query(GetHermesContactQuery(guid)))
                    .firstElement()
                    .mapHermesResponse()
                    .map { it.toHermesContact() }
            // The query uses the guid of the contact read from sessionStorage, not this key's
            // guid, and reads the teamMembers of that app user.
            ContactType.TEAM_MEMBER ->
                Rx2Apollo.from(
                    snServiceProvider.graphQlClient.query(
                        GetTeamMemberQuery(Input.optional(sessionStorage.readContact().guid))
                    )
                )
                    .firstElement()
                    .extractTeamMember()
                    .map { it.toTeamMemberContact() }
        }
    }

    private fun HermesContact.toHermesContact() =
        Contact.HermesContact.inboundConverter(
            this
        )

    /**
     * Picks the teamMembers field of the app user out of the response data.
     */
    private fun Maybe<Response<GetTeamMemberQuery.Data>>.extractTeamMember() =
        this.map<GetTeamMemberQuery.TeamMember> {
            it.data?.appUser?.teamMembers
        }

    private fun GetTeamMemberQuery.TeamMember.toTeamMemberContact() =
        Contact.TeamMemberContact.inboundConverter(
            this
        )
}
