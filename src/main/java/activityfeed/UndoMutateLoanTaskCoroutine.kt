package activityfeed

/**
 * Sends the previous state of the mutated loan tasks. Unless [skipRefresh] is true,
 * the feed is refreshed afterwards.
 */
internal suspend fun UndoMutateLoanTaskCoroutine(
    viewModel: ActivityFeedViewModel,
    isRead: Boolean,
    skipRefresh: Boolean
) {
    // Sends isRead for every GUID in mutatedGuids and waits before any refresh.
    viewModel.repository.markLoanTaskComplete(
        viewModel.mutatedGuids, isRead
    ).await()
    // Skipping the refresh leaves the feed showing the locally restored values.
    if (!skipRefresh) {
        viewModel.refresh()
    }
}
