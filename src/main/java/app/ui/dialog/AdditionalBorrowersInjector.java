/*
 * Sets the userPermissions field of an AdditionalBorrowersBottomSheet to the given
 * PermissionChecker. A later call replaces the earlier value.
 */
package app.ui.dialog;

import app.session.PermissionChecker;

import com.ralmetia.loans.client.dialogs.AdditionalBorrowersBottomSheet;

public final class AdditionalBorrowersInjector {
    public static void injectUserPermissions(AdditionalBorrowersBottomSheet instance, PermissionChecker userPermissions) {
        instance.userPermissions = userPermissions;
    }
}
