package app.auth.injection;

import app.stats.LogUtils;
import com.ralmetia.auth.utils.PasscodeStorage;
import com.ralmetia.auth.views.PasscodeKeypadView;

/**
 * Static helpers that set the keypad view's dependency fields one at a time; each overwrites
 * whatever the field held before.
 */
public final class PasscodeKeypadViewInjector {
    public static void injectKeypadDependencyOne(PasscodeKeypadView instance, LogUtils logUtils) {
        instance.keypadDependencyOne = logUtils;
    }

    public static void injectKeypadDependencyTwo(PasscodeKeypadView instance, PasscodeStorage passcodeStorage) {
        instance.keypadDependencyTwo = passcodeStorage;
    }
}
