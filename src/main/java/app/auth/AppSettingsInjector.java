/*
 * Plain setters that write each dependency straight into a public field of an AppSettingsActivity.
 * Each call stores whatever it is given, null included, with no checks and no return value. A
 * repeat call replaces the earlier value, and a null target throws NullPointerException. The
 * setters share no state, so they can run in any order.
 */
package app.auth;

import app.contacts3.SessionProfileRepository;
import app.loans2.ShortcutHelper;
import app.session.PermissionChecker;
import app.session.SessionChangeRegistrar;
import session.SessionUtils;

import prefs.PrefsStore;

import com.ralmetia.auth.controllers.AppSettingsActivity;
import com.ralmetia.auth.utils.PasscodeUtils;
import com.ralmetia.auth.utils.PinPolicy;

/**
 * Field setters for AppSettingsActivity; each method is named after the field it sets.
 */
public final class AppSettingsInjector {

    /**
     * The activity lives in another package, so passcodeUtils must stay public for this direct
     * assignment to compile.
     */
    public static void injectPasscodeUtils(final AppSettingsActivity target, PasscodeUtils passcodeUtils) {
        target.passcodeUtils = passcodeUtils;
    }

    /**
     * Stores the PermissionChecker in permissions.
     */
    public static void injectPermissions(final AppSettingsActivity target, PermissionChecker permissions) {
        target.permissions = permissions;
    }

    public static void injectPrefs(final AppSettingsActivity target, PrefsStore prefs) {
        target.prefs = prefs;
    }

    /**
     * The SessionProfileRepository is stored in the field profileProvider.
     */
    public static void injectProfileProvider(final AppSettingsActivity target,
                                     SessionProfileRepository profileProvider) {
        target.profileProvider = profileProvider;
    }

    /**
     * Stores the session change registrar.
     */
    public static void injectSessionChangeHandler(final AppSettingsActivity target,
                                        SessionChangeRegistrar sessionChangeHandler) {
        target.sessionChangeHandler = sessionChangeHandler;
    }

    /**
     * The PinPolicy argument is stored in the field named sessionChanges. The parameter type, not
     * the method name, decides what that field holds.
     */
    public static void injectSessionChanges(final AppSettingsActivity target, PinPolicy sessionChanges) {
        target.sessionChanges = sessionChanges;
    }

    /**
     * Stores the SessionUtils as given; passing null leaves the field null.
     */
    public static void injectSessionUtils(final AppSettingsActivity target, SessionUtils sessionUtils) {
        target.sessionUtils = sessionUtils;
    }

    /**
     * Stores the ShortcutHelper in shortcutUtils.
     */
    public static void injectShortcutUtils(final AppSettingsActivity target, ShortcutHelper shortcutUtils) {
        target.shortcutUtils = shortcutUtils;
    }
}
