/*
 * Loads, saves and deletes loans across an in-memory store, the persistent cache and the server
 * API. loadLoan tries memory, then storage, then the server, where loadLoanByType chooses the
 * endpoint from the id's entity type. Local and remote loans fetched from the server are saved to
 * the cache and then to memory; loan apps go to memory with their form and reach the cache only
 * when stale. A map of running requests lets concurrent loads of one loan share a single replayed
 * Maybe. Deletes and clearAll empty both memory stores as well as the cache, so old copies are not
 * served afterwards.
 */
package app.loans

import androidx.lifecycle.LiveData
import api.ApiClientManager
import app.loan2.AbstractLoan
import app.loan2.FilterSource
import app.loan2.Loan
import app.loan2.LoanApp
import app.loan2.LoanAppResponse as LoanAppInfo
import app.loan2.LoanEntityType
import app.loan2.LoanId
import prefs.PrefsStore
import com.ralmetia.GlobalApplication
import io.reactivex.Completable
import io.reactivex.Maybe
import services.Clock
import services.FileStore

class LoanRepository(
    internal val app: GlobalApplication,
    internal val prefs: PrefsStore,
    val cache: LoanRepository2,
    internal val inMemoryLoanCache: FileStore,
    private val inMemoryFormCache: Clock,
    private val pagedLoansHistory: PagedLoansHistory,
    private val snServiceProvider: ApiClientManager,
    loansPuller: LoanSyncRepository,
) {

    /**
     * Keyed by loan id; an entry exists from when loadLoan builds the request until that request
     * ends and doFinally removes it.
     */
    private val requests = mutableMapOf<LoanId, Maybe<*>>()

    fun deleteLoan(id: LoanId): Completable {
        inMemoryLoanCache.remove(id.id)
        inMemoryFormCache.remove(id.id)
        return cache.removeLoan(id)
    }

    fun clearAll() {
        inMemoryLoanCache.clear()
        inMemoryFormCache.clear()
        // Paging metadata is cleared for every filter source.
        FilterSource.values().forEach { pagedLoansHistory.clearLoansMeta(it) }
        cache.clearAllLoans()
    }

    fun <T: AbstractLoan> saveLoan(loan: T): Maybe<T> {
        // The memory copy is written only after the cache save emits, so a failed or empty save
        // leaves memory as it was.
        return cache.saveLoan(loan).doOnSuccess(inMemoryLoanCache::store)
    }

    fun searchLoans(query: String): LiveData<List<Loan>> = cache.searchLoans(query)
    fun searchLoanItems(query: String): LiveData<List<LoanApp>> = cache.searchLoanApps(query)

    private fun loadLocalLoan(loanId: LoanId): Maybe<Loan.LocalLoan> {
        return snServiceProvider.service.getLoan(loanId.id).firstElement().flatMap(cache::saveLoan).doOnSuccess(inMemoryLoanCache::store)
    }


    private fun loadRemoteLoan(loanId: LoanId): Maybe<Loan.RemoteLoan> {
        return snServiceProvider.service.getRemoteLoan(loanId.id).firstElement().flatMap(cache::saveLoan).doOnSuccess(inMemoryLoanCache::store)
    }

    fun fetchRemoteLoan(loanId: LoanId?): Maybe<LoanApp> {
        // A null loanId passes an empty id to the service call.
        return snServiceProvider.service.requestLoanApp(loanId?.id ?: "").firstElement().doOnSuccess {
            // The form is kept in memory under the same loan id as the loan app.
            inMemoryFormCache.put(it.loanApp.loanId.id, it.form)
            inMemoryLoanCache.store(it.loanApp)
        }.map(LoanAppInfo::loanApp).flatMap { item ->
            if (item.isStale) {
                // Only stale loan apps are written to the cache; fresh ones pass through
                // unchanged.
                cache.saveLoan(item)
            } else {
                Maybe.just(item)
            }
        }
    }

    /**
     * The loan from memory, else the stored copy, else the server; [force] goes to the server. One
     * server request per loan runs at a time: callers asking meanwhile share it.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : AbstractLoan> loadLoan(loanId: LoanId?, force: Boolean = false): Maybe<T> {
        // A null id completes empty without touching any store.
        if (loanId == null) return Maybe.empty()
        val memory = Maybe.fromCallable<AbstractLoan> { inMemoryLoanCache[loanId.id] }
        val stored = cache.loanById(loanId)
        // getOrPut reuses a running request for this id; cache() makes the server call run once
        // and replays its result to every subscriber.
        val network = requests.getOrPut(loanId) {
            loadLoanByType(loanId).doFinally { requests.remove(loanId) }.cache()
        } as Maybe<AbstractLoan>
        // concat subscribes in order and firstElement stops at the first emission, so a memory hit
        // leaves storage and network untouched.
        val source = if (force) network else Maybe.concat(memory, stored, network).firstElement()
        // The cast to T is unchecked and is not verified at this point.
        return source.map { it as T }
    }

    internal fun loadLoanByType(loanId: LoanId): Maybe<out AbstractLoan> {
        return when (loanId.type) {
            LoanEntityType.LOAN -> loadLocalLoan(loanId)
            LoanEntityType.REMOTE_LOAN -> loadRemoteLoan(loanId)
            LoanEntityType.LOAN_APP -> fetchRemoteLoan(loanId)
        }
    }

    companion object

}
