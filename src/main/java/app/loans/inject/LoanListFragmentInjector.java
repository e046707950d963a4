/*
 * Sets nine public fields of a LoanListFragment: loan applications, a FiltersCache and a
 * LoanFiltersRepo, a LoanInteractor, letters, paged history, permissions, preferences and the
 * session profile. Every static method is one assignment with no validation, so a null argument
 * leaves the fragment with a null field. The class keeps nothing between calls and imposes no
 * order among the setters.
 */
package app.loans.inject;

import prefs.PrefsStore;

import com.ralmetia.loans.client.activities.LoanListFragment;

import app.loans.LoanAppsRepository;
import app.loans.PagedLoansHistory;

import app.session.PermissionChecker;

import app.loans2.FiltersCache;
import app.loans2.LetterRepository;
import app.loans2.LoanFiltersRepo;
import app.loans2.LoanInteractor;

import app.contacts3.SessionProfileRepository;

public final class LoanListFragmentInjector {
	public static void injectLoanAppsRepository(final LoanListFragment injectedTarget, final LoanAppsRepository field) {
		injectedTarget.loanAppsRepository = field;
	}

	public static void injectFiltersCache(final LoanListFragment injectedTarget, final FiltersCache field) {
		injectedTarget.filtersCache = field;
	}

	public static void injectLoanFiltersRepo(final LoanListFragment injectedTarget, final LoanFiltersRepo field) {
		injectedTarget.loanFiltersRepo = field;
	}

	/**
	 * A LoanInteractor is stored in the field named loanRequestUtils.
	 */
	public static void injectLoanRequestUtils(final LoanListFragment injectedTarget, final LoanInteractor field) {
		injectedTarget.loanRequestUtils = field;
	}

	public static void injectLetterRepository(final LoanListFragment injectedTarget, final LetterRepository field) {
		injectedTarget.letterRepository = field;
	}

	/**
	 * PagedLoansHistory comes from package app.loans, unlike the app.loans2 filter and letter
	 * types above.
	 */
	public static void injectPagedLoansHistory(final LoanListFragment injectedTarget, final PagedLoansHistory field) {
		injectedTarget.pagedLoansHistory = field;
	}

	public static void injectPermissions(final LoanListFragment injectedTarget, final PermissionChecker field) {
		injectedTarget.permissions = field;
	}

	public static void injectPrefsStore(final LoanListFragment injectedTarget, final PrefsStore field) {
		injectedTarget.prefsStore = field;
	}

	/**
	 * The SessionProfileRepository goes into userProfileRepository, while several other injectors
	 * in this package put the same type into profileProvider.
	 */
	public static void injectUserProfileRepository(final LoanListFragment injectedTarget, final SessionProfileRepository field) {
		injectedTarget.userProfileRepository = field;
	}
}
