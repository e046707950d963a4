/*
 * Setters for a ChatViewModel in this package. Each method name describes a role, while the field
 * it fills is named after the dependency it holds.
 */
package app.chat.input;

import com.ralmetia.GlobalApplication;

import api.ApiClientManager;

import loans.cache.LoanCacheDao;
import app.session.SessionStorage;
import app.stats.LogUtils;

public final class ChatSessionInjector {

    public static void injectApplication(final ChatViewModel target, GlobalApplication app) {
        target.app = app;
    }

    public static void injectChatClient(final ChatViewModel target,
                                        ChannelSummaryCache channelSummaryCache) {
        target.channelSummaryCache = channelSummaryCache;
    }

    /**
     * The LoanCacheDao passed here ends up in chatDAO, not in a settings field.
     */
    public static void injectSettings(final ChatViewModel target, LoanCacheDao chatDAO) {
        target.chatDAO = chatDAO;
    }

    public static void injectEventBus(final ChatViewModel target, LogUtils logUtils) {
        target.logUtils = logUtils;
    }

    /**
     * The SessionStorage is stored as sessionStore, unlike the sessionStorage field in
     * ChatInputViewModel.
     */
    public static void injectConfig(final ChatViewModel target,
                                    SessionStorage sessionStore) {
        target.sessionStore = sessionStore;
    }

    public static void injectHttpClient(final ChatViewModel target,
                                        ApiClientManager snServiceProvider) {
        target.snServiceProvider = snServiceProvider;
    }
}
