/*
 * Copies four dependencies into fields of a LoanRequirementBottomSheet, with one static method per
 * field. None depends on another, so the order is free and repeat calls overwrite.
 */
package app.ui.dialog;

import app.loans2.LetterRepository;

import app.session.PermissionChecker;

import app.stats.LogUtils;

import com.ralmetia.loans.client.dialogs.LoanRequirementBottomSheet;

import form.request.FormRequestRepository;

public final class LoanRequirementBottomSheetInjector {
    /**
     * A FormRequestRepository is stored under the name docUtils.
     */
    public static void injectDocUtils(LoanRequirementBottomSheet instance, FormRequestRepository docUtils) {
        instance.docUtils = docUtils;
    }

    /**
     * The LetterRepository is stored in loanUtils.
     */
    public static void injectLoanUtils(LoanRequirementBottomSheet instance, LetterRepository loanUtils) {
        instance.loanUtils = loanUtils;
    }

    public static void injectLogUtils(LoanRequirementBottomSheet instance, LogUtils logUtils) {
        instance.logUtils = logUtils;
    }

    public static void injectUserPermissions(LoanRequirementBottomSheet instance, PermissionChecker userPermissions) {
        instance.userPermissions = userPermissions;
    }
}
