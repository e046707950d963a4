/*
 * Supplies SettingsRepository objects. On each get it resolves an ApiClientManager, a PrefsStore
 * and a SessionStorage provider and passes them, in that order, to createRepository, which calls
 * the SettingsRepository constructor. The constructor only stores the providers.
 */
package app.factories;

import api.ApiClientManager;

import app.session.SessionStorage;

import prefs.PrefsStore;

import javax.inject.Provider;

public final class RepositoryFactory implements Provider<SettingsRepository> {
    private final Provider<ApiClientManager> clientProvider;
    private final Provider<PrefsStore> prefsProvider;
    private final Provider<SessionStorage> sessionStorageProvider;

    public RepositoryFactory(
            Provider<ApiClientManager> clientProvider,
            Provider<PrefsStore> prefsProvider,
            Provider<SessionStorage> sessionStorageProvider) {
        this.clientProvider = clientProvider;
        this.prefsProvider = prefsProvider;
        this.sessionStorageProvider = sessionStorageProvider;
    }

    public static RepositoryFactory create(
            Provider<ApiClientManager> clientProvider,
            Provider<PrefsStore> prefsProvider,
            Provider<SessionStorage> sessionStorageProvider) {
        return new RepositoryFactory(clientProvider, prefsProvider, sessionStorageProvider);
    }

    /**
     * Can be called directly with ready dependencies. The argument order must match the
     * SettingsRepository constructor: client first, then prefs, then session storage.
     */
    public static SettingsRepository createRepository(
            ApiClientManager apiClientManager,
            PrefsStore prefsStore,
            SessionStorage sessionStorage) {
        return new SettingsRepository(apiClientManager, prefsStore, sessionStorage);
    }

    @Override
    public SettingsRepository get() {
        // Each call resolves all three providers again and returns a fresh repository.
        return createRepository(clientProvider.get(), prefsProvider.get(), sessionStorageProvider.get());
    }
}
