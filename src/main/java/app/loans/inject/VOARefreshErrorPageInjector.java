/*
 * Stores a LoanOrderManager in the voaUtils field of a VOARefreshErrorPage through one static
 * setter.
 */
package app.loans.inject;

import com.ralmetia.loans.client.activities.VOARefreshErrorPage;

import app.loans2.LoanOrderManager;

public final class VOARefreshErrorPageInjector {
	public static void injectVoaUtils(final VOARefreshErrorPage injectedTarget, final LoanOrderManager field) {
		injectedTarget.voaUtils = field;
	}
}
