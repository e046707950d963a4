/*
 * Sets the SessionStorage that a DevToolsActivity keeps in devSettingsStore; null is stored as
 * given, with no check.
 */
package app.auth;

import app.session.SessionStorage;

import com.ralmetia.auth.controllers.DevToolsActivity;

public final class DevToolsInjector {

    public static void injectDevSettingsStore(final DevToolsActivity target,
                                    SessionStorage devSettingsStore) {
        target.devSettingsStore = devSettingsStore;
    }
}
