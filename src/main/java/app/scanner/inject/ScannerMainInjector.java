/*
 * Assigns four collaborators to a ScannerMain, each in its own public field: a
 * RedirectImageLoader, a PrefsStore, a SessionProfileRepository and a ScannerUtils. The setters
 * are independent assignments with no checks.
 */
package app.scanner.inject;

import prefs.PrefsStore;

import com.ralmetia.scanner.controllers.ScannerMain;
import com.ralmetia.scanner.utils.ScannerUtils;

import app.loans2.RedirectImageLoader;

import app.contacts3.SessionProfileRepository;

public final class ScannerMainInjector {
	/**
	 * The RedirectImageLoader is stored in the field named picassoUtils, and the method is named
	 * after that field rather than the type.
	 */
	public static void injectPicassoUtils(final ScannerMain injectedTarget, final RedirectImageLoader field) {
		injectedTarget.picassoUtils = field;
	}

	public static void injectPrefs(final ScannerMain injectedTarget, final PrefsStore field) {
		injectedTarget.prefs = field;
	}

	public static void injectProfileProvider(final ScannerMain injectedTarget, final SessionProfileRepository field) {
		injectedTarget.profileProvider = field;
	}

	public static void injectScannerUtils(final ScannerMain injectedTarget, final ScannerUtils field) {
		injectedTarget.scannerUtils = field;
	}
}
