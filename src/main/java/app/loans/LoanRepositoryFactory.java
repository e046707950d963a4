/*
 * Assembles a LoanAppsRepository from fourteen dependencies, among them the LoanRepository,
 * PagedLoansHistory and LoanRepository2 types that the other factories in this package build. The
 * constructor and create() only store providers; get() resolves every provider once, in the
 * parameter order of provide(), and hands the values to provide(), which calls the
 * LoanAppsRepository constructor in that same order. Since all fourteen parameter types differ, a
 * reordering mistake is a compile error rather than a silent swap.
 */
package app.loans;

import com.ralmetia.GlobalApplication;

import api.ApiClientManager;

import app.contacts2.ContactRepository;
import app.contacts2.ContactsMetaStore;

import app.loans2.KeyedCache;

import app.session.PermissionChecker;
import app.session.SessionStorage;

import app.stats.LogUtils;

import prefs.PrefsStore;

import javax.inject.Provider;

import services.Clock;
import services.FileStore;

/**
 * Implements the raw Provider type, so get() returning LoanAppsRepository is a covariant override;
 * code that holds this only as a raw Provider sees an Object.
 */
public final class LoanRepositoryFactory implements Provider {
   private final Provider<GlobalApplication> application;

   /**
    * Supplies the LoanRepository the new repository is built on, the same type that
    * ListingRepositoryFactory produces.
    */
   private final Provider<LoanRepository> loanRepositoryProvider;

   private final Provider<Clock> clockProvider;

   private final Provider<ApiClientManager> apiClientManagerProvider;

   private final Provider<PermissionChecker> permissionCheckerProvider;

   private final Provider<KeyedCache> keyedCacheProvider;

   private final Provider<SessionStorage> sessionStorageProvider;

   private final Provider<LogUtils> logUtilsProvider;

   private final Provider<PrefsStore> prefsStoreProvider;

   private final Provider<PagedLoansHistory> pagedLoansHistoryProvider;

   private final Provider<ContactsMetaStore> contactsMetaStoreProvider;

   private final Provider<FileStore> fileStoreProvider;

   private final Provider<LoanRepository2> loanRepository2Provider;

   private final Provider<ContactRepository> contactRepositoryProvider;

   /**
    * Stores all fourteen providers without calling any of them, so building the factory does not
    * fail on a missing or failing dependency; such failures surface on the first get().
    */
   public LoanRepositoryFactory(Provider<GlobalApplication> application, Provider<LoanRepository> loanRepositoryProvider, Provider<Clock> clockProvider, Provider<ApiClientManager> apiClientManagerProvider, Provider<PermissionChecker> permissionCheckerProvider, Provider<KeyedCache> keyedCacheProvider, Provider<SessionStorage> sessionStorageProvider, Provider<LogUtils> logUtilsProvider, Provider<PrefsStore> prefsStoreProvider, Provider<PagedLoansHistory> pagedLoansHistoryProvider, Provider<ContactsMetaStore> contactsMetaStoreProvider, Provider<FileStore> fileStoreProvider, Provider<LoanRepository2> loanRepository2Provider, Provider<ContactRepository> contactRepositoryProvider) {
      this.application = application;
      this.loanRepositoryProvider = loanRepositoryProvider;
      this.clockProvider = clockProvider;
      this.apiClientManagerProvider = apiClientManagerProvider;
      this.permissionCheckerProvider = permissionCheckerProvider;
      this.keyedCacheProvider = keyedCacheProvider;
      this.sessionStorageProvider = sessionStorageProvider;
      this.logUtilsProvider = logUtilsProvider;
      this.prefsStoreProvider = prefsStoreProvider;
      this.pagedLoansHistoryProvider = pagedLoansHistoryProvider;
      this.contactsMetaStoreProvider = contactsMetaStoreProvider;
      this.fileStoreProvider = fileStoreProvider;
      this.loanRepository2Provider = loanRepository2Provider;
      this.contactRepositoryProvider = contactRepositoryProvider;
   }

   /**
    * Static entry point with the same parameters as the constructor; it adds nothing beyond
    * calling it.
    */
   public static LoanRepositoryFactory create(Provider<GlobalApplication> application, Provider<LoanRepository> loanRepositoryProvider, Provider<Clock> clockProvider, Provider<ApiClientManager> apiClientManagerProvider, Provider<PermissionChecker> permissionCheckerProvider, Provider<KeyedCache> keyedCacheProvider, Provider<SessionStorage> sessionStorageProvider, Provider<LogUtils> logUtilsProvider, Provider<PrefsStore> prefsStoreProvider, Provider<PagedLoansHistory> pagedLoansHistoryProvider, Provider<ContactsMetaStore> contactsMetaStoreProvider, Provider<FileStore> fileStoreProvider, Provider<LoanRepository2> loanRepository2Provider, Provider<ContactRepository> contactRepositoryProvider) {
      return new LoanRepositoryFactory(application, loanRepositoryProvider, clockProvider, apiClientManagerProvider, permissionCheckerProvider, keyedCacheProvider, sessionStorageProvider, logUtilsProvider, prefsStoreProvider, pagedLoansHistoryProvider, contactsMetaStoreProvider, fileStoreProvider, loanRepository2Provider, contactRepositoryProvider);
   }

   /**
    * Builds the repository from values that are already resolved; each call returns a new
    * LoanAppsRepository and keeps no reference to it.
    */
   public static LoanAppsRepository provide(GlobalApplication application, LoanRepository loanRepository, Clock clock, ApiClientManager apiClientManager, PermissionChecker permissionChecker, KeyedCache keyedCache, SessionStorage sessionStorage, LogUtils logUtils, PrefsStore prefsStore, PagedLoansHistory pagedLoansHistory, ContactsMetaStore contactsMetaStore, FileStore fileStore, LoanRepository2 loanRepository2, ContactRepository contactRepository) {
      return new LoanAppsRepository(application, loanRepository, clock, apiClientManager, permissionChecker, keyedCache, sessionStorage, logUtils, prefsStore, pagedLoansHistory, contactsMetaStore, fileStore, loanRepository2, contactRepository);
   }

   /**
    * Every call reads all fourteen providers again, left to right, and builds a fresh
    * LoanAppsRepository, so callers that need one shared instance must keep the result; a provider
    * that throws aborts the call before any construction.
    */
   @Override
   public LoanAppsRepository get() {
      return provide(application.get(), loanRepositoryProvider.get(), clockProvider.get(), apiClientManagerProvider.get(), permissionCheckerProvider.get(), keyedCacheProvider.get(), sessionStorageProvider.get(), logUtilsProvider.get(), prefsStoreProvider.get(), pagedLoansHistoryProvider.get(), contactsMetaStoreProvider.get(), fileStoreProvider.get(), loanRepository2Provider.get(), contactRepositoryProvider.get());
   }
}
