package app.ui.dialog;

import app.contacts3.ProfileSharer;

import app.loans2.LetterRepository;

import com.ralmetia.GlobalApplication;
import com.ralmetia.loans.client.dialogs.SendMessageDialog;

public final class SendMessageDialogInjector {
    /**
     * Writes the application field directly.
     */
    public static void injectApplication(SendMessageDialog instance, GlobalApplication application) {
        instance.appContext = application;
    }

    /**
     * The ProfileSharer goes into profileSharer.
     */
    public static void injectContactBook(SendMessageDialog instance, ProfileSharer contactBook) {
        instance.contactUtils = contactBook;
    }

    /**
     * The LetterRepository is stored in letterRepository.
     */
    public static void injectLoanSettings(SendMessageDialog instance, LetterRepository loanSettings) {
        instance.loanUtils = loanSettings;
    }
}
