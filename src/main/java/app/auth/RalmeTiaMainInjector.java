/*
 * Plain setters that fill dependency fields of a RalmeTiaMain activity, from the application
 * object and session storage to chat, loan, stats and scanner helpers. Each writes one argument
 * straight into a public field of the target, so those fields must stay accessible from this
 * package. Nothing is validated or cached: null is stored as given and a repeat call replaces the
 * earlier value. The methods share no state, so call order does not matter.
 */
package app.auth;

import api.ApiClientManager;

import app.chat.input.ChannelSummaryCache;
import app.contacts3.SessionProfileRepository;
import app.factories.SettingsRepository;
import app.loans.LoanAppsRepository;
import app.loans2.AppShortcutController;
import app.loans2.RedirectImageLoader;
import app.messages.NotificationChannels;
import app.session.BiometricGate;
import app.session.EnvironmentManager;
import app.session.SessionChangeRegistrar;
import app.session.SessionStorage;
import session.SessionUtils;
import app.stats.StatsUploader;

import prefs.PrefsStore;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.controllers.RalmeTiaMain;
import com.ralmetia.auth.utils.PasscodeUtils;
import com.ralmetia.chat.utils.SNChatServiceProvider;
import com.ralmetia.scanner.utils.ScannerUtils;

/**
 * Field setters for RalmeTiaMain, one per dependency, each named after the field it sets.
 */
public final class RalmeTiaMainInjector {

    /**
     * Stores the GlobalApplication in the field app, overwriting any earlier value.
     */
    public static void injectApp(final RalmeTiaMain target, GlobalApplication app) {
        target.app = app;
    }

    /**
     * Sets the app shortcut controller.
     */
    public static void injectAppShortcuts(final RalmeTiaMain target,
                                            AppShortcutController appShortcuts) {
        target.appShortcuts = appShortcuts;
    }

    /**
     * Takes the same ChannelSummaryCache type that ClientProviderFactory builds, though the
     * instance comes from the caller.
     */
    public static void injectChannelSummaryCache(final RalmeTiaMain target,
                                        ChannelSummaryCache channelSummaryCache) {
        target.channelSummaryCache = channelSummaryCache;
    }

    /**
     * A BiometricGate is what lands in the field named dynamicLinkResolver, as in
     * DynamicLinkInjector.
     */
    public static void injectDynamicLinkResolver(final RalmeTiaMain target,
                                        BiometricGate dynamicLinkResolver) {
        target.dynamicLinkResolver = dynamicLinkResolver;
    }

    /**
     * An EnvironmentManager is stored in the field envCache.
     */
    public static void injectEnvCache(final RalmeTiaMain target, EnvironmentManager envCache) {
        target.envCache = envCache;
    }

    public static void injectSettingsRepository(final RalmeTiaMain target, SettingsRepository settingsRepository) {
        target.settingsRepository = settingsRepository;
    }

    public static void injectLoanAppsRepository(final RalmeTiaMain target, LoanAppsRepository loanAppsRepository) {
        target.loanAppsRepository = loanAppsRepository;
    }

    /**
     * Sets the PasscodeUtils.
     */
    public static void injectPasscodeUtils(final RalmeTiaMain target, PasscodeUtils passcodeUtils) {
        target.passcodeUtils = passcodeUtils;
    }

    /**
     * The RedirectImageLoader goes into picassoUtils, the same type ExpertChooserInjector stores
     * there.
     */
    public static void injectPicassoUtils(final RalmeTiaMain target, RedirectImageLoader picassoUtils) {
        target.picassoUtils = picassoUtils;
    }

    public static void injectPrefs(final RalmeTiaMain target, PrefsStore prefs) {
        target.prefs = prefs;
    }

    public static void injectProfileProvider(final RalmeTiaMain target, SessionProfileRepository profileProvider) {
        target.profileProvider = profileProvider;
    }

    /**
     * Sets the notification channels into pushChannelUtils.
     */
    public static void injectPushChannelUtils(final RalmeTiaMain target, NotificationChannels pushChannelUtils) {
        target.pushChannelUtils = pushChannelUtils;
    }

    /**
     * Stores the ScannerUtils in scannerUtils; a null argument is kept as null.
     */
    public static void injectScannerUtils(final RalmeTiaMain target, ScannerUtils scannerUtils) {
        target.scannerUtils = scannerUtils;
    }

    /**
     * Sets the session change registrar.
     */
    public static void injectSessionChangeHandler(final RalmeTiaMain target,
                                        SessionChangeRegistrar sessionChangeHandler) {
        target.sessionChangeHandler = sessionChangeHandler;
    }

    /**
     * Sets sessionStorage, the SessionStorage type that ChatServiceProviderFactory and
     * MessageStoreFactory also pass to the chat objects they build.
     */
    public static void injectSessionStorage(final RalmeTiaMain target,
                                    SessionStorage sessionStorage) {
        target.sessionStorage = sessionStorage;
    }

    public static void injectSessionUtils(final RalmeTiaMain target, SessionUtils sessionUtils) {
        target.sessionUtils = sessionUtils;
    }

    /**
     * Stores the SNChatServiceProvider, the type ChatServiceProviderFactory constructs, in
     * snChatServiceProvider.
     */
    public static void injectSnChatServiceProvider(final RalmeTiaMain target,
                                         SNChatServiceProvider snChatServiceProvider) {
        target.snChatServiceProvider = snChatServiceProvider;
    }

    /**
     * An ApiClientManager is stored in the field named snServiceProvider, matching the naming used
     * by the chat injectors.
     */
    public static void injectSnServiceProvider(final RalmeTiaMain target,
                                        ApiClientManager snServiceProvider) {
        target.snServiceProvider = snServiceProvider;
    }

    /**
     * Sets the StatsUploader.
     */
    public static void injectStatsUploader(final RalmeTiaMain target, StatsUploader statsUploader) {
        target.statsUploader = statsUploader;
    }
}
