package activityfeed

import app.settings.AggregatedLoanTask2

/**
 * Marks [aggregatedTask] complete and waits until the request has finished.
 */
internal suspend fun moveAllToCompleteSendCoroutine(
    viewModel: ActivityFeedViewModel,
    aggregatedTask: AggregatedLoanTask2
) {
    // Sends a list holding only this task's GUID, then suspends until the request finishes.
    viewModel.repository.markLoanTaskComplete(
        arrayListOf(aggregatedTask.guid)
    ).await()
}
