/*
 * Stores a PermissionChecker in the userPermissions field of a MultiLoanChooser through one static
 * setter.
 */
package app.scanner.inject;

import com.ralmetia.scanner.controllers.MultiLoanChooser;

import app.session.PermissionChecker;

public final class MultiLoanChooserInjector {
	public static void injectUserPermissions(final MultiLoanChooser injectedTarget, final PermissionChecker field) {
		injectedTarget.userPermissions = field;
	}
}
