/*
 * Each static method copies one dependency into the LoanAppBottomSheet field named after its
 * parameter. No method reads or checks another's field, so they can run in any order, and a null
 * argument is stored as given.
 */
package app.ui.dialog;

import app.factories.MessageDisplay;

import app.loans.LoanAppsRepository;

import app.loans2.LetterRepository;

import app.session.PermissionChecker;

import app.stats.LogUtils;

import com.ralmetia.loans.client.dialogs.LoanAppBottomSheet;

public final class LoanAppBottomSheetInjector {
    public static void injectLoanAppsRepo(LoanAppBottomSheet instance, LoanAppsRepository loanAppsRepo) {
        instance.loanAppsRepo = loanAppsRepo;
    }

    /**
     * A LetterRepository goes into the field called loanUtils.
     */
    public static void injectLoanUtils(LoanAppBottomSheet instance, LetterRepository loanUtils) {
        instance.loanUtils = loanUtils;
    }

    public static void injectLogUtils(LoanAppBottomSheet instance, LogUtils logUtils) {
        instance.logUtils = logUtils;
    }

    /**
     * The MessageDisplay is stored in toaster.
     */
    public static void injectToaster(LoanAppBottomSheet instance, MessageDisplay toaster) {
        instance.toaster = toaster;
    }

    public static void injectUserPermissions(LoanAppBottomSheet instance, PermissionChecker userPermissions) {
        instance.userPermissions = userPermissions;
    }
}
