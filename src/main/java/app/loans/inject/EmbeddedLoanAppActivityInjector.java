/*
 * Fills five public fields of an EmbeddedLoanAppActivity, one static setter each. Nothing here is
 * shared between calls, so the caller decides the order and whether every field gets set.
 */
package app.loans.inject;

import prefs.PrefsStore;

import com.ralmetia.loans.client.activities.EmbeddedLoanAppActivity;

import app.loans.LoanAppsRepository;

import app.session.SessionStorage;

import app.loans2.HomeActivityProvider;

import api.ApiClientManager;

public final class EmbeddedLoanAppActivityInjector {
	public static void injectLoanAppsRepo(final EmbeddedLoanAppActivity injectedTarget, final LoanAppsRepository field) {
		injectedTarget.loanAppsRepo = field;
	}

	/**
	 * The HomeActivityProvider lands in the field named myLoanActivityResolver.
	 */
	public static void injectMyLoanActivityResolver(final EmbeddedLoanAppActivity injectedTarget, final HomeActivityProvider field) {
		injectedTarget.myLoanActivityResolver = field;
	}

	public static void injectPrefs(final EmbeddedLoanAppActivity injectedTarget, final PrefsStore field) {
		injectedTarget.prefs = field;
	}

	public static void injectSessionStorage(final EmbeddedLoanAppActivity injectedTarget, final SessionStorage field) {
		injectedTarget.sessionStorage = field;
	}

	/**
	 * The ApiClientManager goes into snServiceProvider. The field must stay public because this
	 * class lives in a different package from the activity.
	 */
	public static void injectSnServiceProvider(final EmbeddedLoanAppActivity injectedTarget, final ApiClientManager field) {
		injectedTarget.snServiceProvider = field;
	}
}
