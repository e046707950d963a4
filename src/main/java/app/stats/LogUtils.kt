package app.stats

import android.app.Application
import contact.TrackingEvent
import logging.Logger

/**
 * The app's analytics log: events, actions and errors are written to the app log (Logger).
 */
open class LogUtils(private val application: Application) {

    fun logEvent(name: String) = Logger.log("EVENT $name")

    fun logEvent(name: String, params: Map<String, Any?>) = Logger.log("EVENT $name $params")

    @Suppress("DEPRECATION")
    fun logEvent(name: String, params: android.os.Bundle) = logEvent(name, params.keySet().associateWith { params.get(it) })

    fun logEventWithProperties(name: String, properties: Map<String, Any?>) = logEvent(name, properties)

    fun trackEvent(name: String) = logEvent(name)

    fun track(name: String) = logEvent(name)

    fun track(event: TrackingEvent) = logEvent(event.name)

    fun logAction(name: String) = logEvent(name)

    fun logScreen(name: String) = Logger.log("SCREEN $name")

    fun trackScreen(name: String) = logScreen(name)

    fun logSessionRestore() = logEvent("session_restored")

    fun identifyUser(user: Any) = Logger.log("IDENTIFY $user")

    /** Marks the user as having done something once (a user property for the analytics). */
    fun setUserFlag(name: String) = Logger.log("USER_FLAG $name")

    fun logError(t: Throwable) = Logger.error(t)

    fun logException(t: Throwable) = Logger.error(t)

    fun recordException(t: Throwable) = Logger.error(t)

    fun recordError(t: Throwable) = Logger.error(t)
}
