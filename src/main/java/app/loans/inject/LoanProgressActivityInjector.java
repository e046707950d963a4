/*
 * Puts a LetterRepository into loanUtils and an ApiClientManager into snServiceProvider on a
 * LoanProgressActivity, each by a separate static assignment.
 */
package app.loans.inject;

import com.ralmetia.loans.client.activities.LoanProgressActivity;

import app.loans2.LetterRepository;

import api.ApiClientManager;

public final class LoanProgressActivityInjector {
	public static void injectLoanUtils(final LoanProgressActivity injectedTarget, final LetterRepository field) {
		injectedTarget.loanUtils = field;
	}

	public static void injectSnServiceProvider(final LoanProgressActivity injectedTarget, final ApiClientManager field) {
		injectedTarget.snServiceProvider = field;
	}
}
