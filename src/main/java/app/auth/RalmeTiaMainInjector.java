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
 * Field setters for RalmeTiaMain, one per dependency; the names of the methods do not follow
 * the types they take.
 */
public final class RalmeTiaMainInjector {

    /**
     * Each setter overwrites the field on every call, so a later injection replaces an earlier
     * one; nothing here rejects null.
     */
    public static void injectApplication(final RalmeTiaMain target, GlobalApplication app) {
        target.app = app;
    }

    /**
     * Despite the name, this sets the app shortcut controller, not a session manager.
     */
    public static void injectSessionManager(final RalmeTiaMain target,
                                            AppShortcutController appShortcuts) {
        target.appShortcuts = appShortcuts;
    }

    public static void injectChatClient(final RalmeTiaMain target,
                                        ChannelSummaryCache channelSummaryCache) {
        target.channelSummaryCache = channelSummaryCache;
    }

    /**
     * The BiometricGate is stored in the field named dynamicLinkResolver.
     */
    public static void injectBiometrics(final RalmeTiaMain target,
                                        BiometricGate dynamicLinkResolver) {
        target.dynamicLinkResolver = dynamicLinkResolver;
    }

    public static void injectNavigator(final RalmeTiaMain target, EnvironmentManager envCache) {
        target.envCache = envCache;
    }

    /**
     * Sets the SettingsRepository into featureUtils, not a notifications object.
     */
    public static void injectNotifications(final RalmeTiaMain target, SettingsRepository featureUtils) {
        target.featureUtils = featureUtils;
    }

    public static void injectNetwork(final RalmeTiaMain target, LoanAppsRepository loanAppsRepository) {
        target.loanAppsRepository = loanAppsRepository;
    }

    /**
     * Sets the PasscodeUtils, not a preferences store.
     */
    public static void injectPreferences(final RalmeTiaMain target, PasscodeUtils passcodeUtils) {
        target.passcodeUtils = passcodeUtils;
    }

    /**
     * Sets the image loader into picassoUtils.
     */
    public static void injectSession(final RalmeTiaMain target, RedirectImageLoader picassoUtils) {
        target.picassoUtils = picassoUtils;
    }

    public static void injectAnalytics(final RalmeTiaMain target, PrefsStore prefs) {
        target.prefs = prefs;
    }

    public static void injectRepository(final RalmeTiaMain target, SessionProfileRepository profileProvider) {
        target.profileProvider = profileProvider;
    }

    /**
     * Sets the notification channels into pushChannelUtils; no location object is involved.
     */
    public static void injectLocation(final RalmeTiaMain target, NotificationChannels pushChannelUtils) {
        target.pushChannelUtils = pushChannelUtils;
    }

    public static void injectScanner(final RalmeTiaMain target, ScannerUtils scannerUtils) {
        target.scannerUtils = scannerUtils;
    }

    /**
     * Sets the session change registrar, not device info.
     */
    public static void injectDeviceInfo(final RalmeTiaMain target,
                                        SessionChangeRegistrar sessionChangeHandler) {
        target.sessionChangeHandler = sessionChangeHandler;
    }

    /**
     * Sets SessionStorage into the field named sharedPrefsHelper.
     */
    public static void injectConfig(final RalmeTiaMain target,
                                    SessionStorage sharedPrefsHelper) {
        target.sharedPrefsHelper = sharedPrefsHelper;
    }

    public static void injectRepositoryHost(final RalmeTiaMain target, SessionUtils sessionUtils) {
        target.sessionUtils = sessionUtils;
    }

    public static void injectChatService(final RalmeTiaMain target,
                                         SNChatServiceProvider snChatServiceProvider) {
        target.snChatServiceProvider = snChatServiceProvider;
    }

    /**
     * Sets the ApiClientManager into snServiceProvider.
     */
    public static void injectHttpClient(final RalmeTiaMain target,
                                        ApiClientManager snServiceProvider) {
        target.snServiceProvider = snServiceProvider;
    }

    /**
     * Sets the StatsUploader, despite the work queue name.
     */
    public static void injectWorkQueue(final RalmeTiaMain target, StatsUploader statsUploader) {
        target.statsUploader = statsUploader;
    }
}
