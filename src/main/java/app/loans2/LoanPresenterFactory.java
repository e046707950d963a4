/*
 * A javax.inject Provider of CountyLimitRepository that draws on a GlobalApplication, a
 * PrefsStore, a SessionStorage and an ApiClientManager. The four providers are only stored until
 * get, which resolves them in that order and hands them to provide. provide calls the
 * CountyLimitRepository constructor, so every get creates a new repository rather than returning a
 * cached one.
 */
package app.loans2;

import com.ralmetia.GlobalApplication;

import api.ApiClientManager;

import app.session.SessionStorage;
import prefs.PrefsStore;

import javax.inject.Provider;

public final class LoanPresenterFactory implements Provider<CountyLimitRepository> {
  private final Provider<GlobalApplication> application;

  private final Provider<PrefsStore> prefsStore;

  private final Provider<SessionStorage> sessionStorage;

  private final Provider<ApiClientManager> apiClientManager;

  public LoanPresenterFactory(Provider<GlobalApplication> application,
      Provider<PrefsStore> prefsStore, Provider<SessionStorage> sessionStorage,
      Provider<ApiClientManager> apiClientManager) {
    this.application = application;
    this.prefsStore = prefsStore;
    this.sessionStorage = sessionStorage;
    this.apiClientManager = apiClientManager;
  }

  @Override
  public CountyLimitRepository get() {
    // Left-to-right evaluation means a provider that throws stops the build before the later
    // providers run.
    return provide(application.get(), prefsStore.get(), sessionStorage.get(), apiClientManager.get());
  }

  public static LoanPresenterFactory create(Provider<GlobalApplication> application,
      Provider<PrefsStore> prefsStore, Provider<SessionStorage> sessionStorage,
      Provider<ApiClientManager> apiClientManager) {
    return new LoanPresenterFactory(application, prefsStore, sessionStorage, apiClientManager);
  }

  /**
   * The four parameter types are distinct, so misordered arguments are rejected at compile time.
   */
  public static CountyLimitRepository provide(GlobalApplication application, PrefsStore prefsStore,
      SessionStorage sessionStorage, ApiClientManager apiClientManager) {
    return new CountyLimitRepository(application, prefsStore, sessionStorage, apiClientManager);
  }
}
