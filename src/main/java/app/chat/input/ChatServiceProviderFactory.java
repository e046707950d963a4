package app.chat.input;

import api.ApiClientManager;

import loans.cache.LoanCacheDao;
import app.session.SessionStorage;
import app.stats.LogUtils;

import com.ralmetia.GlobalApplication;
import com.ralmetia.chat.utils.SNChatServiceProvider;

import javax.inject.Provider;

/**
 * Builds SNChatServiceProvider from six providers, one of which yields ChatUtils built by
 * MessageStoreFactory.
 */
public final class ChatServiceProviderFactory implements Provider {
  private final Provider<ApiClientManager> clientProvider;

  private final Provider<SessionStorage> serviceProvider;

  private final Provider<LogUtils> eventBusProvider;

  private final Provider<ChatUtils> messageStoreProvider;

  private final Provider<LoanCacheDao> settingsProvider;

  private final Provider<GlobalApplication> applicationProvider;

  /**
   * Parameter names do not match their types: clientProvider is the API client, serviceProvider is
   * SessionStorage, eventBusProvider is LogUtils, messageStoreProvider is ChatUtils.
   */
  public ChatServiceProviderFactory(Provider<ApiClientManager> clientProvider,
      Provider<SessionStorage> serviceProvider, Provider<LogUtils> eventBusProvider,
      Provider<ChatUtils> messageStoreProvider, Provider<LoanCacheDao> settingsProvider,
      Provider<GlobalApplication> applicationProvider) {
    this.clientProvider = clientProvider;
    this.serviceProvider = serviceProvider;
    this.eventBusProvider = eventBusProvider;
    this.messageStoreProvider = messageStoreProvider;
    this.settingsProvider = settingsProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Each call resolves every provider and creates a new service provider, so sharing depends on
   * the providers passed in.
   */
  @Override
  public SNChatServiceProvider get() {
    return newInstance(clientProvider.get(), serviceProvider.get(), eventBusProvider.get(), messageStoreProvider.get(), settingsProvider.get(), applicationProvider.get());
  }

  public static ChatServiceProviderFactory create(Provider<ApiClientManager> clientProvider,
      Provider<SessionStorage> serviceProvider, Provider<LogUtils> eventBusProvider,
      Provider<ChatUtils> messageStoreProvider, Provider<LoanCacheDao> settingsProvider,
      Provider<GlobalApplication> applicationProvider) {
    return new ChatServiceProviderFactory(clientProvider, serviceProvider, eventBusProvider, messageStoreProvider, settingsProvider, applicationProvider);
  }

  /**
   * The argument order here differs from MessageStoreFactory's: API client first and application
   * last, matching the SNChatServiceProvider constructor.
   */
  public static SNChatServiceProvider newInstance(ApiClientManager clientProvider,
      SessionStorage serviceProvider, LogUtils eventBusProvider, ChatUtils messageStoreProvider,
      LoanCacheDao settingsProvider, GlobalApplication applicationProvider) {
    return new SNChatServiceProvider(clientProvider, serviceProvider, eventBusProvider, messageStoreProvider, settingsProvider, applicationProvider);
  }
}
