package app.loans.inject;

import prefs.PrefsStore;

import com.ralmetia.loans.client.activities.VOABouncerActivity;

import app.loans.LoanAppsRepository;

import app.session.SessionStorage;

import app.loans2.LetterRepository;

import api.ApiClientManager;

/**
 * Assigns VOABouncerActivity dependencies. Several of its field names differ from the types they
 * hold, so go by the parameter type.
 */
public final class VOABouncerActivityInjector {
	/**
	 * The field is named bouncerLinkHandler, but it holds a LoanAppsRepository.
	 */
	public static void injectBouncerLinkHandler(final VOABouncerActivity injectedTarget, final LoanAppsRepository field) {
		injectedTarget.bouncerLinkHander = field;
	}

	/**
	 * The field is named voaRepository, but it holds a LetterRepository.
	 */
	public static void injectVoaRepository(final VOABouncerActivity injectedTarget, final LetterRepository field) {
		injectedTarget.voaRepository = field;
	}

	/**
	 * The field is named analyticsTracker, but it holds the PrefsStore.
	 */
	public static void injectAnalyticsTracker(final VOABouncerActivity injectedTarget, final PrefsStore field) {
		injectedTarget.analyticsTracker = field;
	}

	/**
	 * The field is named configStore, but it holds a SessionStorage.
	 */
	public static void injectConfigStore(final VOABouncerActivity injectedTarget, final SessionStorage field) {
		injectedTarget.configStore = field;
	}

	public static void injectSnServiceProvider(final VOABouncerActivity injectedTarget, final ApiClientManager field) {
		injectedTarget.snServiceProvider = field;
	}
}
