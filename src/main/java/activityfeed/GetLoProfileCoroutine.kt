package activityfeed

import androidx.lifecycle.MutableLiveData
import app.contact.Profile
import kotlinx.coroutines.rx2.awaitSingleOrNull

/**
 * @param savedLiveData The place to save the profile.
 * @param viewModel The [ActivityFeedViewModel] from which to get the profile provider.
 */
internal suspend fun getLoProfileCoroutine(
    savedLiveData: MutableLiveData<Profile>,
    viewModel: ActivityFeedViewModel
) {
    // The profile is loaded with false and the call suspends until the result arrives, then stores
    // it in savedLiveData.
    savedLiveData.setValue(viewModel.profileProvider.loadDefaultProfile(false).awaitSingleOrNull())
}
