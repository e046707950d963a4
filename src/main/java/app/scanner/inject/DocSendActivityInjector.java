/*
 * Supplies a DocSendActivity with thirteen collaborators: assignments, contacts, contact history,
 * the contacts activity provider, CryptoUtils, the borrower address, letters, preferences, the
 * session profile, progress publishing, ScannerUtils, session storage and document upload. Each
 * static method writes one public field on the target and does nothing else. The methods therefore
 * share no state, and any subset may be called in any order. The target's fields must stay public,
 * since this class sits in a separate package from the activity.
 */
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
 * Assigns DocSendActivity dependencies. Each value is stored unchecked, and a repeated call
 * replaces it.
 */
public final class DocSendActivityInjector {
	public static void injectAssignmentRepository(final DocSendActivity injectedTarget, final AssignmentRepository field) {
		injectedTarget.assignmentRepository = field;
	}

	public static void injectContactHistory(final DocSendActivity injectedTarget, final ContactHistory field) {
		injectedTarget.contactHistory = field;
	}

	/**
	 * This ContactRepository comes from app.contacts2 and is a different type from the
	 * ContactRepository2 taken by the DocTypeChooser and LoanDocFolderChooser injectors.
	 */
	public static void injectContactsRepository(final DocSendActivity injectedTarget, final ContactRepository field) {
		injectedTarget.contactsRepository = field;
	}

	/**
	 * A ContactsActivityProvider is kept in contactsActivityResolver.
	 */
	public static void injectContactsActivityResolver(final DocSendActivity injectedTarget, final ContactsActivityProvider field) {
		injectedTarget.contactsActivityResolver = field;
	}

	public static void injectCryptoUtils(final DocSendActivity injectedTarget, final CryptoUtils field) {
		injectedTarget.cryptoUtils = field;
	}

	public static void injectBorrowerAddress(final DocSendActivity injectedTarget, final BorrowerAddress field) {
		injectedTarget.borrowerAddress = field;
	}

	public static void injectLetterRepository(final DocSendActivity injectedTarget, final LetterRepository field) {
		injectedTarget.letterRepository = field;
	}

	public static void injectPrefs(final DocSendActivity injectedTarget, final PrefsStore field) {
		injectedTarget.prefs = field;
	}

	public static void injectSessionProfileRepository(final DocSendActivity injectedTarget, final SessionProfileRepository field) {
		injectedTarget.sessionProfileRepository = field;
	}

	/**
	 * The ProgressPublisher is stored in the field named progressStream.
	 */
	public static void injectProgressStream(final DocSendActivity injectedTarget, final ProgressPublisher field) {
		injectedTarget.progressStream = field;
	}

	public static void injectScannerUtils(final DocSendActivity injectedTarget, final ScannerUtils field) {
		injectedTarget.scannerUtils = field;
	}

	public static void injectSessionStorage(final DocSendActivity injectedTarget, final SessionStorage field) {
		injectedTarget.sessionStorage = field;
	}

	public static void injectDocumentUploader(final DocSendActivity injectedTarget, final DocumentUploader field) {
		injectedTarget.documentUploader = field;
	}
}
