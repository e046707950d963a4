/*
 * Creates a ChannelSummaryCache from an ApiClientManager and a LoanCacheDao. Each is obtained from
 * its Provider only when get() is called, so each get() yields a new cache object.
 */
package app.chat.input;

import api.ApiClientManager;

import loans.cache.LoanCacheDao;

import javax.inject.Provider;

public final class ClientProviderFactory implements Provider {
  private final Provider<ApiClientManager> clientProvider;

  private final Provider<LoanCacheDao> loanCacheDaoProvider;

  public ClientProviderFactory(Provider<ApiClientManager> clientProvider,
      Provider<LoanCacheDao> loanCacheDaoProvider) {
    this.clientProvider = clientProvider;
    this.loanCacheDaoProvider = loanCacheDaoProvider;
  }

  @Override
  public ChannelSummaryCache get() {
    return newInstance(clientProvider.get(), loanCacheDaoProvider.get());
  }

  public static ClientProviderFactory create(Provider<ApiClientManager> clientProvider,
      Provider<LoanCacheDao> loanCacheDaoProvider) {
    return new ClientProviderFactory(clientProvider, loanCacheDaoProvider);
  }

  /**
   * The direct construction path that get() uses; callers that already hold both dependencies can
   * use it without any providers.
   */
  public static ChannelSummaryCache newInstance(ApiClientManager clientManager,
      LoanCacheDao loanCacheDao) {
    return new ChannelSummaryCache(clientManager, loanCacheDao);
  }
}
