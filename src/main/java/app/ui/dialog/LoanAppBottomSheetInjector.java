package app.ui.dialog;

import app.factories.MessageDisplay;

import app.loans.LoanAppsRepository;

import app.loans2.LetterRepository;

import app.session.PermissionChecker;

import app.stats.LogUtils;

import com.ralmetia.loans.client.dialogs.LoanAppBottomSheet;

public final class LoanAppBottomSheetInjector {
    /**
     * Each method writes a single field; none checks for null.
     */
    public static void injectLoanRepository(LoanAppBottomSheet instance, LoanAppsRepository loanRepository) {
        instance.loanAppsRepo = loanRepository;
    }

    /**
     * The LetterRepository goes into loanUtils.
     */
    public static void injectLoanSettings(LoanAppBottomSheet instance, LetterRepository loanSettings) {
        instance.loanUtils = loanSettings;
    }

    public static void injectLoanModel(LoanAppBottomSheet instance, LogUtils loanModel) {
        instance.logUtils = loanModel;
    }

    /**
     * The MessageDisplay is stored in the field named featureFlags.
     */
    public static void injectApiClient(LoanAppBottomSheet instance, MessageDisplay apiClient) {
        instance.featureFlags = apiClient;
    }

    /**
     * The PermissionChecker goes into userPermissions.
     */
    public static void injectUserProfile(LoanAppBottomSheet instance, PermissionChecker userProfile) {
        instance.userPermissions = userProfile;
    }
}
