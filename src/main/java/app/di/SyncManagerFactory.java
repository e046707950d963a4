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
 * Builds the session profile repository from six dependencies. Field names do not match their
 * types (for example, prefsProvider holds the image loader and dispatcherProvider the profile
 * cache), so match them by position and type when changing anything.
 */
public final class SyncManagerFactory implements Provider {
  private final SessionModule module;

  private final Provider<GlobalApplication> applicationProvider;

  private final Provider<PrefsStore> settingsProvider;

  private final Provider<SessionStorage> storeProvider;

  private final Provider<RedirectImageLoader> prefsProvider;

  private final Provider<ApiClientManager> clientProvider;

  private final Provider<ProfileCache> dispatcherProvider;

  public SyncManagerFactory(SessionModule module, Provider<GlobalApplication> applicationProvider,
      Provider<PrefsStore> settingsProvider, Provider<SessionStorage> storeProvider,
      Provider<RedirectImageLoader> prefsProvider, Provider<ApiClientManager> clientProvider,
      Provider<ProfileCache> dispatcherProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.settingsProvider = settingsProvider;
    this.storeProvider = storeProvider;
    this.prefsProvider = prefsProvider;
    this.clientProvider = clientProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public static SyncManagerFactory create(SessionModule module,
      Provider<GlobalApplication> applicationProvider, Provider<PrefsStore> settingsProvider,
      Provider<SessionStorage> storeProvider, Provider<RedirectImageLoader> prefsProvider,
      Provider<ApiClientManager> clientProvider, Provider<ProfileCache> dispatcherProvider) {
    return new SyncManagerFactory(module, applicationProvider, settingsProvider, storeProvider, prefsProvider, clientProvider, dispatcherProvider);
  }

  /**
   * Arguments go on to createSessionRepository in the same order they are declared here.
   * Reordering either list without the other breaks the wiring silently only when two neighbouring
   * types match, and otherwise fails to compile.
   */
  public static SessionProfileRepository provideSyncManager(SessionModule module,
      GlobalApplication app, PrefsStore settings, SessionStorage store, RedirectImageLoader prefs,
      ApiClientManager client, ProfileCache dispatcher) {
    return ProvisionChecks.checkNotNull(module.provideSessionProfileRepository(app, settings, store, prefs, client, dispatcher));
  }

  @Override
  public SessionProfileRepository get() {
    // Each call resolves all six providers again, in declaration order, before building the
    // repository.
    return provideSyncManager(module, applicationProvider.get(), settingsProvider.get(), storeProvider.get(), prefsProvider.get(), clientProvider.get(), dispatcherProvider.get());
  }
}
