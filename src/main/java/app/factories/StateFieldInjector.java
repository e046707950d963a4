/*
 * Assigns a LogUtils to the logUtils field of a JsBridge, overwriting any earlier value.
 */
package app.factories;

import app.stats.LogUtils;

public final class StateFieldInjector {
    public static void injectLogUtils(JsBridge instance, LogUtils logUtils) {
        instance.logUtils = logUtils;
    }
}
