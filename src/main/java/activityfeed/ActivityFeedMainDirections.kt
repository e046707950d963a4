package activityfeed

import com.ralmetia.loans.client.R
import f4.ActionOnlyNavDirections
import f4.NavDirections

/**
 * Navigation directions from the activity feed main screen; not instantiable.
 */
class ActivityFeedMainDirections private constructor() {
    companion object {
        /**
         * Action without arguments to the task page.
         */
        fun actionToTaskPage(): NavDirections = ActionOnlyNavDirections(R.id.action_fragmentActivityFeedMain_to_fragmentActivityFeedTaskPage)
    }
}
