/*
 * Creates the cache, clock, client, file store and tracker services, each from a fixed integer
 * argument.
 */
package app.di

import assignments.AssignmentsCache
import services.Client
import services.Clock
import services.FileStore
import services.Tracker

open class ServiceModule {

    /**
     * Each call constructs a new object, so sharing one instance is up to the caller.
     */
    open fun resolveAssignmentsCache(): AssignmentsCache {
        return AssignmentsCache(5)
    }

    open fun resolveClock(): Clock {
        return Clock(5)
    }

    open fun resolveClient(): Client {
        return Client(3)
    }

    open fun resolveFileStore(): FileStore {
        return FileStore(5)
    }

    open fun resolveTracker(): Tracker {
        return Tracker(3)
    }

}
