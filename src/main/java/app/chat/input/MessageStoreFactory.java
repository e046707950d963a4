/*
 * Creates ChatUtils objects from six dependencies held as Providers. The constructor and create()
 * only store the providers. get() resolves them in the order application, session storage, loan
 * cache, channel summary cache, logging and client manager, then hands the results to newInstance.
 * newInstance calls the ChatUtils constructor each time. Because a ChannelSummaryCache provider is
 * one of the inputs, a cache source such as ClientProviderFactory must be resolvable before
 * ChatUtils can be built.
 */
package app.chat.input;

import api.ApiClientManager;

import loans.cache.LoanCacheDao;
import app.session.SessionStorage;
import app.stats.LogUtils;

import com.ralmetia.GlobalApplication;

import javax.inject.Provider;

public final class MessageStoreFactory implements Provider {
  private final Provider<GlobalApplication> applicationProvider;

  private final Provider<SessionStorage> sessionStorageProvider;

  private final Provider<LoanCacheDao> loanCacheDaoProvider;

  /**
   * Supplies the ChannelSummaryCache dependency; resolving it may itself build a cache, depending
   * on the provider behind it.
   */
  private final Provider<ChannelSummaryCache> channelSummaryCacheProvider;

  private final Provider<LogUtils> logUtilsProvider;

  private final Provider<ApiClientManager> clientManagerProvider;

  public MessageStoreFactory(Provider<GlobalApplication> applicationProvider,
      Provider<SessionStorage> sessionStorageProvider, Provider<LoanCacheDao> loanCacheDaoProvider,
      Provider<ChannelSummaryCache> channelSummaryCacheProvider, Provider<LogUtils> logUtilsProvider,
      Provider<ApiClientManager> clientManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.sessionStorageProvider = sessionStorageProvider;
    this.loanCacheDaoProvider = loanCacheDaoProvider;
    this.channelSummaryCacheProvider = channelSummaryCacheProvider;
    this.logUtilsProvider = logUtilsProvider;
    this.clientManagerProvider = clientManagerProvider;
  }

  @Override
  public ChatUtils get() {
    // A provider that throws here stops the build, and the providers after it in the argument list
    // are not called.
    return newInstance(applicationProvider.get(), sessionStorageProvider.get(), loanCacheDaoProvider.get(), channelSummaryCacheProvider.get(), logUtilsProvider.get(), clientManagerProvider.get());
  }

  public static MessageStoreFactory create(Provider<GlobalApplication> applicationProvider,
      Provider<SessionStorage> sessionStorageProvider, Provider<LoanCacheDao> loanCacheDaoProvider,
      Provider<ChannelSummaryCache> channelSummaryCacheProvider, Provider<LogUtils> logUtilsProvider,
      Provider<ApiClientManager> clientManagerProvider) {
    return new MessageStoreFactory(applicationProvider, sessionStorageProvider, loanCacheDaoProvider, channelSummaryCacheProvider, logUtilsProvider, clientManagerProvider);
  }

  public static ChatUtils newInstance(GlobalApplication application,
      SessionStorage sessionStorage, LoanCacheDao loanCacheDao, ChannelSummaryCache channelSummaryCache,
      LogUtils logUtils, ApiClientManager clientManager) {
    return new ChatUtils(application, sessionStorage, loanCacheDao, channelSummaryCache, logUtils, clientManager);
  }
}
