/*
 * Stores a PermissionChecker in the userPermissions field of a ScannerBackFragment through one
 * static setter.
 */
package app.scanner.inject;

import com.ralmetia.scanner.controllers.ScannerBackFragment;

import app.session.PermissionChecker;

public final class ScannerBackFragmentInjector {
	public static void injectUserPermissions(final ScannerBackFragment injectedTarget, final PermissionChecker field) {
		injectedTarget.userPermissions = field;
	}
}
