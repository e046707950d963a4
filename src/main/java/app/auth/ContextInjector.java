package app.auth;

import app.session.SessionUtils;

/**
 * Field setter for BorrowerContextPickerViewModel.
 */
public final class ContextInjector {

    public static void injectRepository(final BorrowerContextPickerViewModel target, SessionUtils sessionUtils) {
        target.sessionUtils = sessionUtils;
    }
}
