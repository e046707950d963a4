/*
 * Static setters that write a LogUtils and a PasscodeStorage straight into fields of a
 * PasscodeKeypadView; each call is independent, so they can run in any order.
 */
package app.auth.injection;

import app.stats.LogUtils;
import com.ralmetia.auth.utils.PasscodeStorage;
import com.ralmetia.auth.views.PasscodeKeypadView;

public final class PasscodeKeypadViewInjector {
    public static void injectLogUtils(PasscodeKeypadView instance, LogUtils logUtils) {
        instance.logUtils = logUtils;
    }

    public static void injectPasscodeStorage(PasscodeKeypadView instance, PasscodeStorage passcodeStorage) {
        instance.passcodeStorage = passcodeStorage;
    }
}
