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
 * Field setters for AppSettingsActivity; names of methods do not describe the injected types.
 */
public final class AppSettingsInjector {

    public static void injectPreferences(final AppSettingsActivity target, PasscodeUtils passcodeUtils) {
        target.passcodeUtils = passcodeUtils;
    }

    /**
     * Stores the PermissionChecker in permissions, not a user store.
     */
    public static void injectUserStore(final AppSettingsActivity target, PermissionChecker permissions) {
        target.permissions = permissions;
    }

    public static void injectAnalytics(final AppSettingsActivity target, PrefsStore prefs) {
        target.prefs = prefs;
    }

    /**
     * Stores the profile repository in profileProvider.
     */
    public static void injectSession(final AppSettingsActivity target,
                                     SessionProfileRepository profileProvider) {
        target.profileProvider = profileProvider;
    }

    /**
     * Stores the session change registrar, not device info.
     */
    public static void injectDeviceInfo(final AppSettingsActivity target,
                                        SessionChangeRegistrar sessionChangeHandler) {
        target.sessionChangeHandler = sessionChangeHandler;
    }

    /**
     * The PinPolicy goes into the field named sessionChanges.
     */
    public static void injectPinPolicy(final AppSettingsActivity target, PinPolicy sessionChanges) {
        target.sessionChanges = sessionChanges;
    }

    public static void injectRepository(final AppSettingsActivity target, SessionUtils sessionUtils) {
        target.sessionUtils = sessionUtils;
    }

    /**
     * Stores the ShortcutHelper in shortcutUtils, not a feature flag source.
     */
    public static void injectFeatureFlags(final AppSettingsActivity target, ShortcutHelper shortcutUtils) {
        target.shortcutUtils = shortcutUtils;
    }
}
