package app.chat.input;

import api.ApiClientManager;

import loans.cache.LoanCacheDao;

import rh.a_2;

/**
 * Builds a ChannelSummaryCache from an API client and the loan cache DAO.
 */
public final class ClientProviderFactory implements a_2 {
  private final a_2<ApiClientManager> clientProvider;

  private final a_2<LoanCacheDao> settingsProvider;

  public ClientProviderFactory(a_2<ApiClientManager> clientProvider,
      a_2<LoanCacheDao> settingsProvider) {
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

  public static ClientProviderFactory create(a_2<ApiClientManager> clientProvider,
      a_2<LoanCacheDao> settingsProvider) {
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
