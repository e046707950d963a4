package app.ui.dialog;

import app.session.PermissionChecker;

import com.ralmetia.loans.client.dialogs.AdditionalBorrowersBottomSheet;

public final class AdditionalBorrowersInjector {
    /**
     * Only dependency this sheet receives here; it is written into userPermissions.
     */
    public static void injectUserProfile(AdditionalBorrowersBottomSheet instance, PermissionChecker userProfile) {
        instance.userPermissions = userProfile;
    }
}
