/*
 * Sets the PrefsStore and the LoanOrderManager on a VOAViewerActivity.
 */
package app.loans.inject;

import prefs.PrefsStore;

import com.ralmetia.loans.client.activities.VOAViewerActivity;

import app.loans2.LoanOrderManager;

public final class VOAViewerActivityInjector {
	public static void injectPrefs(final VOAViewerActivity injectedTarget, final PrefsStore field) {
		injectedTarget.prefsStore = field;
	}

	/**
	 * The LoanOrderManager is written to voaUtils, despite the method's name.
	 */
	public static void injectLoanOrderManager(final VOAViewerActivity injectedTarget, final LoanOrderManager field) {
		injectedTarget.voaUtils = field;
	}
}
