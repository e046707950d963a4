package com.ralmetia.auth.utils

import app.session.SessionStorage
import app.stats.LogUtils
import com.ralmetia.GlobalApplication

/**
 * The app passcode as the screens see it: whether one is set, whether the start has to ask for
 * it, and turning it off.
 */
class PasscodeUtils(
    private val application: GlobalApplication,
    private val storage: PasscodeStorage,
    private val sessionStorage: SessionStorage,
    private val logUtils: LogUtils
) {
    fun hasPasscode() = storage.hasPasscode()

    /** A passcode is set, so protected screens ask for it. */
    fun isEnabled() = hasPasscode()

    /**
     * The start asks for the passcode when the user has set one, or when the company requires
     * one (PasscodeActivity then has the user create it).
     */
    fun isPasscodeRequired() = hasPasscode() || sessionStorage.hasFlag("company_requires_authentication")

    fun disable() = storage.clearPasscode()
}
