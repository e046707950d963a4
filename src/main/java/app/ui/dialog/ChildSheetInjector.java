package app.ui.dialog;

import app.loans.LoanRepository;

import app.loans2.LoanInteractor;

public final class ChildSheetInjector {
    /**
     * Sets loanInteractor on the host, replacing any earlier value.
     */
    public static void injectPrimary(DialogSheetHost instance, LoanInteractor primary) {
        instance.loanRequestUtils = primary;
    }

    /**
     * Sets loanRepository on the host; independent of injectPrimary.
     */
    public static void injectSecondary(DialogSheetHost instance, LoanRepository secondary) {
        instance.loansRepository = secondary;
    }
}
