/*
 * Hands a LoanListActivity four collaborators, each through its own static setter that writes one
 * public field: a LoanAppsRepository, a LetterRepository, a PrefsStore and a
 * SessionProfileRepository. The class holds no state, so the setters can be called in any order
 * and repeated.
 */
package app.loans.inject;

import prefs.PrefsStore;

import com.ralmetia.loans.client.activities.LoanListActivity;

import app.loans.LoanAppsRepository;

import app.loans2.LetterRepository;

import app.contacts3.SessionProfileRepository;

public final class LoanListActivityInjector {
	public static void injectLoanAppsRepo(final LoanListActivity injectedTarget, final LoanAppsRepository field) {
		injectedTarget.loanAppsRepo = field;
	}

	public static void injectLetterRepository(final LoanListActivity injectedTarget, final LetterRepository field) {
		injectedTarget.letterRepository = field;
	}

	public static void injectPrefsStore(final LoanListActivity injectedTarget, final PrefsStore field) {
		injectedTarget.prefsStore = field;
	}

	/**
	 * The SessionProfileRepository ends up in profileProvider.
	 */
	public static void injectProfileProvider(final LoanListActivity injectedTarget, final SessionProfileRepository field) {
		injectedTarget.profileProvider = field;
	}
}
