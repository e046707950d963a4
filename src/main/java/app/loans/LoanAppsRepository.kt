/*
 * Coordinates loan applications between the REST service, the Apollo GraphQL client, the loan
 * repositories and several caches. Save requests emitted on a publish subject are deduplicated,
 * sent over the network and stored locally, and each save is followed by a status sync. Both store
 * and onSyncResult publish each loan's editable flag to a replaceable behavior subject, which
 * observeEditable reads. getMultiLoanApps fetches every loan and loan app at once and rewrites the
 * prefs, the paging metadata, the borrower contacts and the loan cache in a fixed order.
 */
package app.loans

import android.util.Pair

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.rx2.Rx2Apollo

import com.ralmetia.GlobalApplication
import com.ralmetia.core.data.PrefKey as LongPrefKey
import com.ralmetia.core.exceptions.NotConnectedException

import prefs.PrefsStore

import app.ext.debugObservable as debug
import app.ext.debugObservable as debugError
import app.ext.maybe

import app.stats.LogUtils

import app.paging.ResponseMeta

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import app.session.PermissionChecker
import app.session.SessionStorage

import app.loan2.AbstractLoan
import app.loan2.BorrowerPair
import app.loan2.Loan
import app.loan2.LoanApp
import app.loan2.LoanAppResponse
import app.loan2.LoanAppReturnRequest
import app.loan2.LoanAppSaveRequest
import app.loan2.LoanAppStatus
import app.loan2.LoanEntityType
import app.loan2.LoanId
import app.loan2.FilterSource

import app.contacts2.ContactRepository
import app.contacts2.ContactsMetaStore

import app.loans2.KeyedCache

import app.contact.Contact
import app.contact.ContactKey
import app.contact.ContactType

import unnamed.ExistingLoanAppMutation
import unnamed.LoansAndLoanAppsQuery
import unnamed.toLoans

import api.ApiClientManager

import services.FileStore as Cleanable
import services.Clock as InMemoryFormCache

import app.badges.LoanForm

class LoanAppsRepository(private val app: GlobalApplication,
                         private val loansRepository: LoanRepository,
                         private val inMemoryFormCache: InMemoryFormCache,
                         private val snServiceProvider: ApiClientManager,
                         private val userPermissions: PermissionChecker,
                         private val loanAppStatusCache: KeyedCache,
                         private val sessionStorage: SessionStorage,
                         private val logUtils: LogUtils,
                         private val prefs: PrefsStore,
                         private val pagedLoansHistory: PagedLoansHistory,
                         private val pagedContactsHistory: ContactsMetaStore,
                         private val inMemoryLoanCache: Cleanable,
                         private val cache: LoanRepository2,
                         private val contactsCache: ContactRepository) {

    /**
     * Save requests enter here, and the pipeline built in init is their only subscriber.
     */
    private val loanAppStream = PublishSubject.create<LoanAppSaveRequest>()
    /**
     * A BehaviorSubject, so each new observer gets the latest (loan id, editable) pair at once. It
     * is a var because resetEditableStream replaces it, and streams obtained from observeEditable
     * before a reset stay bound to the old subject and get no more pairs.
     */
    private var editableStream: Subject<Pair<LoanId?, Boolean>> = BehaviorSubject.create()

    init {
        // Requests pass through in order on a single thread. distinctUntilChanged compares hash
        // codes, so a request whose hash equals the one just before it is dropped, while a repeat
        // of an older request still goes through. Any error travels down to the logging handler in
        // subscribe.
        loanAppStream
                .observeOn(Schedulers.single())
                .subscribeOn(Schedulers.single())
                .debug("LOAN_APP_STREAM", "NEW SAVE REQUEST")
                .distinctUntilChanged(LoanAppSaveRequest::hashCode)
                .debug("LOAN_APP_STREAM", "SAVING")
                .flatMap { request ->
                    if (!app.isConnected) {
                        Observable.error<LoanAppResponse>(NotConnectedException())
                    } else {
                        // After a successful save, flatMapCompletable uses the returned loan id to
                        // refresh that app's status through syncLoanApp.
                        save(request)
                    }
                }
                .debug("LOAN_APP_STREAM", "SAVED")
                .debugError("LOAN_APP_STREAM", "ERROR")
                .flatMapCompletable { syncLoanApp(it.loanApp.loanId) }
                .subscribe({ }, { logUtils.logException(it) })
    }

    /**
     * Posts the request's fields for its loan app id and then caches the response through store.
     * toObservable is needed so the result fits the flatMap in init.
     */
    private fun save(request: LoanAppSaveRequest): Observable<LoanAppResponse> {
        return snServiceProvider.service.saveLoanApp(request.loanAppId, request.fields)
                .flatMap(::store)
                .toObservable()
    }

    /**
     * Returns a contact only for the chosen side of the pair, and only when that person exists and
     * has no contactId yet. Otherwise it returns null, and buildSignRequests drops the null.
     */
    private fun buildSignRequest(borrower: BorrowerPair,
                                 isSpouse: Boolean,
                                 loan: Loan): Contact.BorrowerContact? {
        // The key joins loan guid, the spouse flag and the pair's index, so borrower and co-borrower
        // of the same pair get distinct keys.
        val key = ContactKey(ContactType.BORROWER, "${loan.id.guid}$isSpouse${borrower.index}")
        // With guid g, isSpouse true and index 0, the key text is g followed by "true0", and the
        // co-borrower becomes the contact.
        return if (isSpouse
                && borrower.coBorrower != null
                && borrower.coBorrower.contactId == null) {
            Contact.BorrowerContact(key, isSpouse, borrower.coBorrower)
        } else if (!isSpouse
                && borrower.borrower != null
                && borrower.borrower.contactId == null) {
            Contact.BorrowerContact(key, isSpouse, borrower.borrower)
        } else {
            null
        }
    }

    fun loadForm(id: LoanId?, forceReload: Boolean): Maybe<LoanForm> {
        // The guid comes from the id, or, when the id is null, from the status cached under a null
        // key, or else it is the empty string.
        val loanAppId = id?.guid ?: loanAppStatusCache.get(id)?.loanId?.guid ?: ""

        // The cached form is kept unless forceReload is set while online. For example, forceReload
        // true and offline still returns the cached form.
        val memory = maybe(inMemoryFormCache[loanAppId])
                .filter { !forceReload || !app.isConnected }

        val network = snServiceProvider.service.requestLoanApp(loanAppId).firstElement()
                .doOnSuccess { }
                .map { it.form }

        // concat subscribes to the network source only when the memory source is empty, and
        // firstElement takes whichever item comes first.
        return Maybe.concat(memory, network)
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getLoanApp(id: LoanId?, forceReload: Boolean): Maybe<LoanApp> {
        // When id is null this looks up the status cached under the null key, and the loan id
        // stored in that status is used.
        val loanId = id ?: loanAppStatusCache.get(id)?.loanId

        return if (loanId == null) {
            // No loan id is known, so the loan is fetched remotely and a status sync is started
            // without waiting for it.
            loansRepository.fetchRemoteLoan(null)
                    .doOnSuccess { syncLoanApp(id).subscribe() }
        } else {
            // the stored copy is read from the database, which Room refuses on the main thread
            loansRepository.loadLoan<LoanApp>(loanId, forceReload).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }
    }

    fun observeEditable(id: LoanId): Observable<Boolean> {
        // Filtering is done by loan id on the subject current at call time.
        return editableStream.filter { it.first == id }.map { it.second }
    }

    fun loadLoanAppDetails(id: LoanId?, forceReload: Boolean): Maybe<LoanAppResponse> {
        // The form is always requested with forceReload false, so a cached form is reused even
        // when the loan itself is reloaded. If either source is empty, the result is empty.
        return getLoanApp(id, forceReload)
                .flatMap { loanApp ->
                    loadForm(id, false)
                            .map { form ->
                                LoanAppResponse(loanApp, form)
                            }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchProfiledUrl(servicerProfiledId: String): Maybe<String?> {
        // Runs the mutation and takes its first response. It completes empty when any link in the
        // chain down to prequalAcceptedUrl is null.
        return Rx2Apollo.from(snServiceProvider.apolloClient.mutate(ExistingLoanAppMutation(servicerProfiledId)))
                .firstElement()
                .flatMap { response ->
                    response.data?.servicerProfile?.loanAppRequest?.prequalAcceptedUrl
                            ?.let { Maybe.just<String?>(it) } ?: Maybe.empty<String?>()
                }
    }

    /** The prequalified loan app's address for the user's servicer profile; empty when there is none. */
    fun getFlag(servicerProfiledId: String): Maybe<String> =
        fetchProfiledUrl(servicerProfiledId).flatMap { url -> if (url == null) Maybe.empty() else Maybe.just(url) }

    suspend fun getMultiLoanApps(): List<AbstractLoan> {
        // The follow-up flag is sent only for branch reps and left absent for everyone else.
        val includeFollowUpCall = userPermissions.isBranchRep
        val data = snServiceProvider.apolloClient.query(
                LoansAndLoanAppsQuery(
                        if (includeFollowUpCall) Input.optional(includeFollowUpCall) else Input.absent()))

        // await suspends until the query returns, and its data is turned into the mixed list of
        // loans and loan apps.
        val list = data.await().toLoans()

        val loans = mutableListOf<Loan>()
        loans.addAll(list.filterIsInstance<Loan.LocalLoan>())
        val loanApps = mutableListOf<LoanApp>()
        loanApps.addAll(list.filterIsInstance<LoanApp>())

        // The prefs get the full mixed list, not the split lists.
        prefs.setLoans(list)
        prefs.setLong(LongPrefKey.LAST_LOANS_UPDATE, System.currentTimeMillis())

        // Sign requests are built from the local loans only, so loan apps produce no borrower
        // contacts.
        val signRequests = loans.buildSignRequests()

        pagedLoansHistory.saveLoansMeta(FilterSource.LOANS, ResponseMeta.ofCount(loans.size))
        pagedContactsHistory.putMeta(ContactType.BORROWER, ResponseMeta(signRequests.size))

        // The in-memory cache is cleared before the borrower contacts are replaced and the loans
        // saved, so no stale entries are read in between.
        inMemoryLoanCache.clear()
        contactsCache.replaceContactsOfTypeNow(ContactType.BORROWER, signRequests)
        cache.saveLoans(loans)

        prefs.setLong(LongPrefKey.LAST_LOAN_APPS_UPDATE, System.currentTimeMillis())

        pagedLoansHistory.saveLoansMeta(FilterSource.LOAN_APPS, ResponseMeta.ofItems(loanApps))

        inMemoryLoanCache.clear()
        // Every stored loan app is deleted before the fresh ones are saved, so apps missing from
        // the response don't remain.
        cache.deleteLoanTypes(listOf(LoanEntityType.LOAN_APP))
        cache.saveLoans(loanApps)

        return list
    }

    fun fetchLoanApp(loanId: String?): Single<LoanAppResponse> {
        // A null loan id is sent as the empty string. The response is cached through store, and
        // toSingle turns an empty result into an error.
        return snServiceProvider.service.newLoanApp(loanId ?: "")
                .flatMap { response ->
                    logUtils.logEvent(LOAN_NEW_APP)
                    store(response).toSingle()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun sendMessage(id: LoanId, message: String, messageType: Int): Maybe<LoanApp> {
        // When offline the call fails at once, before any request is built.
        if (!app.isConnected) {
            return Maybe.error(NotConnectedException())
        }

        val request = LoanAppReturnRequest(message, id.guid, messageType)
        return snServiceProvider.service.returnLoanApp(request)
                .firstElement()
                .flatMap { loansRepository.saveLoan(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun resetEditableStream() {
        editableStream = BehaviorSubject.create()
    }

    /** Forgets the signed-out user's loan app statuses and editable flags (SessionChangeRegistrar). */
    fun reset() {
        // The status cache is cleared first. Then the subject is replaced, so later observers
        // don't see the previous user's editable flags.
        loanAppStatusCache.clear()
        resetEditableStream()
    }

    private fun store(response: LoanAppResponse): Maybe<LoanAppResponse> {
        // The editable flag is published before the loan is saved, so observers learn of it even
        // if the save fails.
        editableStream.onNext(Pair(response.loanApp.id, response.loanApp.isEditable))

        cacheForm(response.loanApp.id, response.form)

        return loansRepository.saveLoan(response.loanApp).map { LoanAppResponse(it, response.form) }
    }

    private fun cacheForm(id: LoanId?, form: LoanForm?) {
        // A null form caches nothing, and a null id stores the form under "", the same key
        // loadForm falls back to.
        form?.let { inMemoryFormCache.put(id?.guid ?: "", it) }
    }

    fun List<Loan>.buildSignRequests(): List<Contact> {
        // Each borrower pair yields up to two contacts, borrower first and then spouse. For
        // example, two loans with one pair each and no contact ids on any person give four
        // contacts.
        return flatMap { loan ->
            loan.borrowerPairs
                    .flatMap { borrower ->
                        listOfNotNull(
                                buildSignRequest(borrower, false, loan),
                                buildSignRequest(borrower, true, loan)
                        )
                    }
        }
    }

    fun syncLoanApp(id: LoanId? = null, useNetwork: Boolean = true): Completable {
        // Only borrowers with useNetwork set query the status. All other callers complete at once
        // without changing any state.
        return if (userPermissions.isBorrower() && useNetwork) {
            snServiceProvider.service.getLoanAppStatus(guid = id?.guid ?: "").firstElement()
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .doOnSuccess { onSyncResult(id, it) }
                    .onErrorReturnItem(LoanAppStatus())
                    .ignoreElement()
                    .onErrorComplete {
                        logUtils.logException(it)
                        true
                    }
        } else {
            Completable.complete()
        }
    }

    private fun onSyncResult(id: LoanId?, appStatus: LoanAppStatus) {
        // The status is cached under the requested id, which may be null, while the editable flag
        // is published under the loan id carried in the status.
        loanAppStatusCache.put(id, appStatus)
        appStatus.loanId?.let {
            editableStream.onNext(Pair(it, appStatus.isEditable))
        }
        // Session storage keeps whether the user has a loan object, replacing it on each
        // successful sync.
        sessionStorage.putAll(mapOf(HAS_LOAN_OBJECT_KEY to appStatus.hasLoanObject))
    }

    fun deleteLoan(id: LoanId): Completable {
        // When offline the delete fails before either the local or the remote delete starts.
        if (!app.isConnected) {
            return Completable.error(NotConnectedException())
        }

        val request = mapOf(LOAN_APP_KEY to id.guid)
        // Callers get the result of the local delete. The remote call starts when this Completable
        // is subscribed.
        return loansRepository.deleteLoan(id)
                .doOnSubscribe {
                    // The remote delete runs on its own; its result doesn't affect the local one
                    snServiceProvider.service.deleteLoanApp(request)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ }, { logUtils.logException(it) })
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Holds the delete request's map key, the analytics event name logged by fetchLoanApp and the
     * session key written by onSyncResult.
     */
    companion object {
        private const val LOAN_APP_KEY = "loan_app_id"
        private const val LOAN_NEW_APP = "LOAN_new_app"
        private const val HAS_LOAN_OBJECT_KEY = "has_loan_object"
    }
}
