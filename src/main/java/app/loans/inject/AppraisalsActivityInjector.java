package app.loans.inject;

import prefs.PrefsStore;

import com.ralmetia.loans.client.activities.AppraisalsActivity;

import app.loans2.LetterRepository;

/**
 * Assigns AppraisalsActivity dependencies directly. The argument is stored unchanged, including
 * null.
 */
public final class AppraisalsActivityInjector {
	public static void injectLoanUtils(final AppraisalsActivity injectedTarget, final LetterRepository field) {
		injectedTarget.loanUtils = field;
	}

	/**
	 * The field is named sessionHelper, but it holds the PrefsStore.
	 */
	public static void injectSessionHelper(final AppraisalsActivity injectedTarget, final PrefsStore field) {
		injectedTarget.sessionHelper = field;
	}
}
