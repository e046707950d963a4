/*
 * Provides the navigation action from the main activity feed screen to the task page, reachable
 * only through the companion.
 */
package activityfeed

import com.ralmetia.loans.client.R
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class ActivityFeedMainDirections private constructor() {
    companion object {
        fun actionToTaskPage(): NavDirections = ActionOnlyNavDirections(R.id.action_fragmentActivityFeedMain_to_fragmentActivityFeedTaskPage)
    }
}
