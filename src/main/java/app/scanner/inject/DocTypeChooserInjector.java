/*
 * Fills eight public fields of a DocTypeChooser: a CustomStringLoader, a ContactRepository2, a
 * DocRecommendationProvider, a LoanInteractor, letters, the session profile, session storage and a
 * PermissionChecker. Each static method is a single assignment, so a null argument is stored as is
 * and a second call replaces the first value. Nothing is shared between the methods, and the class
 * sets no order on them.
 */
package app.scanner.inject;

import com.ralmetia.scanner.controllers.DocTypeChooser;

import belnevik.CustomStringLoader;

import valvono.DocRecommendationProvider;

import app.session.PermissionChecker;
import app.session.SessionStorage;

import app.contacts2.ContactRepository2;

import app.loans2.LoanInteractor;
import app.loans2.LetterRepository;

import app.contacts3.SessionProfileRepository;

public final class DocTypeChooserInjector {
	/**
	 * The CustomStringLoader goes into the field named cRes.
	 */
	public static void injectCRes(final DocTypeChooser injectedTarget, final CustomStringLoader field) {
		injectedTarget.cRes = field;
	}

	public static void injectContactsRepository(final DocTypeChooser injectedTarget, final ContactRepository2 field) {
		injectedTarget.contactsRepository = field;
	}

	public static void injectDocRecommendationProvider(final DocTypeChooser injectedTarget, final DocRecommendationProvider field) {
		injectedTarget.docRecommendationProvider = field;
	}

	/**
	 * The LoanInteractor is stored under loanRequestUtils, the same field name used by the
	 * LoanListFragment and LoanDocFolderChooser injectors.
	 */
	public static void injectLoanRequestUtils(final DocTypeChooser injectedTarget, final LoanInteractor field) {
		injectedTarget.loanRequestUtils = field;
	}

	public static void injectLetterRepository(final DocTypeChooser injectedTarget, final LetterRepository field) {
		injectedTarget.letterRepository = field;
	}

	public static void injectProfileProvider(final DocTypeChooser injectedTarget, final SessionProfileRepository field) {
		injectedTarget.profileProvider = field;
	}

	public static void injectSessionStorage(final DocTypeChooser injectedTarget, final SessionStorage field) {
		injectedTarget.sessionStorage = field;
	}

	public static void injectUserPermissions(final DocTypeChooser injectedTarget, final PermissionChecker field) {
		injectedTarget.userPermissions = field;
	}
}
