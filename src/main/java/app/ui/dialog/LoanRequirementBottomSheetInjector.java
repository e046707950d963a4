package app.ui.dialog;

import app.loans2.LetterRepository;

import app.session.PermissionChecker;

import app.stats.LogUtils;

import com.ralmetia.loans.client.dialogs.LoanRequirementBottomSheet;

import form.request.FormRequestRepository;

public final class LoanRequirementBottomSheetInjector {
    /**
     * The FormRequestRepository is stored in docUtils.
     */
    public static void injectRequirementChecker(LoanRequirementBottomSheet instance, FormRequestRepository requirementChecker) {
        instance.docUtils = requirementChecker;
    }

    /**
     * The LetterRepository goes into loanUtils.
     */
    public static void injectLoanSettings(LoanRequirementBottomSheet instance, LetterRepository loanSettings) {
        instance.loanUtils = loanSettings;
    }

    /**
     * The LogUtils goes into logUtils, replacing any earlier value.
     */
    public static void injectLoanModel(LoanRequirementBottomSheet instance, LogUtils loanModel) {
        instance.logUtils = loanModel;
    }

    /**
     * The PermissionChecker goes into userPermissions.
     */
    public static void injectUserProfile(LoanRequirementBottomSheet instance, PermissionChecker userProfile) {
        instance.userPermissions = userProfile;
    }
}
