package app.factories;

import api.ApiClientManager;

import app.session.SessionStorage;

import prefs.PrefsStore;

import javax.inject.Provider;

/**
 * Builds a new SettingsRepository on every get; no instance is kept between calls.
 */
public final class RepositoryFactory implements Provider<SettingsRepository> {
    private final Provider<ApiClientManager> clientProvider;
    private final Provider<PrefsStore> sessionProvider;
    private final Provider<SessionStorage> networkProvider;

    public RepositoryFactory(
            Provider<ApiClientManager> clientProvider,
            Provider<PrefsStore> sessionProvider,
            Provider<SessionStorage> networkProvider) {
        this.clientProvider = clientProvider;
        this.sessionProvider = sessionProvider;
        this.networkProvider = networkProvider;
    }

    public static RepositoryFactory create(
            Provider<ApiClientManager> clientProvider,
            Provider<PrefsStore> sessionProvider,
            Provider<SessionStorage> networkProvider) {
        return new RepositoryFactory(clientProvider, sessionProvider, networkProvider);
    }

    public static SettingsRepository createRepository(
            ApiClientManager clientProvider,
            PrefsStore sessionProvider,
            SessionStorage networkProvider) {
        // Argument order must follow the SettingsRepository constructor.
        return new SettingsRepository(clientProvider, sessionProvider, networkProvider);
    }

    @Override
    public SettingsRepository get() {
        // Each provider is resolved once per call, in declaration order.
        return createRepository(clientProvider.get(), sessionProvider.get(), networkProvider.get());
    }
}
