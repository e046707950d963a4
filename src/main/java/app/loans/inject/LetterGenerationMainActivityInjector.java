/*
 * Gives a LetterGenerationMainActivity its LetterRepository and SessionProfileRepository through
 * two static setters that touch nothing but the matching public field.
 */
package app.loans.inject;

import com.ralmetia.loans.client.activities.LetterGenerationMainActivity;

import app.loans2.LetterRepository;

import app.contacts3.SessionProfileRepository;

public final class LetterGenerationMainActivityInjector {
	/**
	 * The LetterRepository is kept in loanUtils rather than in a field named after its type.
	 */
	public static void injectLoanUtils(final LetterGenerationMainActivity injectedTarget, final LetterRepository field) {
		injectedTarget.loanUtils = field;
	}

	public static void injectProfileProvider(final LetterGenerationMainActivity injectedTarget, final SessionProfileRepository field) {
		injectedTarget.profileProvider = field;
	}
}
