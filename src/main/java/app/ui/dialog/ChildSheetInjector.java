package app.ui.dialog;

import app.loans.LoanRepository;

import app.loans2.LoanInteractor;

public final class ChildSheetInjector {
    /**
     * Sets loanRequestUtils on the host, replacing any earlier value.
     */
    public static void injectLoanRequestUtils(DialogSheetHost instance, LoanInteractor loanRequestUtils) {
        instance.loanRequestUtils = loanRequestUtils;
    }

    /**
     * Sets loansRepository on the host; independent of injectLoanRequestUtils.
     */
    public static void injectLoansRepository(DialogSheetHost instance, LoanRepository loansRepository) {
        instance.loansRepository = loansRepository;
    }
}
