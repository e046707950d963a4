/*
 * Wires a HomeActivity by writing each of its collaborators into a field. Most setters store the
 * given object as it is, but two work with javax.inject.Provider. One keeps an AppDataUpdater
 * Provider so the activity can fetch the updater later. The other wraps a SessionService Provider
 * in a lambda, so the session utilities are looked up only when the field is used. All setters are
 * independent and may run in any order.
 */
package app.contacts;

import com.ralmetia.contacts.controllers.HomeActivity;

import prefs.PrefsStore;
import belnevik.CustomStringLoader;
import app.contacts3.HomeCardsPresenter;
import app.contacts3.LinkRepository;
import app.contacts3.SessionProfileRepository;
import app.loans2.AppDataUpdater;
import app.loans2.HomeActivityProvider;
import app.loans2.KeyedCache;
import app.loans2.RedirectImageLoader;
import app.loans2.ScreenshotManager;
import app.loans2.ShortcutHelper;
import app.session.SessionService;
import survey.NpsPrompter;
import javax.inject.Provider;

public final class HomeActivityInjector {
    public static void injectHomeActivityDependencyOne(HomeActivity instance, CustomStringLoader homeActivityDependencyOne) {
        instance.appUtils = homeActivityDependencyOne;
    }

    public static void injectHomeActivityDependencyTwo(HomeActivity instance, HomeCardsPresenter homeActivityDependencyTwo) {
        instance.homeUtils = homeActivityDependencyTwo;
    }

    public static void injectHomeActivityDependencyThree(HomeActivity instance, LinkRepository homeActivityDependencyThree) {
        instance.linkUtils = homeActivityDependencyThree;
    }

    public static void injectHomeActivityDependencyFour(HomeActivity instance, KeyedCache homeActivityDependencyFour) {
        // A KeyedCache is stored in the field called trackingUtils.
        instance.trackingUtils = homeActivityDependencyFour;
    }

    public static void injectHomeActivityProviderOne(HomeActivity instance, HomeActivityProvider homeActivityProvider) {
        // HomeActivityProvider arrives as an instance and is stored directly; despite its name, no
        // Provider.get() call happens here.
        instance.myLoanActivityResolver = homeActivityProvider;
    }

    public static void injectHomeActivityDependencyFive(HomeActivity instance, RedirectImageLoader homeActivityDependencyFive) {
        instance.picassoUtils = homeActivityDependencyFive;
    }

    public static void injectHomeActivityDependencySix(HomeActivity instance, PrefsStore homeActivityDependencySix) {
        instance.prefs = homeActivityDependencySix;
    }

    public static void injectHomeActivityDependencySeven(HomeActivity instance, SessionProfileRepository homeActivityDependencySeven) {
        instance.profileProvider = homeActivityDependencySeven;
    }

    public static void injectHomeActivityDependencyEight(HomeActivity instance, ScreenshotManager homeActivityDependencyEight) {
        instance.loanContextUtils = homeActivityDependencyEight;
    }

    public static void injectHomeActivityProviderTwo(HomeActivity instance, Provider<SessionService> sessionServiceProvider) {
        // Nothing is resolved now: each use of the lambda calls get() on the Provider and then
        // getSessionUtils() on the result. The SessionService is therefore fetched on every use
        // rather than when this setter runs, and a Provider that returns null makes that use throw
        // a NullPointerException.
        instance.sessionUtils = () -> sessionServiceProvider.get().getSessionUtils();
    }

    public static void injectHomeActivityDependencyNine(HomeActivity instance, ShortcutHelper homeActivityDependencyNine) {
        instance.shortcutUtils = homeActivityDependencyNine;
    }

    public static void injectHomeActivityProviderThree(HomeActivity instance, Provider<AppDataUpdater> appDataUpdaterProvider) {
        // The Provider itself is kept, not its value, so no AppDataUpdater is fetched until the
        // activity calls get().
        instance.updater = appDataUpdaterProvider;
    }

    public static void injectHomeActivityDependencyTen(HomeActivity instance, NpsPrompter homeActivityDependencyTen) {
        instance.wootricUtils = homeActivityDependencyTen;
    }
}
