package activityfeed

/**
 * Just return false if there's an exception that occurs.
 */
val ReturnFalseOnException: (Exception) -> Boolean
    get() = { false }
