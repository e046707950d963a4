/*
 * A single static setter that places a ScannerUtils into the scannerUtils field of a
 * DocReviewActivity.
 */
package app.scanner.inject;

import com.ralmetia.scanner.controllers.DocReviewActivity;
import com.ralmetia.scanner.utils.ScannerUtils;

public final class DocReviewActivityInjector {
	public static void injectScannerUtils(final DocReviewActivity injectedTarget, final ScannerUtils field) {
		injectedTarget.scannerUtils = field;
	}
}
