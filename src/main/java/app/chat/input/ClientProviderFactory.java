package app.chat.input;

import api.ApiClientManager;

import loans.cache.LoanCacheDao;

import javax.inject.Provider;

/**
 * Builds a ChannelSummaryCache from an API client and the loan cache DAO.
 */
public final class ClientProviderFactory implements Provider {
  private final Provider<ApiClientManager> clientProvider;

  private final Provider<LoanCacheDao> settingsProvider;

  public ClientProviderFactory(Provider<ApiClientManager> clientProvider,
      Provider<LoanCacheDao> settingsProvider) {
    this.clientProvider = clientProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Calls both providers on every get, so each call builds a new cache unless the providers
   * themselves return shared instances.
   */
  @Override
  public ChannelSummaryCache get() {
    return newInstance(clientProvider.get(), settingsProvider.get());
  }

  public static ClientProviderFactory create(Provider<ApiClientManager> clientProvider,
      Provider<LoanCacheDao> settingsProvider) {
    return new ClientProviderFactory(clientProvider, settingsProvider);
  }

  /**
   * Creates the cache directly from given dependencies, bypassing the providers.
   */
  public static ChannelSummaryCache newInstance(ApiClientManager clientProvider,
      LoanCacheDao settingsProvider) {
    return new ChannelSummaryCache(clientProvider, settingsProvider);
  }
}
