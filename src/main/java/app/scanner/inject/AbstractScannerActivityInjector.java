/*
 * Assigns a PrefsStore to prefs and a ScannerUtils to scannerUtils on an AbstractScannerActivity.
 * Because the parameter type is that class, instances of its subclasses are accepted too.
 */
package app.scanner.inject;

import prefs.PrefsStore;

import com.ralmetia.scanner.controllers.AbstractScannerActivity;
import com.ralmetia.scanner.utils.ScannerUtils;

public final class AbstractScannerActivityInjector {
	public static void injectPrefs(final AbstractScannerActivity injectedTarget, final PrefsStore field) {
		injectedTarget.prefs = field;
	}

	public static void injectScannerUtils(final AbstractScannerActivity injectedTarget, final ScannerUtils field) {
		injectedTarget.scannerUtils = field;
	}
}
