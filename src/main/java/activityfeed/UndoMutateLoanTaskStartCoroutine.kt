/*
 * Puts the saved loanTaskFeedValue and loanTaskGroupValue back into their LiveData, refreshes
 * each, and clears each saved copy so a second call restores nothing. It then sends the undo
 * request on the IO dispatcher and returns true once that request completes.
 */
package activityfeed

import app.ext.LiveDataUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun UndoMutateLoanTaskStartCoroutine(
    viewModel: ActivityFeedViewModel,
    isRead: Boolean,
    skipRefresh: Boolean
): Boolean {
    // Restore the original values on various mutables.
    if (viewModel.loanTaskFeedValue != null) {
        viewModel.getLoanTaskFeedMutable().value = viewModel.loanTaskFeedValue
        LiveDataUtils.refresh(viewModel.getLoanTaskFeedMutable())
        viewModel.loanTaskFeedValue = null
    }
    if (viewModel.loanTaskGroupValue != null) {
        viewModel.loanTaskGroupMutable.value = viewModel.loanTaskGroupValue
        LiveDataUtils.refresh(viewModel.loanTaskGroupMutable)
        viewModel.loanTaskGroupValue = null
    }
    withContext(Dispatchers.IO) {
        UndoMutateLoanTaskCoroutine(
            viewModel,
            isRead,
            skipRefresh
        )
    }
    return true
}
