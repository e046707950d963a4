/*
 * Gives a NewMyLoanActivity six collaborators: the application object, a NewLoanActionHandler, a
 * PermissionChecker, a PrefsStore, a SessionProfileRepository and the session storage. Each static
 * setter writes directly into one public field of the activity. The class itself keeps no state
 * and requires no call order.
 */
package app.loans.inject;

import prefs.PrefsStore;

import com.ralmetia.GlobalApplication;
import com.ralmetia.loans.client.activities.NewMyLoanActivity;

import app.session.PermissionChecker;
import app.session.SessionStorage;

import app.loans2.NewLoanActionHandler;

import app.contacts3.SessionProfileRepository;

public final class NewMyLoanActivityInjector {
	public static void injectApplication(final NewMyLoanActivity injectedTarget, final GlobalApplication field) {
		injectedTarget.app = field;
	}

	public static void injectNewLoanActionHandler(final NewMyLoanActivity injectedTarget, final NewLoanActionHandler field) {
		injectedTarget.newLoanActionHandler = field;
	}

	public static void injectPermissions(final NewMyLoanActivity injectedTarget, final PermissionChecker field) {
		injectedTarget.permissions = field;
	}

	/**
	 * The PrefsStore goes into the field prefs here, not prefsStore as in some sibling injectors.
	 */
	public static void injectPrefs(final NewMyLoanActivity injectedTarget, final PrefsStore field) {
		injectedTarget.prefs = field;
	}

	/**
	 * Stores the SessionProfileRepository in profileProvider.
	 */
	public static void injectProfileProvider(final NewMyLoanActivity injectedTarget, final SessionProfileRepository field) {
		injectedTarget.profileProvider = field;
	}

	public static void injectSessionStorage(final NewMyLoanActivity injectedTarget, final SessionStorage field) {
		injectedTarget.sessionStorage = field;
	}
}
