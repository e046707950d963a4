/*
 * Writes a PrefsStore and a SessionUtils into the public fields of an SSOActivity; each setter is
 * independent of the other.
 */
package app.auth;

import session.SessionUtils;

import prefs.PrefsStore;

import com.ralmetia.auth.controllers.SSOActivity;

public final class SSOInjector {

    public static void injectPrefs(final SSOActivity target, PrefsStore prefs) {
        target.prefs = prefs;
    }

    public static void injectSessionUtils(final SSOActivity target, SessionUtils sessionUtils) {
        target.sessionUtils = sessionUtils;
    }
}
