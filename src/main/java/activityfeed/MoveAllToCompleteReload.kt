/*
 * Reloads the view model's task list from its mutatedGuids.
 */
package activityfeed

private suspend fun moveAllToCompleteReload(viewModel: ActivityFeedViewModel) {
    viewModel.updateTaskList(
        viewModel.mutatedGuids
    )
}
