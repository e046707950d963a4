package app.chat.input;

import api.ApiClientManager;

import loans.cache.LoanCacheDao;
import app.session.SessionStorage;
import app.stats.LogUtils;

import com.ralmetia.GlobalApplication;

import javax.inject.Provider;

/**
 * Builds ChatUtils from six providers.
 */
public final class MessageStoreFactory implements Provider {
  private final Provider<GlobalApplication> applicationProvider;

  private final Provider<SessionStorage> serviceProvider;

  private final Provider<LoanCacheDao> settingsProvider;

  private final Provider<ChannelSummaryCache> clientProvider;

  private final Provider<LogUtils> storeProvider;

  private final Provider<ApiClientManager> sessionProvider;

  /**
   * Provider names do not match their types: serviceProvider yields SessionStorage, clientProvider
   * the channel cache, storeProvider LogUtils and sessionProvider the API client.
   */
  public MessageStoreFactory(Provider<GlobalApplication> applicationProvider,
      Provider<SessionStorage> serviceProvider, Provider<LoanCacheDao> settingsProvider,
      Provider<ChannelSummaryCache> clientProvider, Provider<LogUtils> storeProvider,
      Provider<ApiClientManager> sessionProvider) {
    this.applicationProvider = applicationProvider;
    this.serviceProvider = serviceProvider;
    this.settingsProvider = settingsProvider;
    this.clientProvider = clientProvider;
    this.storeProvider = storeProvider;
    this.sessionProvider = sessionProvider;
  }

  /**
   * Each call resolves all six providers and constructs a new ChatUtils, in the constructor's
   * argument order.
   */
  @Override
  public ChatUtils get() {
    return newInstance(applicationProvider.get(), serviceProvider.get(), settingsProvider.get(), clientProvider.get(), storeProvider.get(), sessionProvider.get());
  }

  public static MessageStoreFactory create(Provider<GlobalApplication> applicationProvider,
      Provider<SessionStorage> serviceProvider, Provider<LoanCacheDao> settingsProvider,
      Provider<ChannelSummaryCache> clientProvider, Provider<LogUtils> storeProvider,
      Provider<ApiClientManager> sessionProvider) {
    return new MessageStoreFactory(applicationProvider, serviceProvider, settingsProvider, clientProvider, storeProvider, sessionProvider);
  }

  /**
   * The argument order must match the ChatUtils constructor: application, session storage, loan
   * cache DAO, channel cache, log utils, API client.
   */
  public static ChatUtils newInstance(GlobalApplication applicationProvider,
      SessionStorage serviceProvider, LoanCacheDao settingsProvider, ChannelSummaryCache clientProvider,
      LogUtils storeProvider, ApiClientManager sessionProvider) {
    return new ChatUtils(applicationProvider, serviceProvider, settingsProvider, clientProvider, storeProvider, sessionProvider);
  }
}
