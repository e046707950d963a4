/*
 * Creates LoanRepository instances for dependency injection, either through get(), which pulls one
 * value from each of eight stored providers, or through the static provide() when the values are
 * already at hand. create() and the constructor only store the providers, so no dependency is
 * resolved until get() runs. Each parameter of provide() has a different type, so a misordered
 * argument fails to compile instead of silently swapping two dependencies.
 */
package app.loans;

import com.ralmetia.GlobalApplication;

import api.ApiClientManager;

import prefs.PrefsStore;

import javax.inject.Provider;

import services.Clock;
import services.FileStore;

/**
 * Builds a LoanRepository from eight providers.
 */
public final class ListingRepositoryFactory implements Provider {
   /**
    * Providers are kept rather than their values, so every get() call asks each provider again and
    * receives whatever instance that provider chooses to hand out.
    */
   private final Provider<GlobalApplication> application;

   private final Provider<PrefsStore> settingsProvider;

   private final Provider<LoanRepository2> daoProvider;

   private final Provider<FileStore> fileStoreProvider;

   private final Provider<Clock> clockProvider;

   private final Provider<PagedLoansHistory> cacheProvider;

   private final Provider<ApiClientManager> apiClientManagerProvider;

   private final Provider<LoanSyncRepository> dataProvider;

   public ListingRepositoryFactory(Provider<GlobalApplication> application, Provider<PrefsStore> settingsProvider, Provider<LoanRepository2> daoProvider, Provider<FileStore> fileStoreProvider, Provider<Clock> clockProvider, Provider<PagedLoansHistory> cacheProvider, Provider<ApiClientManager> apiClientManagerProvider, Provider<LoanSyncRepository> dataProvider) {
      this.application = application;
      this.settingsProvider = settingsProvider;
      this.daoProvider = daoProvider;
      this.fileStoreProvider = fileStoreProvider;
      this.clockProvider = clockProvider;
      this.cacheProvider = cacheProvider;
      this.apiClientManagerProvider = apiClientManagerProvider;
      this.dataProvider = dataProvider;
   }

   /**
    * Static factory equivalent to the constructor; it takes the providers in the same order in
    * which provide() takes the resolved values.
    */
   public static ListingRepositoryFactory create(Provider<GlobalApplication> application, Provider<PrefsStore> settingsProvider, Provider<LoanRepository2> daoProvider, Provider<FileStore> fileStoreProvider, Provider<Clock> clockProvider, Provider<PagedLoansHistory> cacheProvider, Provider<ApiClientManager> apiClientManagerProvider, Provider<LoanSyncRepository> dataProvider) {
      return new ListingRepositoryFactory(application, settingsProvider, daoProvider, fileStoreProvider, clockProvider, cacheProvider, apiClientManagerProvider, dataProvider);
   }

   /**
    * Does the construction itself with no provider lookups; every call returns a new
    * LoanRepository, because nothing is cached in this class.
    */
   public static LoanRepository provide(GlobalApplication application, PrefsStore prefsStore, LoanRepository2 loanRepository2, FileStore fileStore, Clock clock, PagedLoansHistory pagedLoansHistory, ApiClientManager apiClientManager, LoanSyncRepository loanSyncRepository) {
      return new LoanRepository(application, prefsStore, loanRepository2, fileStore, clock, pagedLoansHistory, apiClientManager, loanSyncRepository);
   }

   @Override
   public LoanRepository get() {
      // Each provider is read once per call, and the values are passed in the order provide()
      // declares. That order is why fileStoreProvider comes before clockProvider here.
      return provide(application.get(), settingsProvider.get(), daoProvider.get(), fileStoreProvider.get(), clockProvider.get(), cacheProvider.get(), apiClientManagerProvider.get(), dataProvider.get());
   }
}
