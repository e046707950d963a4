/*
 * Supplies a LoanDetailsV2 with the application object, an EnvironmentManager and an
 * ApiClientManager. Each static method overwrites one public field and returns nothing, so callers
 * can run any of them again.
 */
package app.loans.inject;

import com.ralmetia.GlobalApplication;
import com.ralmetia.loans.client.activities.LoanDetailsV2;

import app.session.EnvironmentManager;

import api.ApiClientManager;

public final class LoanDetailsV2Injector {
	public static void injectApplication(final LoanDetailsV2 injectedTarget, final GlobalApplication field) {
		injectedTarget.app = field;
	}

	/**
	 * The EnvironmentManager is stored under envCache.
	 */
	public static void injectEnvCache(final LoanDetailsV2 injectedTarget, final EnvironmentManager field) {
		injectedTarget.envCache = field;
	}

	public static void injectSnServiceProvider(final LoanDetailsV2 injectedTarget, final ApiClientManager field) {
		injectedTarget.snServiceProvider = field;
	}
}
