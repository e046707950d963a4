/*
 * Setters that write a loan repository, an image loader, a PrefsStore and session utilities
 * straight into public fields of an ExpertChooserActivity, in any order.
 */
package app.auth;

import app.loans2.RedirectImageLoader;
import app.session.LoanRepository;
import session.SessionUtils;

import prefs.PrefsStore;

import com.ralmetia.auth.controllers.ExpertChooserActivity;

public final class ExpertChooserInjector {

    /**
     * Stores the loan repository in loanRepository.
     */
    public static void injectLoanRepository(final ExpertChooserActivity target, LoanRepository loanRepository) {
        target.loanRepository = loanRepository;
    }

    /**
     * The RedirectImageLoader parameter is named picasso but is stored in the picassoUtils field.
     */
    public static void injectPicassoUtils(final ExpertChooserActivity target, RedirectImageLoader picasso) {
        target.picassoUtils = picasso;
    }

    /**
     * Here a PrefsStore is stored under the field name config.
     */
    public static void injectConfig(final ExpertChooserActivity target, PrefsStore config) {
        target.config = config;
    }

    public static void injectSessionUtils(final ExpertChooserActivity target, SessionUtils sessionUtils) {
        target.sessionUtils = sessionUtils;
    }
}
