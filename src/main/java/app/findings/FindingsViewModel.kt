package app.findings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiClientManager
import app.ext.applyIoSchedule
import app.state.FindingsState
import app.stats.LogUtils
import f7.b_2
import k6.p_2
import unnamed.InAppFeedbackLinksQuery

/**
 * Loads the in-app feedback links and exposes only the first one as screen state; failures are
 * logged and leave the state unchanged.
 */
class FindingsViewModel(
    private val snServiceProvider: ApiClientManager,
    private val logUtils: LogUtils
) {

    private val mutableState = MutableLiveData<FindingsState>()
    val state: LiveData<FindingsState> = mutableState

    private fun extractFirstItem(
        response: p_2<InAppFeedbackLinksQuery.Data>
    ): InAppFeedbackLinksQuery.Link? = response.b()?.links?.firstOrNull()

    private fun publishItem(item: InAppFeedbackLinksQuery.Link?) {
        // Runs on the subscriber's thread, so applyIoSchedule must deliver on the main thread for
        // this value assignment.
        mutableState.value = FindingsState.create()(item)
    }

    private fun logError(e: Throwable) = logUtils.logException(e)

    fun load() {
        // Each call starts a new unsubscribed request; results from overlapping calls overwrite
        // each other in arrival order.
        b_2.c(snServiceProvider.apolloClient.d(InAppFeedbackLinksQuery()))
            .v()
            .s<InAppFeedbackLinksQuery.Link?>(this::extractFirstItem)
            .applyIoSchedule()
            .subscribe(this::publishItem, this::logError)
    }
}
