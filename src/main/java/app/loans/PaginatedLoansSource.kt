package app.loans

import androidx.paging.PagingSource
import androidx.paging.PagingState
import api.ApiClientManager
import app.ext.hasValue
import app.ext.tryAsync
import app.loan2.Loan
import app.loans2.LoanFiltersRepo
import app.loan3.LoanFilterInput
import app.loans.ui.PaginatedLoansViewModel
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import app.paging.ResponseMeta
import kotlinx.coroutines.CoroutineScope
import unnamed.LoansQuery

/**
 * Data loading class for Paged list
 */

class PaginatedLoansSource(
    private val coroutineScope: CoroutineScope,
    private val snServiceProvider: ApiClientManager,
    private val loanFiltersRepo: LoanFiltersRepo,
    private val filter: String?,
    private val searchQuery: String,
) : PagingSource<ResponseMeta, Loan>() {

    /** A refresh starts again from the first page. */
    override fun getRefreshKey(state: PagingState<ResponseMeta, Loan>): ResponseMeta? = null

    override suspend fun load(params: LoadParams<ResponseMeta>): LoadResult<ResponseMeta, Loan> {
        return coroutineScope.tryAsync<LoadResult<ResponseMeta, Loan>>(coroutineScope.coroutineContext, {
            // The page key's cursor is passed as the query cursor; null on the first load asks for
            // the first page.
            val status = params.key?.cursor
            val page = params.key?.page
            // With no loans known to the filter repo, an empty filter set is sent instead of the
            // stored filter type.
            val type = if (!loanFiltersRepo.hasLoans()) {
                LoanFilterInput() // This creates a null filter on backend
            } else {
                loanFiltersRepo.getFilterType()
            }
            val response = snServiceProvider.apollo.query(
                LoansQuery(
                    filter = Input.optional(filter),
                    type = Input.optional(value = type),
                    sort = Input.optional(loanFiltersRepo.getSortOrder()),
                    search = Input.optional(searchQuery),
                    bestBy = Input.optional(PaginatedLoansViewModel.bestBy),
                    cursor = Input.optional(status),
                    first = Input.optional(20),
                )
            ).await()
            val data = response.data
            val totalCount = data?.loans?.totalCount
            val cursor = data?.loans?.pageInfo?.endCursor
            val hasNextPage = data?.loans?.pageInfo?.hasNextPage
            val edges = data?.loans?.edges
            // Null edges are dropped; missing data yields an empty page rather than an error.
            val loans = edges?.filterNotNull()?.map { Loan.SnapshotLoan.factory(it.node.fragment) }

            LoadResult.Page(
                data = loans ?: listOf(),
                /**
                 * Since we are using offset, on initial load key will be null, perpetuating null should give page of 0
                 * When it comes time to pull next page we can use an "offset" of 1 to load the page we need
                 */
                prevKey = params.key,
                nextKey = if (hasNextPage.hasValue()) ResponseMeta(
                    count = totalCount ?: 0,
                    page = if (page == null) 1 else page + 1,
                    cursor = cursor ?: "",
                    perPage = 20,
                    hasNext = hasNextPage.hasValue()
                ) else null
            )

        }, { LoadResult.Error(it) }).await()
    }
}
