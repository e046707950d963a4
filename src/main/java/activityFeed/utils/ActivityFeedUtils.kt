/*
 * Wraps GraphQL queries and mutations for loan tasks, activity-feed settings, servicer profiles
 * and appraisal history in suspend functions that run on the IO or Default dispatcher. Most public
 * methods start an async block or tryAsync inside withContext and return its Deferred, after
 * mapping the raw Apollo Response through converters such as toLoanTasks or getHomeScreenData.
 * Lower-level helpers return the raw Response and are reused by the Deferred-returning wrappers.
 * Every request goes through graphQlClient of the injected ApiClientManager, and the class keeps
 * no other state.
 */
package activityFeed.utils

import AggregatedLoanTasksQuery
import LoanTaskSettingsQuery
import LoanTasksQuery
import MarkAggregatedTasksCompletedMutation
import unnamed.MarkAllLoanTasksCompletedMutation
import MarkLoanTaskCompleteMutation
import MutateLoanTaskSettingsMutation
import PagedResolvedTasksQuery
import ServicerProfileQuery
import api.ApiClientManager
import app.network.AppraisalHistoryQuery
import app.activityfeed.loantasks.getHomeScreenData
import app.activityfeed.loantasks.getLoanTask
import app.activityfeed.loantasks.toAggregatedTasks
import app.activityfeed.loantasks.toLoanTasks
import app.activityfeed.loantasks.toPagedAggregatedResponse
import app.activityfeed.loantasks.toPagedResolvedResponse
import app.ext.tryAsync
import app.loan2.Appraisal
import app.loan3.AccessScope
import app.loan3.ActivityFeedSettingUpdateType
import app.settings.AggregatedLoanTask
import app.settings.AggregatedLoanTask2
import app.settings.AggregatedTasksPage
import app.settings.HomeScreenData
import app.settings.LoanTaskDetails
import app.settings.LoanTaskSettings
import app.settings.PagedResolvedTasks
import app.settings.SNSetting
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.coroutines.await
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Dispatchers.Default
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * The only field is the client manager, and graphQlClient is read from it again on each call.
 */
class ActivityFeedUtils(private val snServiceProvider: ApiClientManager) {

	suspend fun getAppraisalPagedEvents(
		appraisalGuid: String,
		nextPageCursor: String
	): Deferred<Appraisal> =
		withContext(IO) {
			// withContext waits for its child coroutines, so this Deferred has already completed
			// when the function returns, and a failure inside async is thrown out of withContext
			// instead of staying in the Deferred.
			async {
				Appraisal.FROM_RESPONSE(
					snServiceProvider.graphQlClient.query(
						AppraisalHistoryQuery(
							appraisalGuid,
							nextPageCursor
						)
					).await()
				)
			}
		}

	/**
	 * loanTypes is passed on as the result argument of getAggregatedLoanTasksQuery.
	 */
	suspend fun getAggregatedLoanTask(
		servicerGuid: String,
		loanTypes: String,
		cursor: String = ""
	): Deferred<ArrayList<AggregatedLoanTask2>> =
		withContext(IO) {
			async {
				toLoanTasks(getAggregatedLoanTasksQuery(servicerGuid, loanTypes, cursor))
			}
		}

	suspend fun markAggregatedTasksComplete(eventId: String): Deferred<ArrayList<String>> =
		withContext(Default) {
			// The second lambda supplies an empty list as the fallback value.
			tryAsync(
				Dispatchers.Default, {
					snServiceProvider.graphQlClient.mutate(
						MarkAggregatedTasksCompletedMutation(
							eventId
						)
					).await().toEventIds()
				}, { arrayListOf() }
			)
		}

	suspend fun markAllTasksComplete(): Deferred<ArrayList<String>> =
		withContext(Default) {
			async {
				// Collects the guid of each task the mutation reports as completed.
				snServiceProvider.graphQlClient.mutate(MarkAllLoanTasksCompletedMutation()).await().toTaskIds()
			}
		}

	suspend fun markLoanTaskComplete(
		guid: ArrayList<String>,
		complete: Boolean = true
	): Deferred<List<AggregatedLoanTask>> =
		withContext(IO) {
			// The whole guid list goes into one mutation, and complete defaults to true. The
			// fallback lambda yields an empty list.
			tryAsync(Dispatchers.IO, { toAggregatedTasks(markLoanTaskCompleteMutation(guid, complete))}, { listOf() })
		}

	/**
	 * Returns the raw Response. getLoanTasks converts it with getLoanTask.
	 */
	suspend fun getLoanTasksQuery(servicerGuid: String, cursor: String = "") =
		withContext(Default) {
			snServiceProvider.graphQlClient.query(LoanTasksQuery(servicerGuid, cursor)).await()
		}

	/**
	 * Parameter order is servicerGuid, result, cursor. Callers that take cursor before result must
	 * reorder their arguments when calling this.
	 */
	suspend fun getAggregatedLoanTasksQuery(
		servicerGuid: String,
		result: String,
		cursor: String
	) =
		withContext(Default) {
			snServiceProvider.graphQlClient.query(AggregatedLoanTasksQuery(servicerGuid, result, cursor)).await()
		}

	suspend fun getLoanTaskSettings(servicerGuid: String): Deferred<LoanTaskSettings> =
		withContext(IO) {
			// The fallback is a LoanTaskSettings built on an empty LinkedHashMap.
			tryAsync(Dispatchers.IO, {
				LoanTaskSettings
						.FROM_RESPONSE(
							snServiceProvider.graphQlClient.query(
								LoanTaskSettingsQuery(
									servicerGuid
								)
							).await()
						)
			}, { LoanTaskSettings(LinkedHashMap()) })
		}

	suspend fun getHomeScreenLoanTasks(servicerGuid: String): Deferred<HomeScreenData> =
		withContext(IO) {
			async {
				// getServicerProfile switches no dispatcher itself, so here it runs on IO
				// inherited from the enclosing withContext.
				val response = getServicerProfile(servicerGuid)
				getHomeScreenData(response)
			}
		}

	suspend fun getServicerProfile(servicerGuid: String) =
		snServiceProvider.graphQlClient.query(ServicerProfileQuery(servicerGuid)).await()

	suspend fun mutateLoanTaskSettings(
		loanTaskGuid: String,
		setting: SNSetting
	): Deferred<Response<MutateLoanTaskSettingsMutation.Data>> =
		withContext(Default) {
			async {
				// The setting name and scope are wrapped in Input.optional, and the scope is
				// always SERVICER_PROFILE. The task guid and valueKey are passed directly.
				snServiceProvider.graphQlClient.mutate(
					MutateLoanTaskSettingsMutation(
						ActivityFeedSettingUpdateType(
							Input.optional(setting.settingName),
							loanTaskGuid,
							Input.optional(AccessScope.SERVICER_PROFILE),
							setting.valueKey
						)
					)
				).await()
			}
		}


	/**
	 * Safe calls make a null data, list or field at any level yield an empty list instead of
	 * throwing.
	 */
	fun Response<MarkAllLoanTasksCompletedMutation.Data>.toTaskIds(): ArrayList<String> {
		val array = arrayListOf<String>()
		data?.markAllLoanTasksCompleted?.loanTasks?.forEach {
			array.add(it.guid)
		}
		return array
	}

	/**
	 * Same null handling as toTaskIds, collecting eventId values instead.
	 */
	fun Response<MarkAggregatedTasksCompletedMutation.Data>.toEventIds(): ArrayList<String> {
		val array = arrayListOf<String>()
		data?.markAggregatedTasksCompleted?.events?.forEach {
			array.add(it.eventId)
		}
		return array
	}


	/**
	 * Returns the raw Response, which markLoanTaskComplete converts with toAggregatedTasks.
	 */
	suspend fun markLoanTaskCompleteMutation(
		guid: ArrayList<String>,
		completed: Boolean
	) =
		withContext(Default) {
			snServiceProvider.graphQlClient.mutate(
				MarkLoanTaskCompleteMutation(
					guid,
					completed
				)
			).await()
		}


	suspend fun getLoanTasks(servicerGuid: String, cursor: String = ""): Deferred<LoanTaskDetails> =
		withContext(IO) {
			async {
				// getLoanTasksQuery switches to Default inside this IO block before the response
				// is converted.
				getLoanTasksQuery(servicerGuid, cursor).getLoanTask()
			}
		}

	suspend fun getPagedAggregatedTasks(
		servicerGuid: String,
		cursor: String,
		result: String
	): Deferred<AggregatedTasksPage> =
		withContext(IO) {
			async {
				// Arguments are reordered here, because this method takes cursor before result but
				// the query helper takes result before cursor.
				getAggregatedLoanTasksQuery(servicerGuid, result, cursor).toPagedAggregatedResponse()
			}
		}

	suspend fun getPagedResolvedTasks(
		servicerGuid: String,
		cursor: String
	): Deferred<PagedResolvedTasks> =
		withContext(IO) {
			async {
				// Queries the client directly rather than through a raw-Response helper.
				snServiceProvider.graphQlClient.query(PagedResolvedTasksQuery(servicerGuid, cursor)).await()
					.toPagedResolvedResponse()
			}
		}
}
