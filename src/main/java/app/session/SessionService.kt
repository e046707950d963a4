package app.session

import session.SessionUtils

/**
 * The session as a service handed to the home screen through a provider: the sign-in state
 * machine and the stored session behind it.
 */
class SessionService(val sessionUtils: SessionUtils) {
    val storage: SessionStorage get() = sessionUtils.storage
}
