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
import provision.Provider;

/**
 * Field setters for the home activity, mixing direct dependencies with providers.
 */
public final class HomeActivityInjector {
    public static void injectHomeActivityDependencyOne(HomeActivity instance, CustomStringLoader homeActivityDependencyOne) {
        instance.homeActivityDependencyOne = homeActivityDependencyOne;
    }

    public static void injectHomeActivityDependencyTwo(HomeActivity instance, HomeCardsPresenter homeActivityDependencyTwo) {
        instance.homeActivityDependencyTwo = homeActivityDependencyTwo;
    }

    public static void injectHomeActivityDependencyThree(HomeActivity instance, LinkRepository homeActivityDependencyThree) {
        instance.homeActivityDependencyThree = homeActivityDependencyThree;
    }

    public static void injectHomeActivityDependencyFour(HomeActivity instance, KeyedCache homeActivityDependencyFour) {
        instance.homeActivityDependencyFour = homeActivityDependencyFour;
    }

    public static void injectHomeActivityProviderOne(HomeActivity instance, HomeActivityProvider homeActivityProvider) {
        instance.homeActivityProvider = homeActivityProvider;
    }

    public static void injectHomeActivityDependencyFive(HomeActivity instance, RedirectImageLoader homeActivityDependencyFive) {
        instance.homeActivityDependencyFive = homeActivityDependencyFive;
    }

    public static void injectHomeActivityDependencySix(HomeActivity instance, PrefsStore homeActivityDependencySix) {
        instance.homeActivityDependencySix = homeActivityDependencySix;
    }

    public static void injectHomeActivityDependencySeven(HomeActivity instance, SessionProfileRepository homeActivityDependencySeven) {
        instance.homeActivityDependencySeven = homeActivityDependencySeven;
    }

    public static void injectHomeActivityDependencyEight(HomeActivity instance, ScreenshotManager homeActivityDependencyEight) {
        instance.homeActivityDependencyEight = homeActivityDependencyEight;
    }

    /**
     * Stores the provider itself rather than a session service, so the activity gets an instance
     * only when it calls the provider; nothing is created here.
     */
    public static void injectHomeActivityProviderTwo(HomeActivity instance, Provider<SessionService> sessionServiceProvider) {
        instance.sessionServiceProvider = sessionServiceProvider;
    }

    public static void injectHomeActivityDependencyNine(HomeActivity instance, ShortcutHelper homeActivityDependencyNine) {
        instance.homeActivityDependencyNine = homeActivityDependencyNine;
    }

    /**
     * Stores a provider of the updater; no updater is obtained until the activity asks the
     * provider for one.
     */
    public static void injectHomeActivityProviderThree(HomeActivity instance, Provider<AppDataUpdater> appDataUpdaterProvider) {
        instance.appDataUpdaterProvider = appDataUpdaterProvider;
    }

    public static void injectHomeActivityDependencyTen(HomeActivity instance, NpsPrompter homeActivityDependencyTen) {
        instance.homeActivityDependencyTen = homeActivityDependencyTen;
    }
}
