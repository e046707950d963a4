/*
 * A single static setter that places a ScannerUtils into the scannerUtils field of a
 * DocListActivity.
 */
package app.scanner.inject;

import com.ralmetia.scanner.controllers.DocListActivity;
import com.ralmetia.scanner.utils.ScannerUtils;

public final class DocListActivityInjector {
	public static void injectScannerUtils(final DocListActivity injectedTarget, final ScannerUtils field) {
		injectedTarget.scannerUtils = field;
	}
}
