package app.ui.dialog;

import app.loans.LoanRepository;

import app.loans2.LoanInteractor;

public final class ContainerSheetInjector {
    /**
     * Sets the loanInteractor field directly; calling again replaces the value.
     */
    public static void injectPrimary(DialogSheetBase instance, LoanInteractor primary) {
        instance.loanRequestUtils = primary;
    }

    /**
     * Sets the loanRepository field directly; order relative to injectPrimary does not matter.
     */
    public static void injectSecondary(DialogSheetBase instance, LoanRepository secondary) {
        instance.loansRepository = secondary;
    }
}
