/*
 * Writes a SessionUtils into the sessionUtils field of a BorrowerContextPickerViewModel, replacing
 * any earlier value.
 */
package app.auth;

import session.SessionUtils;

public final class ContextInjector {

    public static void injectSessionUtils(final BorrowerContextPickerViewModel target, SessionUtils sessionUtils) {
        target.sessionUtils = sessionUtils;
    }
}
