package activityfeed

/**
 * Updates the task list with the tasks in [ActivityFeedViewModel.mutatedGuids].
 */
internal suspend fun moveAllToCompleteReloadAlt(viewModel: ActivityFeedViewModel) {
    viewModel.updateTaskList(
        viewModel.mutatedGuids
    )
}
