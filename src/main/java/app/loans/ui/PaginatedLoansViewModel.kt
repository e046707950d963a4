/*
 * Gives a paged stream of loans for the signed-in user, narrowed by the saved filter and a search
 * term, and fetches the matching total on its own. The Pager calls its factory each time it needs
 * a new PaginatedLoansSource, and the search query is read at that moment. Calling setSearchQuery
 * therefore changes no loaded pages until the source is invalidated. Pages are cached in
 * viewModelScope, so a new collector gets the loaded data again instead of a fresh load.
 */
package app.loans.ui

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.loan2.Loan
import app.loan3.LoanFilterInput
import app.loans.PaginatedLoansSource
import app.loans2.LoanFiltersRepo
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import kotlinx.coroutines.flow.Flow
import unnamed.LoansQuery

class PaginatedLoansViewModel (app: Application): SNBaseViewModel(app) {
    companion object {
        private val filterKeys = listOf<String>("loanNumber","borrower","borrowerEmail")
        fun getFilterKeys() = filterKeys
        /** The fields a search term is matched against. */
        val bestBy: String = filterKeys.joinToString(",")
    }

    lateinit var loanFiltersRepo: LoanFiltersRepo

    /**
     * The count starts at 0 and becomes null when a response has no loans data.
     */
    private val _totalCount = MutableLiveData<Int?>(0)
    val totalCount: LiveData<Int?> = _totalCount
    private val _searchQuery = MutableLiveData<String>()
    val searchQuery: LiveData<String> = _searchQuery

    private val pagedLoans: Flow<PagingData<Loan>>

    init {
        GlobalApplication.calcWebView.injectPaginatedLoans(this)
        // A logged-out user gives a null uid, which is passed on to each paging source.
        val uid = if(userPermissions.isLoggedIn()) userPermissions.currentUser.guid else null
        pagedLoans = Pager(
            config = PagingConfig(pageSize = 20),
            pagingSourceFactory = {
                PaginatedLoansSource(viewModelScope, snServiceProvider, loanFiltersRepo,  uid, _searchQuery.value ?: "")
            }
        ).flow.cachedIn(viewModelScope)

    }
    fun getFilteredTotal() {
        val uid = if(userPermissions.isLoggedIn()) userPermissions.currentUser.guid else null
        // A logged-out user sends no query, and the count keeps its last value.
        if( uid !== null){
            baseTryLaunch {
                // When the repository has no loans, a default LoanFilterInput is used instead of
                // the saved filter type.
                val filterType = if(loanFiltersRepo.hasLoans().not()) LoanFilterInput() else loanFiltersRepo.getFilterType()
                // Same query shape as paging, but first = 0 asks for no loan rows, only the total
                // count.
                val call = snServiceProvider.apollo.query(
                    LoansQuery(
                        filter = Input.optional(uid),
                        type = Input.optional(filterType),
                        search = Input.optional(_searchQuery.value ?: ""),
                        bestBy = Input.optional(bestBy),
                        first = Input.optional(0)
                    )
                )
                val response = call.await()
                _totalCount.value = response.data?.loans?.totalCount
            }

        }
    }

    fun getPagedLoans(): Flow<PagingData<Loan>> {
        return pagedLoans
    }
    fun setSearchQuery(search: String) {
        _searchQuery.value = search
    }
}
