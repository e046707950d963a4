/*
 * Supplies a screen with filtered, sorted loan and loan-application lists, plus per-source label
 * text that carries a result count. A search term set through setSearchTerm and the stored filter
 * maps are merged into Query values. Each new Query switches the list to a fresh repository search
 * whose results are filtered and sorted on the IO dispatcher. That step also posts the label count
 * and, when the search returns nothing, asks the sync repository to refresh the source if stale.
 */
package app.loans.ui

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.ext.getString
import app.ext.updateValue
import app.loan2.Filter2
import app.loan2.FilterSource
import app.loan2.Loan
import app.loan2.LoanApp
import app.loans.LoanAppsRepository
import app.loans.LoanRepository
import app.loans.LoanSyncRepository
import app.loans2.FiltersCache
import app.loans2.FiltersRepository
import app.loans2.ListFilterSorter
import app.viewmodel.transformed
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

class LoansViewModel(app: Application) : SNBaseViewModel(app) {

    /**
     * These lateinit fields are filled only by the inject call in init, which runs after property
     * initializers, so the query and list chains that read them are lazy and built on first
     * access.
     */
    @Inject
    lateinit var loansRepo: LoanRepository

    @Inject
    lateinit var loanAppsRepo: LoanAppsRepository

    @Inject
    lateinit var loansPuller: LoanSyncRepository

    @Inject
    lateinit var filtersCache: FiltersCache

    @Inject
    lateinit var filtersRepo: FiltersRepository

    @Inject
    lateinit var filterService: ListFilterSorter

    // one coroutine scope for all coroutines from this ViewModel.
    private val coroutineScope = SupervisorJob()

    // coroutines launched from this ViewModel run on UI (main) thread by default
    override val coroutineContext: CoroutineContext
        get() = coroutineScope + Dispatchers.Main

    // general search term emitter
    private val queryLiveData = MutableLiveData<String>()
    /**
     * Holds the loan-apps label text, later suffixed with the filtered result count. It is exposed
     * through getSearchTermFor.
     */
    private val loanAppsLiveData = MutableLiveData<String>()
    private val loansLiveData = MutableLiveData<String>()

    // merge search term emitters with filter emitters
    private val loanFilterQueries: MediatorLiveData<Query> by lazy {
        // Either source emitting yields a full Query. A new term pairs with the cached filters,
        // while a filters change reuses the last term, or an empty string before any term is set.
        MediatorLiveData<Query>().apply {
            val filtersFromPrefs = queryLiveData.map {
                Query(it, filtersCache.getLoanFilters())
            }
            val filtersFromDb = filtersRepo.loanFilters.map { filtersMap ->
                Query(queryLiveData.value ?: "", filtersMap)
            }
            addSource(filtersFromPrefs) { updateValue(it) }
            addSource(filtersFromDb) { updateValue(it) }
        }
    }

    /**
     * Same merge as loanFilterQueries, built from the loan-app filter sources.
     */
    private val loanAppFilterQueries: MediatorLiveData<Query> by lazy {
        MediatorLiveData<Query>().apply {
            val filtersFromPrefs = queryLiveData.map {
                Query(it, filtersCache.getLoanAppFilters())
            }
            val filtersFromDb = filtersRepo.loanAppFilters.map { filtersMap ->
                Query(queryLiveData.value ?: "", filtersMap)
            }
            addSource(filtersFromPrefs) { updateValue(it) }
            addSource(filtersFromDb) { updateValue(it) }
        }
    }

    private val loans: LiveData<List<Loan>> by lazy {
        // switchMap drops the previous search's source on each Query, so only the latest term and
        // filters feed the list.
        loanFilterQueries.switchMap {
            loansRepo
                .searchLoans(it.searchTerm)
                .transformed(viewModelScope) { results -> transformLoans(results, it) }
        }
    }

    val loanApps: LiveData<List<LoanApp>> by lazy {
        loanAppFilterQueries.switchMap {
            // Results are transformed with the same Query that started this search, keeping
            // filters consistent with the term.
            loansRepo.searchLoanItems(it.searchTerm)
                .transformed(viewModelScope) { results -> transformLoanApps(results, it) }
        }
    }

    init {
        // Seeds both labels with their bare text before any count is known.
        loanAppsLiveData.updateValue(getString(FilterSource.LOAN_APPS.label()))
        loansLiveData.updateValue(getString(FilterSource.LOANS.label()))
        GlobalApplication.instance().inject(this)
    }

    private suspend fun transformLoanApps(
        list: List<LoanApp>,
        query: Query
    ): List<LoanApp> = withContext(Dispatchers.IO) {
        // An empty result calls setSyncEnabled with false, which only refreshes stale data.
        // Filtering still runs and posts a count of 0.
        if (list.isNullOrEmpty()) {
            setSyncEnabled(FilterSource.LOAN_APPS, false)
        }
        filterService.filterAndSort(list, query.filters).also {
            // postValue is required because this runs on an IO thread. With label text L and three
            // surviving items, the label becomes "L (3)".
            loanAppsLiveData.postValue("${this@LoansViewModel.getString(FilterSource.LOAN_APPS.label())} (${it.size})")
        }
    }

    private suspend fun transformLoans(
        list: List<Loan>,
        query: Query
    ): List<Loan> = withContext(Dispatchers.IO) {
        if (list.isNullOrEmpty()) {
            setSyncEnabled(FilterSource.LOANS, false)
        }
        // Mirrors transformLoanApps for loans and the loans label.
        filterService.filterAndSort(list, query.filters).also {
            loansLiveData.postValue("${this@LoansViewModel.getString(FilterSource.LOANS.label())} (${it.size})")
        }
    }

    // holds a string for search term as it was entered, as well as all Filters we want applied.
    private data class Query(val searchTerm: String, val filters: Map<String, Filter2>)

    fun getErrorFor(source: FilterSource): LiveData<Throwable> =
        loansPuller.observeErrors(source)

    fun isLoadingFor(source: FilterSource): LiveData<Boolean> =
        loansPuller.observeLoading(source)

    /**
     * Returns the label streams, not the raw search term. The when must cover each FilterSource
     * value to compile as an expression.
     */
    fun getSearchTermFor(source: FilterSource): LiveData<String> = when (source) {
        FilterSource.LOANS -> loansLiveData
        FilterSource.LOAN_APPS -> loanAppsLiveData
    }

    fun setSearchTerm(queryString: String) {
        // postValue lets any thread call this. If several posts land before the main thread runs,
        // only the last is delivered.
        queryLiveData.postValue(queryString)
    }

    fun setSyncEnabled(source: FilterSource, enabled: Boolean) {
        // true forces a refresh. false refreshes only when loansPuller considers the data stale.
        if (enabled) {
            loansPuller.refresh(source)
        } else {
            loansPuller.refreshIfStale(source)
        }
    }

}
