/*
 * Setters that write a home-activity provider and a PrefsStore into public fields of a
 * BorrowerContextPickerActivity.
 */
package app.auth;

import app.loans2.HomeActivityProvider;

import prefs.PrefsStore;

import com.ralmetia.auth.controllers.BorrowerContextPickerActivity;

public final class BorrowerContextPickerInjector {

    /**
     * The parameter loanActivityResolver is stored in the field myLoanActivityResolver.
     */
    public static void injectMyLoanActivityResolver(final BorrowerContextPickerActivity target, HomeActivityProvider loanActivityResolver) {
        target.myLoanActivityResolver = loanActivityResolver;
    }

    public static void injectPrefs(final BorrowerContextPickerActivity target, PrefsStore prefs) {
        target.prefs = prefs;
    }
}
