package app.session;

import api.ApiClientManager;
import app.contacts2.ProfileCache;
import app.stats.LogUtils;
import prefs.PrefsStore;
import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.PinPolicy;
import session.SessionUtils;
import javax.inject.Provider;

/**
 * Supplies SessionUtils, resolving all seven providers eagerly on every get() and constructing a
 * new instance each time.
 */
public final class ManagerFactory implements Provider<SessionUtils> {
    private final Provider<PinPolicy> authHelperProvider;
    private final Provider<SessionStorage> settingsProvider;
    private final Provider<PrefsStore> cryptoProvider;
    private final Provider<ProfileCache> profileCacheProvider;
    private final Provider<LogUtils> apiProvider;
    private final Provider<ApiClientManager> networkProvider;
    private final Provider<GlobalApplication> appProvider;

    /**
     * Order is application, log utilities, session storage, prefs store, pin policy, API client,
     * profile cache; get(), create and newInstance all rely on it.
     */
    public ManagerFactory(Provider<GlobalApplication> appProvider, Provider<LogUtils> apiProvider, Provider<SessionStorage> settingsProvider, Provider<PrefsStore> cryptoProvider, Provider<PinPolicy> authHelperProvider, Provider<ApiClientManager> networkProvider, Provider<ProfileCache> profileCacheProvider) {
        this.appProvider = appProvider;
        this.apiProvider = apiProvider;
        this.settingsProvider = settingsProvider;
        this.cryptoProvider = cryptoProvider;
        this.authHelperProvider = authHelperProvider;
        this.networkProvider = networkProvider;
        this.profileCacheProvider = profileCacheProvider;
    }

    @Override
    public SessionUtils get() {
        // Every dependency is resolved before construction, so a failure in any provider prevents
        // the SessionUtils from being built.
        return ManagerFactory.newInstance(this.appProvider.get(), this.apiProvider.get(), this.settingsProvider.get(), this.cryptoProvider.get(), this.authHelperProvider.get(), this.networkProvider.get(), this.profileCacheProvider.get());
    }

    public static ManagerFactory create(Provider<GlobalApplication> appProvider, Provider<LogUtils> apiProvider, Provider<SessionStorage> settingsProvider, Provider<PrefsStore> cryptoProvider, Provider<PinPolicy> authHelperProvider, Provider<ApiClientManager> networkProvider, Provider<ProfileCache> profileCacheProvider) {
        return new ManagerFactory(appProvider, apiProvider, settingsProvider, cryptoProvider, authHelperProvider, networkProvider, profileCacheProvider);
    }

    /**
     * Direct construction path for callers that already hold all seven dependencies.
     */
    public static SessionUtils newInstance(GlobalApplication application, LogUtils apiService, SessionStorage store, PrefsStore cryptoWrapper, PinPolicy authHelper, ApiClientManager networkClient, ProfileCache profileCache) {
        return new SessionUtils(application, apiService, store, cryptoWrapper, authHelper, networkClient, profileCache);
    }
}
