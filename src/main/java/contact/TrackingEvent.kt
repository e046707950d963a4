package contact

/** A named user action for the analytics log. */
data class TrackingEvent(val name: String)
