package app.auth;

import app.loans2.RedirectImageLoader;
import app.session.LoanRepository;
import session.SessionUtils;

import prefs.PrefsStore;

import com.ralmetia.auth.controllers.ExpertChooserActivity;

/**
 * Field setters for ExpertChooserActivity; each method only assigns its argument to the matching
 * field, with no null check.
 */
public final class ExpertChooserInjector {

    /**
     * The method name does not match what it sets: it stores the loan repository in expertCache.
     */
    public static void injectNavigator(final ExpertChooserActivity target, LoanRepository loanCache) {
        target.expertCache = loanCache;
    }

    /**
     * The parameter is a RedirectImageLoader, stored in the picassoUtils field.
     */
    public static void injectSession(final ExpertChooserActivity target, RedirectImageLoader picasso) {
        target.picassoUtils = picasso;
    }

    public static void injectAnalytics(final ExpertChooserActivity target, PrefsStore config) {
        target.config = config;
    }

    public static void injectRepository(final ExpertChooserActivity target, SessionUtils sessionUtils) {
        target.sessionUtils = sessionUtils;
    }
}
