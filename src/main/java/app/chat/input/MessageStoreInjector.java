/*
 * Setters for a ChatActivityViewModel that write a ChatUtils, a LogUtils and an ApiClientManager
 * straight into its fields.
 */
package app.chat.input;

import api.ApiClientManager;

import app.stats.LogUtils;

public final class MessageStoreInjector {

    /**
     * ChatUtils is stored under the field name chatRepository.
     */
    public static void injectMessageStore(final ChatActivityViewModel target, ChatUtils chatRepository) {
        target.chatRepository = chatRepository;
    }

    public static void injectEventBus(final ChatActivityViewModel target, LogUtils logUtils) {
        target.logUtils = logUtils;
    }

    public static void injectHttpClient(final ChatActivityViewModel target,
                                        ApiClientManager snServiceProvider) {
        target.snServiceProvider = snServiceProvider;
    }
}
