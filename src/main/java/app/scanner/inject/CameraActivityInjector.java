/*
 * Stores a DocumentScanner in the documentScanner field of a CameraActivity, overwriting any
 * previous one.
 */
package app.scanner.inject;

import com.ralmetia.scanner.controllers.CameraActivity;

import app.scan.DocumentScanner;

public final class CameraActivityInjector {
	public static void injectDocumentScanner(final CameraActivity injectedTarget, final DocumentScanner field) {
		injectedTarget.documentScanner = field;
	}
}
