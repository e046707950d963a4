/*
 * Writes five collaborators into public fields of a VOABouncerActivity: both repositories,
 * preferences, session storage and the ApiClientManager. Each static method is a single assignment
 * with no checks, and no method reads another's field, so they can run in any order.
 */
package app.loans.inject;

import prefs.PrefsStore;

import com.ralmetia.loans.client.activities.VOABouncerActivity;

import app.loans.LoanAppsRepository;

import app.session.SessionStorage;

import app.loans2.LetterRepository;

import api.ApiClientManager;

/**
 * Assigns VOABouncerActivity dependencies.
 */
public final class VOABouncerActivityInjector {
	public static void injectLoanAppsRepository(final VOABouncerActivity injectedTarget, final LoanAppsRepository field) {
		injectedTarget.loanAppsRepository = field;
	}

	public static void injectLetterRepository(final VOABouncerActivity injectedTarget, final LetterRepository field) {
		injectedTarget.letterRepository = field;
	}

	public static void injectPrefsStore(final VOABouncerActivity injectedTarget, final PrefsStore field) {
		injectedTarget.prefsStore = field;
	}

	public static void injectSessionStorage(final VOABouncerActivity injectedTarget, final SessionStorage field) {
		injectedTarget.sessionStorage = field;
	}

	/**
	 * The ApiClientManager is kept under snServiceProvider, the same field name used by the Esign,
	 * EmbeddedLoanApp, LoanDetailsV2 and LoanProgress injectors.
	 */
	public static void injectSnServiceProvider(final VOABouncerActivity injectedTarget, final ApiClientManager field) {
		injectedTarget.snServiceProvider = field;
	}
}
