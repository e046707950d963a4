/*
 * Assigns a LogUtils and an ApiClientManager to the logUtils and snServiceProvider fields of a
 * LoanMilestoneContactDialog. The two setters are independent and can be called in either order.
 */
package app.ui.dialog;

import api.ApiClientManager;

import app.stats.LogUtils;

import com.ralmetia.loans.client.dialogs.LoanMilestoneContactDialog;

public final class LoanMilestoneContactInjector {
    public static void injectLogUtils(LoanMilestoneContactDialog instance, LogUtils logUtils) {
        instance.logUtils = logUtils;
    }

    public static void injectSnServiceProvider(LoanMilestoneContactDialog instance, ApiClientManager snServiceProvider) {
        instance.snServiceProvider = snServiceProvider;
    }
}
