/*
 * Copies two collaborators into public fields of an AppraisalsActivity, one static method per
 * field, with no state held here.
 */
package app.loans.inject;

import prefs.PrefsStore;

import com.ralmetia.loans.client.activities.AppraisalsActivity;

import app.loans2.LetterRepository;

public final class AppraisalsActivityInjector {
	/**
	 * Stores the LetterRepository in the field named loanUtils, overwriting any earlier value.
	 */
	public static void injectLoanUtils(final AppraisalsActivity injectedTarget, final LetterRepository field) {
		injectedTarget.loanUtils = field;
	}

	public static void injectPrefsStore(final AppraisalsActivity injectedTarget, final PrefsStore field) {
		injectedTarget.prefsStore = field;
	}
}
