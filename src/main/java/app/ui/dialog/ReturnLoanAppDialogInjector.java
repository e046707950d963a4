/*
 * Sets the application and repo fields of a ReturnLoanAppDialog from a GlobalApplication and a
 * LoanAppsRepository. Each method writes one field, independent of the other.
 */
package app.ui.dialog;

import app.loans.LoanAppsRepository;

import com.ralmetia.GlobalApplication;
import com.ralmetia.loans.client.dialogs.ReturnLoanAppDialog;

public final class ReturnLoanAppDialogInjector {
    public static void injectApplication(ReturnLoanAppDialog instance, GlobalApplication application) {
        instance.application = application;
    }

    /**
     * Stores the repository in repo, replacing any previous value.
     */
    public static void injectRepo(ReturnLoanAppDialog instance, LoanAppsRepository repo) {
        instance.repo = repo;
    }
}
