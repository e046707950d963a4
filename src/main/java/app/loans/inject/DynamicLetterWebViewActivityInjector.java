/*
 * Writes the application object and the session storage into public fields of a
 * DynamicLetterWebViewActivity. The two static setters are independent, so either may run first or
 * be left out.
 */
package app.loans.inject;

import com.ralmetia.GlobalApplication;
import com.ralmetia.loans.client.activities.DynamicLetterWebViewActivity;

import app.session.SessionStorage;

public final class DynamicLetterWebViewActivityInjector {
	public static void injectApplication(final DynamicLetterWebViewActivity injectedTarget, final GlobalApplication field) {
		injectedTarget.app = field;
	}

	public static void injectSessionStorage(final DynamicLetterWebViewActivity injectedTarget, final SessionStorage field) {
		injectedTarget.sessionStorage = field;
	}
}
