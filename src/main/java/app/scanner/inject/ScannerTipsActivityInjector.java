/*
 * One static setter writes a PrefsStore into the prefs field of a ScannerTipsActivity, replacing
 * any earlier value.
 */
package app.scanner.inject;

import prefs.PrefsStore;

import com.ralmetia.scanner.controllers.ScannerTipsActivity;

public final class ScannerTipsActivityInjector {
	public static void injectPrefs(final ScannerTipsActivity injectedTarget, final PrefsStore field) {
		injectedTarget.prefs = field;
	}
}
