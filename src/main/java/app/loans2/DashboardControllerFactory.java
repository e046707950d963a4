/*
 * A javax.inject Provider of LoanFiltersRepo, built from a GlobalApplication, a SessionStorage, a
 * PrefsStore, a FiltersCache and an ApiClientManager. The constructor and create only keep the
 * five providers. get resolves them in that order and hands them to provide, which constructs a
 * new LoanFiltersRepo on each call.
 */
package app.loans2;

import com.ralmetia.GlobalApplication;

import api.ApiClientManager;

import app.session.SessionStorage;
import prefs.PrefsStore;

import javax.inject.Provider;

public final class DashboardControllerFactory implements Provider<LoanFiltersRepo> {
  private final Provider<GlobalApplication> application;

  private final Provider<SessionStorage> sessionStorage;

  private final Provider<PrefsStore> prefsStore;

  private final Provider<FiltersCache> filtersCache;

  private final Provider<ApiClientManager> apiClientManager;

  public DashboardControllerFactory(Provider<GlobalApplication> application,
      Provider<SessionStorage> sessionStorage, Provider<PrefsStore> prefsStore,
      Provider<FiltersCache> filtersCache, Provider<ApiClientManager> apiClientManager) {
    this.application = application;
    this.sessionStorage = sessionStorage;
    this.prefsStore = prefsStore;
    this.filtersCache = filtersCache;
    this.apiClientManager = apiClientManager;
  }

  @Override
  public LoanFiltersRepo get() {
    // The FiltersCache provider is resolved here like the others. Because
    // FolderControllerFactory.provide builds a new FiltersCache per call, a fresh cache results
    // whenever that factory backs this provider.
    return provide(application.get(), sessionStorage.get(), prefsStore.get(), filtersCache.get(), apiClientManager.get());
  }

  public static DashboardControllerFactory create(Provider<GlobalApplication> application,
      Provider<SessionStorage> sessionStorage, Provider<PrefsStore> prefsStore,
      Provider<FiltersCache> filtersCache, Provider<ApiClientManager> apiClientManager) {
    return new DashboardControllerFactory(application, sessionStorage, prefsStore, filtersCache, apiClientManager);
  }

  /**
   * Distinct parameter types make a call with arguments out of order fail to compile.
   */
  public static LoanFiltersRepo provide(GlobalApplication application,
      SessionStorage sessionStorage, PrefsStore prefsStore, FiltersCache filtersCache,
      ApiClientManager apiClientManager) {
    return new LoanFiltersRepo(application, sessionStorage, prefsStore, filtersCache, apiClientManager);
  }
}
