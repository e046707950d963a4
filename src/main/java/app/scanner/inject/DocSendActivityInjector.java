package app.scanner.inject;

import com.ralmetia.scanner.controllers.DocSendActivity;
import com.ralmetia.scanner.utils.ScannerUtils;

import valvono.BorrowerAddress;
import valvono.DocumentUploader;

import app.session.SessionStorage;

import app.contacts2.ContactRepository;

import app.loans2.AssignmentRepository;
import app.loans2.CryptoUtils;
import app.loans2.LetterRepository;

import app.contacts3.ContactHistory;
import app.contacts3.SessionProfileRepository;
import app.contacts3.ContactsActivityProvider;

import prefs.PrefsStore;

import progress.ProgressPublisher;

/**
 * Assigns DocSendActivity dependencies. Many of its field names do not match the types they hold,
 * so rely on the parameter type, not the field name. Each value is stored unchecked, and a
 * repeated call replaces it.
 */
public final class DocSendActivityInjector {
	public static void injectAssignmentRepository(final DocSendActivity injectedTarget, final AssignmentRepository field) {
		injectedTarget.assignmentRepository = field;
	}

	/**
	 * The field is named contactSelectionCache, but it holds a ContactHistory.
	 */
	public static void injectContactSelectionCache(final DocSendActivity injectedTarget, final ContactHistory field) {
		injectedTarget.contactSelectionCache = field;
	}

	public static void injectContactsRepository(final DocSendActivity injectedTarget, final ContactRepository field) {
		injectedTarget.contactsRepository = field;
	}

	/**
	 * The field is named contactsResolver, but it holds a ContactsActivityProvider.
	 */
	public static void injectContactsResolver(final DocSendActivity injectedTarget, final ContactsActivityProvider field) {
		injectedTarget.contactsResolver = field;
	}

	public static void injectCryptoUtils(final DocSendActivity injectedTarget, final CryptoUtils field) {
		injectedTarget.cryptoUtils = field;
	}

	/**
	 * The field is named docsDatabase, but it holds a BorrowerAddress.
	 */
	public static void injectDocsDatabase(final DocSendActivity injectedTarget, final BorrowerAddress field) {
		injectedTarget.docsDatabase = field;
	}

	/**
	 * The field is named loanUtils, but it holds a LetterRepository.
	 */
	public static void injectLoanUtils(final DocSendActivity injectedTarget, final LetterRepository field) {
		injectedTarget.loanUtils = field;
	}

	public static void injectPrefs(final DocSendActivity injectedTarget, final PrefsStore field) {
		injectedTarget.prefs = field;
	}

	public static void injectSessionProfileRepository(final DocSendActivity injectedTarget, final SessionProfileRepository field) {
		injectedTarget.sessionProfileRepository = field;
	}

	/**
	 * The field is named progressStream, but it holds a ProgressPublisher.
	 */
	public static void injectProgressStream(final DocSendActivity injectedTarget, final ProgressPublisher field) {
		injectedTarget.progressStream = field;
	}

	public static void injectScannerUtils(final DocSendActivity injectedTarget, final ScannerUtils field) {
		injectedTarget.scannerUtils = field;
	}

	/**
	 * The field is named sessionManager, but it holds a SessionStorage.
	 */
	public static void injectSessionManager(final DocSendActivity injectedTarget, final SessionStorage field) {
		injectedTarget.sessionManager = field;
	}

	/**
	 * The field is named transporter, but it holds the DocumentUploader.
	 */
	public static void injectTransporter(final DocSendActivity injectedTarget, final DocumentUploader field) {
		injectedTarget.transporter = field;
	}
}
