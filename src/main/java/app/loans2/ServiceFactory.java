/*
 * A javax.inject Provider of HomeActivityProvider, assembled from a KeyedCache, a
 * PermissionChecker and a PrefsStore. Construction only stores the providers. get resolves them in
 * that order, and provide constructs a new HomeActivityProvider each time. The KeyedCache input is
 * the type NoArgFactory produces, and HomeActivityProvider is what
 * BorrowerDashboardActivityInjector stores as myLoanActivityResolver.
 */
package app.loans2;

import prefs.PrefsStore;

import app.session.PermissionChecker;

import javax.inject.Provider;

public final class ServiceFactory implements Provider<HomeActivityProvider> {
  private final Provider<KeyedCache> keyedCache;

  private final Provider<PermissionChecker> permissionChecker;

  private final Provider<PrefsStore> prefsStore;

  public ServiceFactory(Provider<KeyedCache> keyedCache,
      Provider<PermissionChecker> permissionChecker, Provider<PrefsStore> prefsStore) {
    this.keyedCache = keyedCache;
    this.permissionChecker = permissionChecker;
    this.prefsStore = prefsStore;
  }

  @Override
  public HomeActivityProvider get() {
    return provide(keyedCache.get(), permissionChecker.get(), prefsStore.get());
  }

  public static ServiceFactory create(Provider<KeyedCache> keyedCache,
      Provider<PermissionChecker> permissionChecker, Provider<PrefsStore> prefsStore) {
    return new ServiceFactory(keyedCache, permissionChecker, prefsStore);
  }

  public static HomeActivityProvider provide(KeyedCache keyedCache,
      PermissionChecker permissionChecker, PrefsStore prefsStore) {
    return new HomeActivityProvider(keyedCache, permissionChecker, prefsStore);
  }
}
