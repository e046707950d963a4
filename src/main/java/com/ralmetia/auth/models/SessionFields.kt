package com.ralmetia.auth.models

import app.auth2.Session
import app.auth2.SessionUser

/**
 * The keys a session is stored under.
 */
object SessionFields {
    private val accountStates = setOf("active", "accountLocked")

    /** The feature flags: the keys that hold a signed-in user's permissions. */
    fun featureFlags(): List<String> =
        Session(user = SessionUser()).toMap()
            .filter { (key, value) -> value is Boolean && key !in accountStates }
            .keys.toList()
}
