/*
 * Fetches in-app feedback links and exposes the result as observable FindingsState. load runs the
 * query, keeps the first response, turns its first link into a state and pushes it behind state.
 * Errors only reach the logger and leave state unchanged.
 */
package app.findings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiClientManager
import app.ext.applyIoSchedule
import app.state.FindingsState
import app.stats.LogUtils
import com.apollographql.apollo.rx2.Rx2Apollo
import com.apollographql.apollo.api.Response
import unnamed.InAppFeedbackLinksQuery

class FindingsViewModel(
    private val snServiceProvider: ApiClientManager,
    private val logUtils: LogUtils
) {

    private val mutableState = MutableLiveData<FindingsState>()
    val state: LiveData<FindingsState> = mutableState

    /**
     * Yields null when the response has no data, no link list or an empty list.
     */
    private fun extractFirstItem(
        response: Response<InAppFeedbackLinksQuery.Data>
    ): InAppFeedbackLinksQuery.In_app_feedback_link_all? = response.data?.in_app_feedback_link_all?.firstOrNull()

    private fun publishItem(state: FindingsState) {
        mutableState.value = state
    }

    private fun logError(e: Throwable) = logUtils.logException(e)

    fun load() {
        // If the query emits nothing, firstElement completes empty and no state is published.
        Rx2Apollo.from(snServiceProvider.apolloClient.query(InAppFeedbackLinksQuery()))
            .firstElement()
            // No link maps to a disabled state: Rx rejects a null item, so the state is made here
            .map { FindingsState.create()(extractFirstItem(it)) }
            .applyIoSchedule()
            .subscribe(this::publishItem, this::logError)
    }
}
