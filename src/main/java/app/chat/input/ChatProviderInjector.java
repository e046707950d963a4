/*
 * Setters for a ChatInputViewModel in this package. The method names follow a message store, event
 * bus, config, chat client, chat service and HTTP client scheme. Each one stores its argument in a
 * field named after the argument's own type.
 */
package app.chat.input;

import com.ralmetia.chat.utils.SNChatServiceProvider;

import api.ApiClientManager;

import app.session.SessionStorage;
import app.stats.LogUtils;

public final class ChatProviderInjector {

    public static void injectMessageStore(final ChatInputViewModel target, ChatUtils chatUtils) {
        target.chatUtils = chatUtils;
    }

    /**
     * Whatever the method name says, this stores a LogUtils in logUtils.
     */
    public static void injectEventBus(final ChatInputViewModel target, LogUtils logUtils) {
        target.logUtils = logUtils;
    }

    /**
     * Stores the SessionStorage argument in sessionStorage.
     */
    public static void injectConfig(final ChatInputViewModel target,
                                    SessionStorage sessionStorage) {
        target.sessionStorage = sessionStorage;
    }

    /**
     * The ChannelSummaryCache is stored in snChannelSummaryCache.
     */
    public static void injectChatClient(final ChatInputViewModel target,
                                        ChannelSummaryCache snChannelSummaryCache) {
        target.snChannelSummaryCache = snChannelSummaryCache;
    }

    public static void injectChatService(final ChatInputViewModel target,
                                         SNChatServiceProvider snChatServiceProvider) {
        target.snChatServiceProvider = snChatServiceProvider;
    }

    /**
     * The ApiClientManager is kept in snServiceProvider.
     */
    public static void injectHttpClient(final ChatInputViewModel target,
                                        ApiClientManager snServiceProvider) {
        target.snServiceProvider = snServiceProvider;
    }
}
