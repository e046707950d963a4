/*
 * Setters that fill the channel summary cache, session utilities and chat service provider fields
 * of an AppSettingsViewModel. That class is in this package, so its fields need only package
 * access.
 */
package app.auth;

import app.chat.input.ChannelSummaryCache;
import session.SessionUtils;

import com.ralmetia.chat.utils.SNChatServiceProvider;

public final class ChatServiceInjector {

    public static void injectChannelSummaryCache(final AppSettingsViewModel target,
                                        ChannelSummaryCache channelSummaryCache) {
        target.channelSummaryCache = channelSummaryCache;
    }

    public static void injectSessionUtils(final AppSettingsViewModel target, SessionUtils sessionUtils) {
        target.sessionUtils = sessionUtils;
    }

    /**
     * The chatServiceProvider argument is stored in snChatServiceProvider.
     */
    public static void injectSnChatServiceProvider(final AppSettingsViewModel target,
                                         SNChatServiceProvider chatServiceProvider) {
        target.snChatServiceProvider = chatServiceProvider;
    }
}
