/*
 * Supplies the SessionProfileRepository that SessionModule builds from the application object, a
 * PrefsStore, SessionStorage, a RedirectImageLoader, an ApiClientManager and a ProfileCache. get()
 * pulls each input from its own provider and hands all six to the static method, which calls the
 * module and passes the result through ProvisionChecks.checkNotNull. No repository is kept, so
 * every get() repeats all six lookups.
 */
package app.di;

import checks.ProvisionChecks;
import com.ralmetia.GlobalApplication;
import api.ApiClientManager;
import app.contacts2.ProfileCache;
import app.contacts3.SessionProfileRepository;
import app.loans2.RedirectImageLoader;
import app.session.SessionStorage;
import prefs.PrefsStore;
import javax.inject.Provider;

/**
 * Builds the session profile repository from six dependencies.
 */
public final class SyncManagerFactory implements Provider {
  private final SessionModule module;

  private final Provider<GlobalApplication> applicationProvider;

  /**
   * Supplies the PrefsStore, which is passed to the module as its settings argument.
   */
  private final Provider<PrefsStore> settingsProvider;

  private final Provider<SessionStorage> storeProvider;

  private final Provider<RedirectImageLoader> imageLoaderProvider;

  private final Provider<ApiClientManager> clientProvider;

  private final Provider<ProfileCache> profileCacheProvider;

  /**
   * Stores the module and the six providers without calling any of them, so no lookup happens
   * until get().
   */
  public SyncManagerFactory(SessionModule module, Provider<GlobalApplication> applicationProvider,
      Provider<PrefsStore> settingsProvider, Provider<SessionStorage> storeProvider,
      Provider<RedirectImageLoader> imageLoaderProvider, Provider<ApiClientManager> clientProvider,
      Provider<ProfileCache> profileCacheProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.settingsProvider = settingsProvider;
    this.storeProvider = storeProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.clientProvider = clientProvider;
    this.profileCacheProvider = profileCacheProvider;
  }

  public static SyncManagerFactory create(SessionModule module,
      Provider<GlobalApplication> applicationProvider, Provider<PrefsStore> settingsProvider,
      Provider<SessionStorage> storeProvider, Provider<RedirectImageLoader> imageLoaderProvider,
      Provider<ApiClientManager> clientProvider, Provider<ProfileCache> profileCacheProvider) {
    // Passes its seven arguments to the constructor position for position. Every provider has a
    // distinct type argument, so swapping two of them here fails to compile.
    return new SyncManagerFactory(module, applicationProvider, settingsProvider, storeProvider, imageLoaderProvider, clientProvider, profileCacheProvider);
  }

  /**
   * Arguments go on to provideSessionProfileRepository in the same order they are declared here.
   * Reordering either list without the other breaks the wiring silently only when two neighbouring
   * types match, and otherwise fails to compile.
   */
  public static SessionProfileRepository provideSessionProfileRepository(SessionModule module,
      GlobalApplication app, PrefsStore settings, SessionStorage store, RedirectImageLoader imageLoader,
      ApiClientManager client, ProfileCache profileCache) {
    return ProvisionChecks.checkNotNull(module.provideSessionProfileRepository(app, settings, store, imageLoader, client, profileCache));
  }

  @Override
  public SessionProfileRepository get() {
    // Arguments are evaluated left to right, so the application is fetched first and the
    // ProfileCache last. If any provider throws, the later providers are not called and the module
    // is never reached.
    return provideSessionProfileRepository(module, applicationProvider.get(), settingsProvider.get(), storeProvider.get(), imageLoaderProvider.get(), clientProvider.get(), profileCacheProvider.get());
  }
}
