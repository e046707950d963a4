/*
 * Writes a LoanAppsRepository and a MessageDisplay into fields of a DeleteLoanAppDialog. Each
 * method sets one field on its own, so the two can be called in either order.
 */
package app.ui.dialog;

import app.factories.MessageDisplay;

import app.loans.LoanAppsRepository;

import com.ralmetia.loans.client.dialogs.DeleteLoanAppDialog;

public final class DeleteLoanAppDialogInjector {
    public static void injectLoanAppsRepo(DeleteLoanAppDialog instance, LoanAppsRepository loanAppsRepo) {
        instance.loanAppsRepo = loanAppsRepo;
    }

    /**
     * The MessageDisplay is stored in toaster.
     */
    public static void injectToaster(DeleteLoanAppDialog instance, MessageDisplay toaster) {
        instance.toaster = toaster;
    }
}
