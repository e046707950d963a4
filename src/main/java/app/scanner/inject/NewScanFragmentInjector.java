/*
 * Gives a NewScanFragment its PrefsStore and ScannerUtils, the same pair of fields and types that
 * the crop and abstract scanner injectors set.
 */
package app.scanner.inject;

import prefs.PrefsStore;

import com.ralmetia.scanner.controllers.NewScanFragment;
import com.ralmetia.scanner.utils.ScannerUtils;

public final class NewScanFragmentInjector {
	public static void injectPrefs(final NewScanFragment injectedTarget, final PrefsStore field) {
		injectedTarget.prefs = field;
	}

	public static void injectScannerUtils(final NewScanFragment injectedTarget, final ScannerUtils field) {
		injectedTarget.scannerUtils = field;
	}
}
