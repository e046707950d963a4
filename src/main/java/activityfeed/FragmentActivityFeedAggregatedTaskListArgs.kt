/*
 * Holds the position and eventID navigation arguments and rebuilds them from a Bundle, falling
 * back to 0 and "0" for any missing key.
 */
package activityfeed

import android.os.Bundle
import androidx.navigation.NavArgs

data class FragmentActivityFeedAggregatedTaskListArgs(
        val position: Int = 0,
        val eventID: String = "0"
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FragmentActivityFeedAggregatedTaskListArgs {
            bundle.classLoader = FragmentActivityFeedAggregatedTaskListArgs::class.java.classLoader
            return FragmentActivityFeedAggregatedTaskListArgs(
                    if (bundle.containsKey("position")) {
                        bundle.getInt("position")
                    } else {
                        0
                    },
                    if (bundle.containsKey("eventID")) {
                        // A key that is present but holds null is rejected with
                        // IllegalArgumentException instead of being replaced by the default.
                        bundle.getString("eventID")
                                ?: throw IllegalArgumentException("Argument \"eventID\" is marked as non-null but was passed a null value.")
                    } else {
                        "0"
                    }
            )
        }
    }
}
