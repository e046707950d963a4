/*
 * A single static setter that stores a LoanAppsRepository in the repo field of a
 * LoanAppHistoryActivity.
 */
package app.loans.inject;

import com.ralmetia.loans.client.activities.LoanAppHistoryActivity;

import app.loans.LoanAppsRepository;

public final class LoanAppHistoryActivityInjector {
	public static void injectLoanRepository(final LoanAppHistoryActivity injectedTarget, final LoanAppsRepository field) {
		injectedTarget.repo = field;
	}
}
