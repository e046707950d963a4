/*
 * Setters that fill the passcode utilities, passcode storage, PIN policy and lazy session
 * utilities of a PasscodeActivity.
 */
package app.auth;

import session.SessionUtils;

import com.ralmetia.auth.controllers.PasscodeActivity;
import com.ralmetia.auth.utils.PasscodeStorage;
import com.ralmetia.auth.utils.PasscodeUtils;
import com.ralmetia.auth.utils.PinPolicy;

import dagger.Lazy;

public final class PasscodeInjector {

    public static void injectPasscodeUtils(final PasscodeActivity target, PasscodeUtils passcodeUtils) {
        target.passcodeUtils = passcodeUtils;
    }

    public static void injectPasscodeStorage(final PasscodeActivity target, PasscodeStorage passcodeStorage) {
        target.passcodeStorage = passcodeStorage;
    }

    public static void injectPinPolicy(final PasscodeActivity target, PinPolicy pinPolicy) {
        target.pinPolicy = pinPolicy;
    }

    /**
     * Receives a dagger Lazy handle, not a SessionUtils, so no SessionUtils is obtained here.
     * Lazy.get() resolves it on the first call and returns that same instance afterwards.
     */
    public static void injectSessionUtilsProvider(final PasscodeActivity target, Lazy<SessionUtils> sessionUtilsProvider) {
        target.sessionUtilsProvider = sessionUtilsProvider;
    }
}
