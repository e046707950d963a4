package app.ui.dialog;

import app.loans.LoanRepository;

import app.loans2.LoanInteractor;

public final class ContainerSheetInjector {
    /**
     * Sets the loanRequestUtils field directly; calling again replaces the value.
     */
    public static void injectLoanRequestUtils(DialogSheetBase instance, LoanInteractor loanRequestUtils) {
        instance.loanRequestUtils = loanRequestUtils;
    }

    /**
     * Sets the loansRepository field directly; order relative to injectLoanRequestUtils does not matter.
     */
    public static void injectLoansRepository(DialogSheetBase instance, LoanRepository loansRepository) {
        instance.loansRepository = loansRepository;
    }
}
