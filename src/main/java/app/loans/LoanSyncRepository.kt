/*
 * Keeps one refresher per FilterSource that fetches loan apps or loans from the API service and
 * writes the results into prefs, paging metadata and the loan and contact caches. Each refresher
 * exposes its own loading and error LiveData, which callers look up by source. refresh starts a
 * fetch directly, while refreshIfStale first compares the saved timestamp against MAX_SYNC_DELTA
 * and checks for a network. Timestamps and caches are written only when isGuest is false.
 */
package app.loans

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiClientManager
import com.ralmetia.GlobalApplication
import com.ralmetia.core.data.PrefKey
import app.contact.Contact
import app.contact.ContactKey
import app.contact.ContactType
import app.contacts2.ContactRepository
import app.contacts2.ContactsMetaStore
import livedata.SingleLiveEvent as LiveEvent
import app.ext.LiveDataUtils
import io.reactivex.Completable
import app.loan2.BorrowerPair
import app.loan2.FilterSource
import app.loan2.Loan
import app.loan2.LoanDetail
import app.loan2.LoanEntityType
import app.paging.ResponseMeta
import app.session.PermissionChecker
import prefs.PrefsStore
import services.FileStore

class LoanSyncRepository(
    val pagedLoansHistory: PagedLoansHistory,
    val pagedContactsHistory: ContactsMetaStore,
    val snServiceProvider: ApiClientManager,
    val cache: LoanRepository2,
    val contactsCache: ContactRepository,
    val userPermissions: PermissionChecker,
    val inMemoryLoanCache: FileStore,
    val prefs: PrefsStore,
    private val app: GlobalApplication
) {

    /**
     * Built once for every FilterSource value, so getValue in the observe methods always finds an
     * entry, and each source keeps its state across calls.
     */
    private val sourceRefreshers = FilterSource.values().associateWith { SourceRefresher(it) }

    /**
     * Example: saved at 1,000,000 ms and now 30,000,000 ms gives 1,000,000 < 30,000,000 -
     * 28,800,000 = 1,200,000, so the data counts as stale.
     */
    private val isLoanAppsStale: Boolean
        get() = prefs.getLong(PrefKey.LAST_LOAN_APPS_UPDATE) < System.currentTimeMillis() - MAX_SYNC_DELTA

    private val isLoansStale: Boolean
        get() = prefs.getLong(PrefKey.LAST_LOANS_UPDATE) < System.currentTimeMillis() - MAX_SYNC_DELTA

    fun observeErrors(source: FilterSource): LiveData<Throwable> {
        return sourceRefreshers.getValue(source).errors
    }

    fun observeLoading(source: FilterSource): LiveData<Boolean> {
        return sourceRefreshers.getValue(source).loading
    }

    fun refresh(source: FilterSource) {
        sourceRefreshers[source]?.refresh()
    }

    fun refreshIfStale(source: FilterSource) {
        // This when must cover every FilterSource value, so adding one needs a branch here and in
        // SourceRefresher.refresh.
        val isStale = when (source) {
            FilterSource.LOAN_APPS -> isLoanAppsStale
            FilterSource.LOANS -> isLoansStale
        }
        if (isStale && app.isNetworkAvailable()) {
            refresh(source)
        }
    }

    private inner class SourceRefresher(private val source: FilterSource) {

        /**
         * Set true by setLoading before the fetch is subscribed and false when it completes or
         * fails, so a second refresh during a fetch is ignored.
         */
        private var running = false

        private val errorEvents = LiveEvent<Throwable>()

        val errors: LiveData<Throwable>
            get() = errorEvents

        private val loadingState = MutableLiveData<Boolean>()

        val loading: LiveData<Boolean>
            get() = loadingState

        private val items = MutableLiveData<List<LoanDetail>>()

        /**
         * Read once when the refresher is built, so later permission changes are not seen by this
         * refresher.
         */
        private val isGuest: Boolean = userPermissions.isAppUser()

        fun refresh() {
            if (running) return
            setLoading(true)
            val completable: Completable = when (source) {
                FilterSource.LOAN_APPS -> fetchLoanApps()
                FilterSource.LOANS -> fetchLoans()
            }
            // Both branches clear loading first so a later refresh can run; failures are then
            // posted once as an error event.
            completable.subscribe({
                setLoading(false)
            }, {
                setLoading(false)
                it.printStackTrace()
                errorEvents.postValue(it)
            })
        }

        fun setLoading(loading: Boolean) {
            running = loading
            // postValue lets this run on whatever thread the completable finishes on.
            loadingState.postValue(loading)
        }

        private fun fetchLoanApps(): Completable {
            // Without this permission it completes at once with no request, so loading simply
            // turns on and off.
            return if (!userPermissions.hasPermission("user_has_loan_app_access")) {
                Completable.complete()
            } else snServiceProvider.service.requestLoanApps().flatMapCompletable { response ->
                if (!isGuest) {
                    prefs.put(PrefKey.LAST_LOAN_APPS_UPDATE, System.currentTimeMillis())
                    pagedLoansHistory.saveLoansMeta(FilterSource.LOAN_APPS, ResponseMeta.ofItems(response.loanApps))
                    // The in-memory cache and LOAN_APP rows are cleared before saving, so apps
                    // missing from the response do not linger; only the save is returned.
                    inMemoryLoanCache.clear()
                    cache.deleteLoanTypes(listOf(LoanEntityType.LOAN_APP))
                    cache.saveLoansAsync(response.loanApps)
                } else Completable.complete()
            }
        }

        private fun fetchLoans(): Completable {
            return snServiceProvider.service.getLoans().flatMapCompletable { loans ->
                LiveDataUtils.update(items, loans.loansSummary)
                // items is updated before this check, so it also changes when isGuest is true.
                if (!isGuest) {
                    prefs.put(PrefKey.LAST_LOANS_UPDATE, System.currentTimeMillis())
                    prefs.storeLoans(loans.loans)
                    // Contacts from remote loans come first, then those from local loans.
                    val borrowers = buildItems(loans.remoteLoans) + buildItems(loans.loans)
                    pagedLoansHistory.saveLoansMeta(
                        FilterSource.LOANS,
                        ResponseMeta.ofCount(loans.loans.size + loans.remoteLoans.size)
                    )
                    pagedContactsHistory.putMeta(ContactType.BORROWER, ResponseMeta(borrowers.size))
                    inMemoryLoanCache.clear()
                    // Both writes run together; the result completes when both finish and fails if
                    // either fails.
                    Completable.merge(listOf(
                        contactsCache.replaceContactsOfType(ContactType.BORROWER, borrowers),
                        cache.saveResponse(loans)
                    ))
                } else Completable.complete()
            }
        }

        /**
         * Each borrower pair yields at most two contacts, borrower and co-borrower.
         */
        private fun buildItems(loans: List<Loan>): List<Contact> {
            return loans.flatMap { loan ->
                loan.borrowerPairs.flatMap { borrowers ->
                    listOfNotNull(
                        buildItem(borrowers, false, loan),
                        buildItem(borrowers, true, loan)
                    )
                }
            }
        }

        private fun buildItem(
            borrowers: BorrowerPair,
            isCoBorrower: Boolean,
            loan: Loan
        ): Contact.BorrowerContact? {
            // When the id is a string this concatenates, e.g. id "L1", co-borrower false, index 0
            // gives "L1false0", keeping the two roles of a pair distinct.
            val key = ContactKey(
                ContactType.BORROWER,
                loan.loanId.id + isCoBorrower + borrowers.index
            )
            // Only people with no contactId become contacts; others return null and are dropped by
            // listOfNotNull.
            return if (isCoBorrower && borrowers.coBorrower != null && borrowers.coBorrower.contactId == null) {
                Contact.BorrowerContact(key, isCoBorrower, borrowers.coBorrower)
            } else if (!isCoBorrower && borrowers.borrower != null && borrowers.borrower.contactId == null) {
                Contact.BorrowerContact(key, isCoBorrower, borrowers.borrower)
            } else null
        }
    }

    companion object {
        // Eight hours in milliseconds
        private const val MAX_SYNC_DELTA = 28800000L
    }
}
