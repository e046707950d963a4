/*
 * Keeps the loan and loan-application filter maps in LiveData, seeded from FiltersCache at
 * construction, and serves filter definitions from the in-memory copy or the server. Every edit
 * (addFilter, removeFilter, getActiveFilters) copies the current map, changes the copy and hands
 * it to saveFilters, which persists it and then publishes it. getFilterDefinitions picks between
 * cached-first and network-only loading from the refresh flag, the age of the last update, cache
 * validity, connectivity and authentication; each successful fetch stamps the update time and
 * replaces the cached response. getFilterType turns the current loan filters into a GraphQL
 * LoanFilterInput.
 */
package app.loans2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ext.maybeOfNullable
import app.ext.setOrPost
import app.loan2.CustomLoanFiltersResponse
import app.loan2.Filter2
import app.loan2.FilterSource
import app.loan3.LoanFilterInput
import app.session.SessionStorage
import api.ApiClientManager
import prefs.PrefsStore
import com.ralmetia.GlobalApplication
import com.ralmetia.core.data.PrefKey as PreferenceKey
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import unnamed.LoanMilestonesQuery

class LoanFiltersRepo(
    private val app: GlobalApplication,
    private val sessionStorage: SessionStorage,
    private val prefs: PrefsStore,
    private val loanFiltersCache: FiltersCache,
    private val snServiceProvider: ApiClientManager
) {
	/**
	 * Only the private LiveData views below are exposed; all writes go through saveFilters.
	 */
	private var loansMutable = MutableLiveData<Map<String, Filter2>>()
	private val loans: LiveData<Map<String, Filter2>> = loansMutable
	private var loanAppsMutable = MutableLiveData<Map<String, Filter2>>()
	private val loanApps: LiveData<Map<String, Filter2>> = loanAppsMutable

	/**
	 * Replaced by storeResponse after each successful server fetch.
	 */
	private var cachedResponse: CustomLoanFiltersResponse? = loanFiltersCache.getCachedResponse()

	init {
		loansMutable.setValue(loanFiltersCache.getLoanFilters())
		loanAppsMutable.setValue(loanFiltersCache.getLoanAppFilters())
	}

	/**
	 * Network-only loading is chosen only when both conditions hold.
	 */
	private fun isReady(): Boolean {
		return app.isNetworkAvailable && sessionStorage.isAuthenticated()
	}

	private fun needsRefresh(): Boolean {
		// 60 * 60 * 24 * 1000 = 86,400,000 ms, one day; a refresh is due when the last update is
		// older than that or the cache reports itself invalid.
		return prefs.getLong(PreferenceKey.LAST_LOAN_FILTERS_UPDATE) < System.currentTimeMillis() - (60 * 60 * 24 * 1000) ||
				!loanFiltersCache.isCacheValid
	}

	fun getFilterDefinitions(refreshFilters: Boolean = false): io.reactivex.Maybe<CustomLoanFiltersResponse> {
		val cached = cachedResponse.maybeOfNullable()
		val network = requestFromServer()
			.map {
				prefs.putLong(PreferenceKey.LAST_LOAN_FILTERS_UPDATE, System.currentTimeMillis())
				// The loan_details section of the response is changed before storeResponse, so the
				// cached copy includes the effect of addIsConnectedFilter.
				it.loanFilters?.sections?.firstOrNull { it.sectionKey == "loan_details" }?.addIsConnectedFilter()
				storeResponse(it)
				it
			}
		// Cached definitions come first unless a refresh is due and the server can be reached
		var obs = if (!refreshFilters && !needsRefresh() || !isReady()) {
			io.reactivex.Maybe.concat(cached, network)
				.firstElement()
		} else {
			network
		}
		// The fetch runs on the io scheduler set in requestFromServer; results arrive on the main
		// thread.
		obs = obs.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
		return obs
	}

	/**
	 * A copy, so edits do not touch the map held by LiveData until saveFilters publishes it; a
	 * null value yields an empty map.
	 */
	private fun copyFilters(source: FilterSource): MutableMap<String, Filter2> {
		val map = when(source) {
			FilterSource.LOANS -> loans
			FilterSource.LOAN_APPS -> loanApps
		}
		return map.value?.toMutableMap() ?: mutableMapOf()
	}

	private fun requestFromServer(): io.reactivex.Maybe<CustomLoanFiltersResponse> {
		return snServiceProvider.service.getCustomLoanFilters().firstElement().subscribeOn(io.reactivex.schedulers.Schedulers.io())
	}

	private fun storeResponse(response: CustomLoanFiltersResponse) {
		cachedResponse = response
		loanFiltersCache.saveResponse(response)
	}

	/**
	 * A filter with both isTrue and isFalse set, or neither, means no constraint and gives null.
	 */
	private fun parseFlag(filter: Filter2.BoolFilter?): Boolean? {
		return when {
			filter == null -> null
			filter.isTrue and filter.isFalse -> null // disable filter
			filter.isTrue -> true
			filter.isFalse -> false
			else -> null
		}
	}

	// Keeps only the sorting entries; saves and returns them when any other filter was dropped
	fun getActiveFilters(source: FilterSource): Map<String, Filter2>? {
		val map = mutableMapOf<String, Filter2>()
		// Example: {sort: Sorting, has_appraisal: Bool} saves and returns {sort}; a map of only
		// Sorting entries, or no value, saves nothing and returns null.
		var hasOtherFilters = false
		getLiveFilters(source).value?.forEach() { it ->
			val isSorting = it.value.type == "Sorting"
			if (!isSorting) hasOtherFilters = true
			if (isSorting) map[it.key] = it.value
		}
		return if (hasOtherFilters) {
			saveFilters(source, map)
			map
		} else {
			null
		}
	}

	/**
	 * Suspends on a milestones query on each call; with no loan filters it returns a default input
	 * without querying. isArchived and isLoanTemplate are always sent as true.
	 */
	suspend fun getFilterType(): LoanFilterInput {
		val model = getLoansLiveData().value ?: return LoanFilterInput()
		val hasAppraisal = parseFlag(model["has_appraisal"] as? Filter2.BoolFilter)
		val hasCompletedAppraisal = parseFlag(model["has_completed_appraisal"] as? Filter2.BoolFilter)
		val hasCreditReports = parseFlag(model["has_credit_reports"] as? Filter2.BoolFilter)
		val hasDocs = parseFlag(model["has_loan_docs"] as? Filter2.BoolFilter)
		val hasPreQual = parseFlag(model["prequal_letter_sent"] as? Filter2.BoolFilter)
		val hasPreApproval = parseFlag(model["pre_approval_letter_sent"] as? Filter2.BoolFilter)
		val hasRateLock = parseFlag(model["rate_locked"] as? Filter2.BoolFilter)
		val isConnected = parseFlag(model["is_connected"] as? Filter2.BoolFilter)
		val isArchived = true
		val isLoanTemplate = true
		val folderFilter = model["loan_folders"] as? Filter2.LoanFolderFilter
		val folders = folderFilter?.folders?.keys?.toList()

		val graphQl = snServiceProvider.graphQlClient
		val milestonesResponse = graphQl.query(LoanMilestonesQuery()).await().data?.viewer
		val milestones = milestonesResponse?.settings?.milestones?.filterNotNull()
			?: emptyList()
		// Maps milestone name to value; entries with a null name are dropped and, for duplicate
		// names, toMap keeps the last.
		val milestoneGroups = milestones.mapNotNull { milestone ->
			milestone.name?.let { it to milestone.value }
		}.toMap()
		val milestoneFilter = model["loan_milestones"] as? Filter2.MilestoneFilter
		val milestoneValues = milestoneFilter?.milestones?.keys?.toList()
		// Selected milestone keys are looked up as names; keys with no match are silently dropped.
		val milestoneCategories = milestoneValues?.mapNotNull { milestoneGroups[it] }

		val filter = LoanFilterInput(
			rateLocked = Input.optional(hasRateLock),
			lineOfCreditOnly = Input.optional(isConnected),
			milestones = Input.optional(milestoneCategories),
			isArchived = Input.optional(isArchived),
			isLoanTemplate = Input.optional(isLoanTemplate),
			hasLoanDocuments = Input.optional(hasDocs),
			hasPrequalLetter = Input.optional(hasPreQual),
			hasPreapprovalLetter = Input.optional(hasPreApproval),
			hasAppraisal = Input.optional(hasAppraisal),
			hasCompletedAppraisal = Input.optional(hasCompletedAppraisal),
			hasCreditReports = Input.optional(hasCreditReports),
			lockFolders = Input.optional(folders)
		)
		return filter
	}

	fun getLiveFilters(source: FilterSource): LiveData<Map<String, Filter2>> {
		return when(source) {
			FilterSource.LOANS -> loans
			FilterSource.LOAN_APPS -> loanApps
		}
	}

	fun getLoanAppsLiveData() = loanApps

	fun getLoansLiveData() = loans

	fun getSortOrder(): String? {
		val filters = loans.value ?: return null
		// Only these three sort fields are recognised; any other field, or no sorting filter,
		// returns null.
		var columnName = when((filters["loan_sorting_options"] as? Filter2.SortingFilter)?.sortField) {
			"updated_at" -> "updated_at"
			"loan_borrower.last_name" -> "borrower_last_name"
			"loan_borrower.first_name" -> "borrower_first_name"
			else -> return null
		}
		// Only the direction Ascending gives ASC; anything else, including a missing entry, gives
		// DESC. Example: last_name with Ascending returns "borrower_last_name ASC".
		val sortDescending = (filters["ASCENDING_DESCENDING"] as? Filter2.SortingFilter)?.direction == "Ascending"
		val sortKey = if (sortDescending) {
			"ASC"
		} else {
			"DESC"
		}
		return "$columnName $sortKey"
	}

	fun hasLoans(): Boolean {
		// True once any map is set, even an empty one.
		return loans.value != null
	}

	fun removeFilter(source: FilterSource, key: String): Map<String, Filter2>? {
		val filters = copyFilters(source)
		// Cache and LiveData are left untouched, and null returned, when the key was absent.
		if (filters.remove(key) != null) {
			saveFilters(source, filters)
			return filters
		}
		return null
	}

	fun addFilter(source: FilterSource, key: String, filter: Filter2): Map<String, Filter2> {
		val filters = copyFilters(source)
		// Replaces any existing entry under the same key.
		filters[key] = filter
		saveFilters(source, filters)
		return filters
	}

	/**
	 * The cache is written before LiveData is updated, so observers never see filters that were not
	 * persisted.
	 */
	fun saveFilters(source: FilterSource, filters: Map<String, Filter2>) {
		when(source) {
			FilterSource.LOANS -> {
				loanFiltersCache.saveLoanFilters(filters)
				loansMutable setOrPost filters
			}
			FilterSource.LOAN_APPS -> {
				loanFiltersCache.saveLoanAppFilters(filters)
				loanAppsMutable setOrPost filters
			}
		}
	}

	/**
	 * Forces the network path unless isReady fails; toSingle errors on an empty Maybe and
	 * onErrorComplete turns that and any fetch error into completion, so callers never see a
	 * failure.
	 */
	fun refreshFilters(): io.reactivex.Completable {
		return getFilterDefinitions(true)
			.toSingle()
			.ignoreElement()
			.onErrorComplete()
	}

}
