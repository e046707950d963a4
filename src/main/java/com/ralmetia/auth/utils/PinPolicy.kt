package com.ralmetia.auth.utils

/**
 * The session's change events. Handlers registered under a name run on the caller's thread, in
 * registration order, each time their event fires. A failing critical handler stops the event
 * with its error; any other handler's failure is only printed.
 */
class PinPolicy {

    enum class Event { LOGGED_IN, LOGGED_OUT, MANUAL_LOGGED_OUT }

    private class Handler(val name: String, val critical: Boolean, val event: Event, val action: () -> Unit)

    private val handlers = mutableListOf<Handler>()

    /** A second registration under the same name replaces the first. */
    @Synchronized
    fun register(name: String, critical: Boolean, event: Event, action: () -> Unit) {
        handlers.removeAll { it.name == name }
        handlers.add(Handler(name, critical, event, action))
    }

    fun onLoggedIn() = fire(Event.LOGGED_IN)

    /** A sign-out asked for by the user: its own handlers run, then the logged-out ones. */
    fun clearSession() {
        fire(Event.MANUAL_LOGGED_OUT)
        fire(Event.LOGGED_OUT)
    }

    private fun fire(event: Event) {
        val matching = synchronized(this) { handlers.filter { it.event == event } }
        for (handler in matching) {
            try {
                handler.action()
            } catch (e: Exception) {
                if (handler.critical) throw e
                e.printStackTrace()
            }
        }
    }
}
