package app.ui.dialog;

import app.factories.MessageDisplay;

import app.loans.LoanAppsRepository;

import com.ralmetia.loans.client.dialogs.DeleteLoanAppDialog;

public final class DeleteLoanAppDialogInjector {
    /**
     * Stores the repository in loanAppsRepo.
     */
    public static void injectLoanRepository(DeleteLoanAppDialog instance, LoanAppsRepository loanRepository) {
        instance.loanAppsRepo = loanRepository;
    }

    /**
     * The MessageDisplay is stored in the field named toaster.
     */
    public static void injectApiClient(DeleteLoanAppDialog instance, MessageDisplay apiClient) {
        instance.toaster = apiClient;
    }
}
