/*
 * Feeds a paged contact list from several remote and local sources, with one loader per contact
 * type. When the PagedList reports that it is empty or has reached its last item, every loader is
 * asked to refresh. Each loader first resolves the default profile, then runs its type's query
 * from the cursor kept in ContactsMetaStore. Each result becomes a ContactGroup: the new paging
 * meta is stored and the group is written to ContactRepository. All loaders share one loading
 * LiveData and one error LiveData, while refresh() and updateSearch() only reset the stored meta,
 * leaving the fetch to the next boundary event.
 */
package app.contacts2

import unnamed.ExternalContactsQuery
import GetHermesContactsQuery
import RemoteContactRecord
import RemoteProspectRecord
import RemoteServicerRecord
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import api.ApiClientManager
import app.contact.Contact
import app.contact.ContactGroup
import app.contact.ContactType
import app.contact.Profile
import unnamed.AppUsersQuery
import app.contacts3.SessionProfileRepository
import app.loans.LoanSyncRepository
import app.stats.LogUtils
import app.loan2.FilterSource
import app.loan3.ContactOwner
import app.loan3.ContactsQueryField
import app.loan3.HermesContactsQueryFilter
import app.loan3.HermesContactsQueryOrdering
import app.loan3.ServicerProfileType
import app.loan3.SortOrder
import app.paging.PhoneContactsCount
import app.paging.ResponseMeta
import phonecontacts.PhoneContactsPuller
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.rx2.Rx2Apollo
import io.reactivex.CompletableSource
import io.reactivex.schedulers.Schedulers
import share.ContactsSource

/**
 * search holds the current search text sent with the prospect, servicer, app user, partner and
 * external queries; updateSearch replaces it, and the Hermes query does not use it.
 */
class ContactsBoundaryCallback(
    source: ContactsSource,
    private val snServiceProvider: ApiClientManager,
    private val cache: ContactRepository,
    private val phoneContactsPuller: PhoneContactsPuller,
    private val pagedContactsHistory: ContactsMetaStore,
    private val loansPuller: LoanSyncRepository,
    private val profileProvider: SessionProfileRepository,
    private val logUtils: LogUtils,
    private var search: String,
) : PagedList.BoundaryCallback<Contact>() {
    /**
     * Receives failures from every loader. Values are posted from io threads, so observers get
     * them on the main thread, and several posts made before dispatch can collapse into the last
     * one.
     */
    private val errorLiveData = MutableLiveData<Throwable>()
    /**
     * Shared by all loaders: each loader's flag setter posts here, so the value shows whichever
     * loader changed last, not whether any loader is still busy. For example, partner starts
     * (true), prospect starts (true), partner finishes (false): observers see false while prospect
     * is still running.
     */
    private val loadingLiveData = MutableLiveData<Boolean>()
    /**
     * One loader per entry in source.contactTypes; toMap keeps one value per key, so a type listed
     * twice gets a single loader.
     */
    private var loaders = source.contactTypes.map { it to ContactTypeLoader(it) }.toMap()

    /**
     * Called by the PagedList when its initial load produced no items; it starts a refresh for
     * every type, not only the empty ones.
     */
    override fun onZeroItemsLoaded() {
        loaders.values.forEach { each -> each.refresh(search) }
    }

    /**
     * Errors raised while loading contacts
     */
    fun getErrors(): LiveData<Throwable> = errorLiveData

    /**
     * Loading status
     */
    fun getLoading(): LiveData<Boolean> = loadingLiveData

    /**
     * itemAtEnd is not used: reaching the end asks every loader for its next page, and a loader
     * whose stored meta says there is no next page skips its request.
     */
    override fun onItemAtEndLoaded(itemAtEnd: Contact) {
        loaders.values.forEach { each -> each.refresh(search) }
    }

    /**
     * Only replaces each type's stored meta with a default ResponseMeta. Nothing is fetched here,
     * so the next onZeroItemsLoaded or onItemAtEndLoaded call starts from the reset state.
     */
    fun refresh() = loaders.values.forEach { each ->
        pagedContactsHistory.putMeta(each.getContactType(), ResponseMeta())
    }

    /**
     * Replaces the search text and resets each type's meta, so the next boundary call queries with
     * the new text from the reset state instead of continuing the old result's cursor. No load
     * starts here.
     */
    fun updateSearch(search: String) {
        this.search = search
        loaders.values.forEach { each ->
            pagedContactsHistory.putMeta(each.getContactType(), ResponseMeta())
        }
    }

    /**
     * Loads one contact type. refresh resolves the default profile, then loadContacts runs the
     * type's query, and the result handlers store the new meta, insert the contacts, and clear the
     * loading flag on success or failure.
     */
    private inner class ContactTypeLoader(private val contactType: ContactType) {
        /**
         * Stops refresh from starting a second load for this type while one is in flight; every
         * assignment is mirrored to the shared loadingLiveData.
         */
        private var loading = false
            set(value) {
                field = value
                loadingLiveData.postValue(value)
            }

        /**
         * Builds the partner paging meta from the response, stores it under this loader's type,
         * and returns the insert so the subscriber completes only after the cache write. Missing
         * fields fall back to count 0, an empty cursor and no next page. The page number is copied
         * from the previous meta, or 1 when there is none. Example: totalCount 57, endCursor "X9",
         * hasNextPage true, previous page 1 gives ResponseMeta(57, "X9", 20, true, 1), so the next
         * refresh asks for results after "X9".
         */
        private fun onPartnerContactsLoaded(
            pageState: ResponseMeta?,
            parent: ContactsBoundaryCallback,
            loader: ContactTypeLoader,
            it: Response<RemoteContactRecord.Data>
        ): CompletableSource {
            val stateOut = ResponseMeta(
                it.data?.partner?.contacts?.totalCount ?: 0,
                it.data?.partner?.contacts?.pageInfo?.endCursor.orEmpty(),
                20,
                it.data?.partner?.contacts?.pageInfo?.hasNextPage ?: false,
                pageState?.page ?: 1,
            )
            // The meta is stored before the insert runs, so the next load reads this cursor
            // however the insert ends.
            parent.pagedContactsHistory.putMeta(loader.getContactType(), stateOut)
            // A missing edges list yields an empty group; a null edge or node reaches the
            // converter as null.
            return parent.cache.insertContactGroup(
                ContactGroup(
                    stateOut,
                    ContactType.PARTNER,
                    it.data?.partner?.contacts?.edges?.map { Contact.PartnerContact.inboundConverter(it?.node?.contact) }
                        .orEmpty(),
                )
            )
        }

        /**
         * Completion of the partner query; it only clears the flag, because meta and cache were
         * already updated in onPartnerContactsLoaded.
         */
        private fun onSnLoadFinished(loader: ContactTypeLoader) {
            loader.loading = false
        }

        /**
         * Error path for the partner query and for anything thrown in onPartnerContactsLoaded or
         * the insert. It clears the flag so a later refresh can retry, then reports the throwable
         * on errorLiveData.
         */
        private fun onSnLoadError(
            loader: ContactTypeLoader,
            parent: ContactsBoundaryCallback,
            e: Throwable
        ) {
            loader.loading = false
            e.printStackTrace()
            parent.errorLiveData.postValue(e)
        }

        /**
         * Same meta rules as the partner handler, but contacts are read from prospects.nodes
         * directly, with no edge wrapper; null data or prospects gives count 0, no next page and
         * an empty group.
         */
        private fun onProspectContactsLoaded(
            pageState: ResponseMeta?,
            parent: ContactsBoundaryCallback,
            loader: ContactTypeLoader,
            it: Response<RemoteProspectRecord.Data>
        ): CompletableSource {
            val pageInfo = it.data?.prospects?.pageInfo
            val stateOut = ResponseMeta(
                it.data?.prospects?.totalCount ?: 0,
                pageInfo?.endCursor.orEmpty(),
                20,
                pageInfo?.hasNextPage ?: false,
                pageState?.page ?: 1,
            )
            parent.pagedContactsHistory.putMeta(loader.getContactType(), stateOut)

            return parent.cache.insertContactGroup(
                ContactGroup(
                    stateOut,
                    ContactType.PROSPECT,
                    it.data?.prospects?.nodes?.map { Contact.ProspectContact.contactConverter(it) }
                        .orEmpty(),
                )
            )
        }

        /**
         * Serves as the completion handler of the prospect query.
         */
        private fun onPartnerLoadFinished(loader: ContactTypeLoader) {
            loader.loading = false
        }

        /**
         * Serves as the error handler of the prospect query.
         */
        private fun onPartnerLoadError(
            loader: ContactTypeLoader,
            parent: ContactsBoundaryCallback,
            e: Throwable
        ) {
            loader.loading = false
            e.printStackTrace()
            parent.errorLiveData.postValue(e)
        }

        /**
         * The stored count comes from filteredTotal, so it reflects the search-filtered result
         * rather than a raw total.
         */
        private fun onExternalContactsLoaded(
            pageState: ResponseMeta?,
            parent: ContactsBoundaryCallback,
            loader: ContactTypeLoader,
            it: Response<ExternalContactsQuery.Data>
        ): CompletableSource {
            val pageInfo = it.data?.contacts?.pageInfo
            val stateOut = ResponseMeta(
                it.data?.contacts?.filteredTotal ?: 0,
                pageInfo?.endCursor.orEmpty(),
                20,
                pageInfo?.hasNextPage ?: false,
                pageState?.page ?: 1,
            )

            parent.pagedContactsHistory.putMeta(loader.getContactType(), stateOut)

            return parent.cache.insertContactGroup(
                ContactGroup(
                    stateOut,
                    ContactType.EXTERNAL,
                    it.data?.contacts?.edges?.map {
                        Contact.ExternalContact.dataConverter(it?.node?.asContact as ExternalContactsQuery.AsContact)
                    }.orEmpty(),
                )
            )
        }

        private fun onExternalLoadFinished(loader: ContactTypeLoader) {
            loader.loading = false
        }

        private fun onExternalLoadError(
            loader: ContactTypeLoader,
            parent: ContactsBoundaryCallback,
            e: Throwable
        ) {
            loader.loading = false
            e.printStackTrace()
            parent.errorLiveData.postValue(e)
        }

        /**
         * Returns null when the response has no data or no hermesContacts. In the RxJava map that
         * calls this, a null result fails the stream, which then ends in onHermesLoadError.
         */
        private fun extractHermesResult(response: Response<GetHermesContactsQuery.Data>): GetHermesContactsQuery.HermesContactsQuery? =
            response.data?.hermesContacts

        /**
         * Unlike the other handlers, totalCount, pageInfo and hasNextPage are read directly with
         * no fallback; only the cursor and the edges list are null-guarded.
         */
        private fun onHermesResult(
            pageState: ResponseMeta?,
            parent: ContactsBoundaryCallback,
            loader: ContactTypeLoader,
            result: GetHermesContactsQuery.HermesContactsQuery,
        ): CompletableSource {
            val nodes = result.edges
            val rawPageInfo = result.pageInfo
            val stateOut = ResponseMeta(
                result.totalCount,
                rawPageInfo.endCursor.orEmpty(),
                20,
                rawPageInfo.hasNextPage,
                pageState?.page ?: 1,
            )

            parent.pagedContactsHistory.putMeta(loader.getContactType(), stateOut)

            // Each edge is converted from its hermesContactFragment; a null edges list gives an
            // empty group.
            val contacts = nodes?.toList()?.map { n ->
                Contact.HermesContact.inboundConverter(n.node.contact.fragments.hermesContactFragment)
            }.orEmpty()

            return parent.cache.insertContactGroup(
                ContactGroup(
                    stateOut,
                    ContactType.HERMES,
                    contacts,
                )
            )
        }

        /**
         * Runs once the Hermes group insert has completed.
         */
        private fun onHermesLoadFinished(loader: ContactTypeLoader) {
            loader.loading = false
        }

        /**
         * Error handler for the Hermes query, including a response without hermesContacts.
         */
        private fun onHermesLoadError(
            loader: ContactTypeLoader,
            parent: ContactsBoundaryCallback,
            e: Throwable
        ) {
            loader.loading = false
            e.printStackTrace()
            parent.errorLiveData.postValue(e)
        }

        /**
         * Servicer nodes become LOContact entries; null servicers data yields count 0, no next
         * page and an empty group.
         */
        private fun onServicerContactsLoaded(
            pageState: ResponseMeta?,
            parent: ContactsBoundaryCallback,
            loader: ContactTypeLoader,
            it: Response<RemoteServicerRecord.Data>
        ): CompletableSource {
            val pageInfo = it.data?.servicers?.pageInfo
            val stateOut = ResponseMeta(
                it.data?.servicers?.totalCount ?: 0,
                pageInfo?.endCursor.orEmpty(),
                20,
                pageInfo?.hasNextPage ?: false,
                pageState?.page ?: 1,
            )

            parent.pagedContactsHistory.putMeta(loader.getContactType(), stateOut)

            return parent.cache.insertContactGroup(
                ContactGroup(
                    stateOut,
                    ContactType.SERVICER,
                    it.data?.servicers?.nodes?.map { Contact.LOContact.inboundConverter(it) }.orEmpty(),
                )
            )
        }

        private fun onServicerLoadFinished(loader: ContactTypeLoader) {
            loader.loading = false
        }

        private fun onServicerLoadError(
            loader: ContactTypeLoader,
            parent: ContactsBoundaryCallback,
            e: Throwable
        ) {
            loader.loading = false
            e.printStackTrace()
            parent.errorLiveData.postValue(e)
        }

        /**
         * Builds the app user group with the same meta rules as the other handlers; its completion
         * goes through onServicerLoadFinished, which only clears the flag.
         */
        private fun onAppUserContactsLoaded(
            pageState: ResponseMeta?,
            parent: ContactsBoundaryCallback,
            loader: ContactTypeLoader,
            it: Response<AppUsersQuery.Data>
        ): CompletableSource {
            val pageInfo = it.data?.appUsers?.pageInfo
            val stateOut = ResponseMeta(
                it.data?.appUsers?.totalCount ?: 0,
                pageInfo?.endCursor.orEmpty(),
                20,
                pageInfo?.hasNextPage ?: false,
                pageState?.page ?: 1,
            )

            parent.pagedContactsHistory.putMeta(loader.getContactType(), stateOut)

            return parent.cache.insertContactGroup(
                ContactGroup(
                    stateOut,
                    ContactType.APP_USER,
                    it.data?.appUsers?.nodes?.map { Contact.AppUserContact.inboundConverter(it) }.orEmpty(),
                )
            )
        }

        /**
         * Error handler of the app user query; it clears the flag and posts the error like the
         * others.
         */
        private fun onAppUserLoadError(
            loader: ContactTypeLoader,
            parent: ContactsBoundaryCallback,
            e: Throwable
        ) {
            loader.loading = false
            e.printStackTrace()
            parent.errorLiveData.postValue(e)
        }

        /**
         * search is the user's text; searchTerm is the default profile's displayGuid passed from
         * onSettingsReceived, and only the Hermes branch uses it. Each remote branch sets loading
         * before subscribing, runs on the io scheduler, and clears the flag in its completion or
         * error handler. Types not listed do nothing and leave loading untouched.
         */
        private fun loadContacts(search: String, searchTerm: String) {
            when (contactType) {
                ContactType.HERMES -> {
                    // A null meta means the type was never loaded, and it counts as having a next
                    // page, so the first load always runs.
                    val log = pagedContactsHistory.getMeta(contactType)
                    // Skip when the last known page has no successor
                    if (log?.hasNext != false) {
                        loading = true
                        // Queries the profile's own contacts: the owner guid is searchTerm,
                        // results are sorted by first name ascending and restricted to CRM-only
                        // contacts, 20 per page, after the stored cursor or an empty one on the
                        // first page.
                        Rx2Apollo.from(
                            snServiceProvider.apolloClient
                                .query(
                                    GetHermesContactsQuery(
                                        contactOwner = Input.fromNullable(
                                            ContactOwner(
                                                guid = searchTerm,
                                                type = ServicerProfileType.SERVICER_PROFILE
                                            )
                                        ),
                                        orderBy = Input.fromNullable(
                                            HermesContactsQueryOrdering(
                                                field_ = ContactsQueryField.FIRST_NAME,
                                                direction = SortOrder.ASC,
                                            )
                                        ),
                                        filterBy = Input.fromNullable(
                                            HermesContactsQueryFilter(
                                                crmOnlyContacts = Input.fromNullable(true)
                                            )
                                        ),
                                        limit = Input.fromNullable(20),
                                        after = Input.fromNullable(log?.cursor ?: ""),
                                    )
                                )
                        )
                            .map { extractHermesResult(it) }
                            .flatMapCompletable { onHermesResult(log, this@ContactsBoundaryCallback, this, it!!) }
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(
                                {
                                    // Runs after the group from onHermesResult has been inserted.
                                    onHermesLoadFinished(this)
                                },
                                {
                                    // Receives failures from the query, the null check and the
                                    // insert alike.
                                    onHermesLoadError(
                                        this@ContactTypeLoader,
                                        this@ContactsBoundaryCallback,
                                        it
                                    )
                                },
                            )
                    }
                }
                ContactType.BORROWER -> {
                    // Borrowers are paged by the loans repository; this branch sets no loading
                    // flag and stores no meta, so every boundary call reaches loansPuller again.
                    this@ContactsBoundaryCallback.loansPuller.refresh(FilterSource.LOANS)
                }
                // No hasNext check here, so each refresh pulls phone contacts again, and the
                // outcome is a stored count rather than a page of contacts.
                ContactType.PHONE_CONTACT -> {
                    // The flag clears when the count arrives or when the pull fails.
                    loading = true
                    phoneContactsPuller.pull()
                        .subscribe(
                            { onSettingsReceivedCount(this@ContactsBoundaryCallback, this, it) },
                            {
                                // Same effect as the named error handlers, except that no stack
                                // trace is printed.
                                loading = false
                                errorLiveData.postValue(it)
                            },
                        )
                }
                // Prospects are fetched 20 at a time after the stored cursor, filtered by search
                // and sorted by a fixed ordering string.
                ContactType.PROSPECT -> {
                    val log = pagedContactsHistory.getMeta(contactType)
                    if (log?.hasNext != false) {
                        loading = true
                        Rx2Apollo.from(
                            snServiceProvider.apolloClient
                                .query(
                                    RemoteProspectRecord(
                                        20,
                                        log?.cursor.orEmpty(),
                                        Input.optional(search),
                                        Input.fromNullable("sort_val ASC number LAST"),
                                    )
                                )
                        )
                            .flatMapCompletable { onProspectContactsLoaded(log, this@ContactsBoundaryCallback, this, it) }
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(
                                {
                                    // The prospect query uses the partner-named handlers, which
                                    // only clear the flag and, on error, post the throwable.
                                    onPartnerLoadFinished(this)
                                },
                                {
                                    onPartnerLoadError(
                                        this@ContactTypeLoader,
                                        this@ContactsBoundaryCallback,
                                        it
                                    )
                                },
                            )
                    }
                }
                // Servicers use the same page size, cursor, search and ordering arguments as
                // prospects.
                ContactType.SERVICER -> {
                    val log = pagedContactsHistory.getMeta(contactType)
                    if (log?.hasNext != false) {
                        loading = true
                        Rx2Apollo.from(
                            snServiceProvider.apolloClient
                                .query(
                                    RemoteServicerRecord(
                                        20,
                                        log?.cursor.orEmpty(),
                                        Input.optional(search),
                                        Input.fromNullable("sort_val ASC number LAST"),
                                    )
                                )
                        )
                            .flatMapCompletable { onServicerContactsLoaded(log, this@ContactsBoundaryCallback, this, it) }
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(
                                {
                                    onServicerLoadFinished(this)
                                },
                                {
                                    onServicerLoadError(
                                        this@ContactTypeLoader,
                                        this@ContactsBoundaryCallback,
                                        it
                                    )
                                },
                            )
                    }
                }
                ContactType.APP_USER -> {
                    val log = pagedContactsHistory.getMeta(contactType)
                    if (log?.hasNext != false) {
                        loading = true
                        // Arguments go in the order search, page size, cursor; no ordering string
                        // is sent for app users.
                        Rx2Apollo.from(
                            snServiceProvider.apolloClient
                                .query(
                                    AppUsersQuery(
                                        Input.optional(search),
                                        Input.fromNullable(20),
                                        Input.fromNullable(log?.cursor.orEmpty()),
                                    )
                                )
                        )
                            .flatMapCompletable {
                                onAppUserContactsLoaded(
                                    log,
                                    this@ContactsBoundaryCallback,
                                    this,
                                    it
                                )
                            }
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(
                                {
                                    // onServicerLoadFinished only clears this loader's flag, so it
                                    // also works as the app user completion handler.
                                    onServicerLoadFinished(this)
                                },
                                {
                                    onAppUserLoadError(
                                        this@ContactTypeLoader,
                                        this@ContactsBoundaryCallback,
                                        it
                                    )
                                },
                            )
                    }
                }
                ContactType.PARTNER -> {
                    val log = pagedContactsHistory.getMeta(contactType)
                    if (log?.hasNext != false) {
                        loading = true
                        // The third argument is left absent; the search text and the fixed
                        // ordering follow it.
                        Rx2Apollo.from(
                            snServiceProvider.apolloClient
                                .query(
                                    RemoteContactRecord(
                                        20,
                                        log?.cursor.orEmpty(),
                                        Input.absent(),
                                        Input.optional(search),
                                        Input.fromNullable("sort_val ASC number LAST"),
                                    )
                                )
                        )
                            .flatMapCompletable { onPartnerContactsLoaded(log, this@ContactsBoundaryCallback, this, it) }
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(
                                {
                                    onSnLoadFinished(this)
                                },
                                {
                                    onSnLoadError(
                                        this@ContactTypeLoader,
                                        this@ContactsBoundaryCallback,
                                        it
                                    )
                                },)
                    }
                }
                ContactType.EXTERNAL -> {
                    val log = pagedContactsHistory.getMeta(contactType)
                    if (log?.hasNext != false) {
                        loading = true
                        // External contacts take search, page size 20 and the cursor, with the
                        // last argument left absent.
                        Rx2Apollo.from(
                            snServiceProvider.apolloClient
                                .query(
                                    ExternalContactsQuery(
                                        Input.optional(search),
                                        Input.fromNullable(20),
                                        Input.fromNullable(log?.cursor.orEmpty()),
                                        Input.absent(),
                                    ),
                                )
                        )
                            .flatMapCompletable {
                                // The stored meta for external contacts uses filteredTotal as its
                                // count, so paging follows the filtered result.
                                onExternalContactsLoaded(
                                    log,
                                    this@ContactsBoundaryCallback,
                                    this,
                                    it
                                )
                            }
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(
                                {
                                    onExternalLoadFinished(this)
                                },
                                {
                                    onExternalLoadError(
                                        this@ContactTypeLoader,
                                        this@ContactsBoundaryCallback,
                                        it
                                    )
                                },
                            )
                    }
                }
                else -> {
                    //Do nothing
                }
            }
        }

        /**
         * Phone contacts keep only a count: the meta is ResponseMeta built from it.count with its
         * other fields at their defaults, and the flag is cleared afterwards.
         */
        private fun onSettingsReceivedCount(
            parent: ContactsBoundaryCallback,
            loader: ContactTypeLoader,
            it: PhoneContactsCount,
        ) {
            // For example, a pull that reports 312 contacts stores ResponseMeta(312) for this
            // type.
            parent.pagedContactsHistory.putMeta(loader.getContactType(), ResponseMeta(it.count))
            loader.loading = false
        }

        /**
         * Connects the profile lookup to loadContacts, passing the profile's displayGuid as the
         * Hermes owner guid.
         */
        private fun onSettingsReceived(loader: ContactTypeLoader, search: String, it: Profile) {
            loader.loadContacts(search, it.contactID.displayGuid)
        }

        fun getContactType(): ContactType = contactType

        /**
         * Entry point for the boundary callbacks. It returns at once while this type's query is in
         * flight. Otherwise every type waits on the default profile lookup, though only Hermes
         * uses its guid. A profile failure is only logged: loading stays as it was and nothing is
         * posted to errorLiveData.
         */
        fun refresh(search: String) {
            if (loading) {
                return
            }

            //Load data
            profileProvider.loadDefaultProfile(false)
                .subscribe(
                    { onSettingsReceived(this, search, it) },
                    { logUtils.logError(it) },
                )
        }
    }

    companion object

}
