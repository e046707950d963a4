package app.auth;

import app.contacts3.SessionProfileRepository;
import app.session.EnvironmentManager;
import session.SessionUtils;

import prefs.PrefsStore;

import com.ralmetia.auth.controllers.AuthenticationMainActivity;

/**
 * Field setters for AuthenticationMainActivity; method names do not describe the field set, so go
 * by the parameter type.
 */
public final class AuthenticationMainInjector {

    /**
     * Stores the EnvironmentManager in envCache.
     */
    public static void injectNavigator(final AuthenticationMainActivity target, EnvironmentManager envCache) {
        target.envCache = envCache;
    }

    public static void injectAnalytics(final AuthenticationMainActivity target, PrefsStore prefs) {
        target.prefs = prefs;
    }

    /**
     * Stores the profile repository in the field named appRouter.
     */
    public static void injectSession(final AuthenticationMainActivity target, SessionProfileRepository appRouter) {
        target.appRouter = appRouter;
    }

    public static void injectRepository(final AuthenticationMainActivity target, SessionUtils sessionUtils) {
        target.sessionUtils = sessionUtils;
    }
}
