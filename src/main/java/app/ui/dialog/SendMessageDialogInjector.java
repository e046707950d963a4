package app.ui.dialog;

import app.contacts3.ProfileSharer;

import app.loans2.LetterRepository;

import com.ralmetia.GlobalApplication;
import com.ralmetia.loans.client.dialogs.SendMessageDialog;

public final class SendMessageDialogInjector {
    /**
     * Writes the appContext field directly.
     */
    public static void injectAppContext(SendMessageDialog instance, GlobalApplication appContext) {
        instance.appContext = appContext;
    }

    /**
     * The ProfileSharer goes into contactUtils.
     */
    public static void injectContactUtils(SendMessageDialog instance, ProfileSharer contactUtils) {
        instance.contactUtils = contactUtils;
    }

    /**
     * The LetterRepository is stored in loanUtils.
     */
    public static void injectLoanUtils(SendMessageDialog instance, LetterRepository loanUtils) {
        instance.loanUtils = loanUtils;
    }
}
