/*
 * Sets the session storage and the ApiClientManager on an EsignActivity. Each setter writes its
 * argument exactly as given, including null.
 */
package app.loans.inject;

import com.ralmetia.loans.client.activities.EsignActivity;

import app.session.SessionStorage;

import api.ApiClientManager;

public final class EsignActivityInjector {
	public static void injectSessionStorage(final EsignActivity injectedTarget, final SessionStorage field) {
		injectedTarget.sessionStorage = field;
	}

	public static void injectSnServiceProvider(final EsignActivity injectedTarget, final ApiClientManager field) {
		injectedTarget.snServiceProvider = field;
	}
}
