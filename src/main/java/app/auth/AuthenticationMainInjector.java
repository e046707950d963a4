/*
 * Setters that write an EnvironmentManager, a PrefsStore, a profile repository and session
 * utilities directly into public fields of an AuthenticationMainActivity, with no validation.
 */
package app.auth;

import app.contacts3.SessionProfileRepository;
import app.session.EnvironmentManager;
import session.SessionUtils;

import prefs.PrefsStore;

import com.ralmetia.auth.controllers.AuthenticationMainActivity;

/**
 * Field setters for AuthenticationMainActivity; each method is named after the field it sets.
 */
public final class AuthenticationMainInjector {

    /**
     * Stores an EnvironmentManager in the field named envCache; a second call replaces the first
     * value.
     */
    public static void injectEnvCache(final AuthenticationMainActivity target, EnvironmentManager envCache) {
        target.envCache = envCache;
    }

    public static void injectPrefs(final AuthenticationMainActivity target, PrefsStore prefs) {
        target.prefs = prefs;
    }

    /**
     * The SessionProfileRepository is stored in profileProvider.
     */
    public static void injectProfileProvider(final AuthenticationMainActivity target, SessionProfileRepository profileProvider) {
        target.profileProvider = profileProvider;
    }

    public static void injectSessionUtils(final AuthenticationMainActivity target, SessionUtils sessionUtils) {
        target.sessionUtils = sessionUtils;
    }
}
