package cache

/** The sharing content cache, under the name the profile sharer uses. */
typealias Tracker = services.Tracker
