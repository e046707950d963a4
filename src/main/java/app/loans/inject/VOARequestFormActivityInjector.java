/*
 * Sets a VOARequestFormActivity's loanUtils to a LetterRepository and its voaUtils to a
 * LoanOrderManager, one static assignment per field.
 */
package app.loans.inject;

import com.ralmetia.loans.client.activities.VOARequestFormActivity;

import app.loans2.LoanOrderManager;
import app.loans2.LetterRepository;

public final class VOARequestFormActivityInjector {
	public static void injectLoanUtils(final VOARequestFormActivity injectedTarget, final LetterRepository field) {
		injectedTarget.loanUtils = field;
	}

	public static void injectVoaUtils(final VOARequestFormActivity injectedTarget, final LoanOrderManager field) {
		injectedTarget.voaUtils = field;
	}
}
