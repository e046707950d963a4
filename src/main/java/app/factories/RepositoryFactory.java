package app.factories;

import api.ApiClientManager;

import session.SessionStorage;

import prefs.PrefsStore;

import rh.a_2;

/**
 * Builds a new SettingsRepository on every get; no instance is kept between calls.
 */
public final class RepositoryFactory implements a_2<SettingsRepository> {
    private final a_2<ApiClientManager> clientProvider;
    private final a_2<PrefsStore> sessionProvider;
    private final a_2<SessionStorage> networkProvider;

    public RepositoryFactory(
            a_2<ApiClientManager> clientProvider,
            a_2<PrefsStore> sessionProvider,
            a_2<SessionStorage> networkProvider) {
        this.clientProvider = clientProvider;
        this.sessionProvider = sessionProvider;
        this.networkProvider = networkProvider;
    }

    public static RepositoryFactory create(
            a_2<ApiClientManager> clientProvider,
            a_2<PrefsStore> sessionProvider,
            a_2<SessionStorage> networkProvider) {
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
