/*
 * Writes a PrefsStore and a ScannerUtils into a CropActivity's prefs and scannerUtils fields, each
 * through an independent static method.
 */
package app.scanner.inject;

import prefs.PrefsStore;

import com.ralmetia.scanner.controllers.CropActivity;
import com.ralmetia.scanner.utils.ScannerUtils;

public final class CropActivityInjector {
	public static void injectPrefs(final CropActivity injectedTarget, final PrefsStore field) {
		injectedTarget.prefs = field;
	}

	public static void injectScannerUtils(final CropActivity injectedTarget, final ScannerUtils field) {
		injectedTarget.scannerUtils = field;
	}
}
