/*
 * Builds a new SNChatServiceProvider from six dependencies supplied through javax.inject
 * Providers. The constructor only stores the providers, and nothing is resolved until get(). get()
 * calls each provider in turn and passes the results to newInstance, so each get() constructs a
 * fresh SNChatServiceProvider. One input is ChatUtils, the type MessageStoreFactory produces,
 * which itself needs the ChannelSummaryCache built by ClientProviderFactory.
 */
package app.chat.input;

import api.ApiClientManager;

import loans.cache.LoanCacheDao;
import app.session.SessionStorage;
import app.stats.LogUtils;

import com.ralmetia.GlobalApplication;
import com.ralmetia.chat.utils.SNChatServiceProvider;

import javax.inject.Provider;

public final class ChatServiceProviderFactory implements Provider {
  private final Provider<ApiClientManager> clientProvider;

  private final Provider<SessionStorage> sessionStorageProvider;

  private final Provider<LogUtils> logUtilsProvider;

  private final Provider<ChatUtils> chatUtilsProvider;

  private final Provider<LoanCacheDao> loanCacheDaoProvider;

  private final Provider<GlobalApplication> applicationProvider;

  public ChatServiceProviderFactory(Provider<ApiClientManager> clientProvider,
      Provider<SessionStorage> sessionStorageProvider, Provider<LogUtils> logUtilsProvider,
      Provider<ChatUtils> chatUtilsProvider, Provider<LoanCacheDao> loanCacheDaoProvider,
      Provider<GlobalApplication> applicationProvider) {
    this.clientProvider = clientProvider;
    this.sessionStorageProvider = sessionStorageProvider;
    this.logUtilsProvider = logUtilsProvider;
    this.chatUtilsProvider = chatUtilsProvider;
    this.loanCacheDaoProvider = loanCacheDaoProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SNChatServiceProvider get() {
    // Providers are resolved left to right, client manager first and application last. Whether
    // each returns a shared or a fresh object depends on that provider. If one throws, the
    // providers after it are not called.
    return newInstance(clientProvider.get(), sessionStorageProvider.get(), logUtilsProvider.get(), chatUtilsProvider.get(), loanCacheDaoProvider.get(), applicationProvider.get());
  }

  /**
   * Static counterpart of the constructor, returning a factory that holds the same six providers.
   */
  public static ChatServiceProviderFactory create(Provider<ApiClientManager> clientProvider,
      Provider<SessionStorage> sessionStorageProvider, Provider<LogUtils> logUtilsProvider,
      Provider<ChatUtils> chatUtilsProvider, Provider<LoanCacheDao> loanCacheDaoProvider,
      Provider<GlobalApplication> applicationProvider) {
    return new ChatServiceProviderFactory(clientProvider, sessionStorageProvider, logUtilsProvider, chatUtilsProvider, loanCacheDaoProvider, applicationProvider);
  }

  /**
   * Builds the service directly from ready objects, bypassing providers, so it can be called
   * without a factory.
   */
  public static SNChatServiceProvider newInstance(ApiClientManager clientManager,
      SessionStorage sessionStorage, LogUtils logUtils, ChatUtils chatUtils,
      LoanCacheDao loanCacheDao, GlobalApplication application) {
    return new SNChatServiceProvider(clientManager, sessionStorage, logUtils, chatUtils, loanCacheDao, application);
  }
}
