/*
 * Assigns six collaborators to a LoanDocFolderChooser: the application object, a
 * CustomStringLoader, a ContactRepository2, a LoanInteractor, session storage and a
 * PermissionChecker. This set overlaps heavily with what DocTypeChooser receives. The setters here
 * add the application object and leave out letters, profile and recommendations. Each method is
 * one field write with no return value.
 */
package app.scanner.inject;

import com.ralmetia.GlobalApplication;
import com.ralmetia.scanner.controllers.LoanDocFolderChooser;

import belnevik.CustomStringLoader;

import app.session.PermissionChecker;
import app.session.SessionStorage;

import app.contacts2.ContactRepository2;

import app.loans2.LoanInteractor;

public final class LoanDocFolderChooserInjector {
	public static void injectApplication(final LoanDocFolderChooser injectedTarget, final GlobalApplication field) {
		injectedTarget.app = field;
	}

	public static void injectCRes(final LoanDocFolderChooser injectedTarget, final CustomStringLoader field) {
		injectedTarget.cRes = field;
	}

	public static void injectContactsRepository(final LoanDocFolderChooser injectedTarget, final ContactRepository2 field) {
		injectedTarget.contactsRepository = field;
	}

	public static void injectLoanRequestUtils(final LoanDocFolderChooser injectedTarget, final LoanInteractor field) {
		injectedTarget.loanRequestUtils = field;
	}

	public static void injectSessionStorage(final LoanDocFolderChooser injectedTarget, final SessionStorage field) {
		injectedTarget.sessionStorage = field;
	}

	public static void injectUserPermissions(final LoanDocFolderChooser injectedTarget, final PermissionChecker field) {
		injectedTarget.userPermissions = field;
	}
}
