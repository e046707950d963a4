package app.ui.dialog;

import api.ApiClientManager;

import app.stats.LogUtils;

import com.ralmetia.loans.client.dialogs.LoanMilestoneContactDialog;

public final class LoanMilestoneContactInjector {
    /**
     * Stores the LogUtils in logUtils, replacing any previous value.
     */
    public static void injectLoanModel(LoanMilestoneContactDialog instance, LogUtils loanModel) {
        instance.logUtils = loanModel;
    }

    /**
     * The ApiClientManager lands in snServiceProvider.
     */
    public static void injectDocumentStore(LoanMilestoneContactDialog instance, ApiClientManager documentStore) {
        instance.snServiceProvider = documentStore;
    }
}
