/*
 * Assigns a PasscodeUtils, a PrefsStore and a LoanAppsRepository to a LoanAppDetailsActivity, one
 * public field per static method, with no checks on the values.
 */
package app.loans.inject;

import prefs.PrefsStore;

import com.ralmetia.auth.utils.PasscodeUtils;
import com.ralmetia.loans.client.activities.LoanAppDetailsActivity;

import app.loans.LoanAppsRepository;

public final class LoanAppDetailsActivityInjector {
	public static void injectPasscodeUtils(final LoanAppDetailsActivity injectedTarget, final PasscodeUtils field) {
		injectedTarget.passcodeUtils = field;
	}

	public static void injectPrefsStore(final LoanAppDetailsActivity injectedTarget, final PrefsStore field) {
		injectedTarget.prefsStore = field;
	}

	/**
	 * The method name says LoanRepository, but it stores a LoanAppsRepository in the field repo.
	 */
	public static void injectLoanRepository(final LoanAppDetailsActivity injectedTarget, final LoanAppsRepository field) {
		injectedTarget.repo = field;
	}
}
