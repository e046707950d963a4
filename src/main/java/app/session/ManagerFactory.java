package app.session;

import api.ApiClientManager;
import app.contacts2.ProfileCache;
import app.stats.LogUtils;
import prefs.PrefsStore;
import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.PinPolicy;
import session.SessionUtils;

/**
 * Supplies SessionUtils, resolving all seven providers eagerly on every get() and constructing a
 * new instance each time.
 */
public final class ManagerFactory implements rh.a_2<SessionUtils> {
    private final rh.a_2<PinPolicy> authHelperProvider;
    private final rh.a_2<SessionStorage> settingsProvider;
    private final rh.a_2<PrefsStore> cryptoProvider;
    private final rh.a_2<ProfileCache> profileCacheProvider;
    private final rh.a_2<LogUtils> apiProvider;
    private final rh.a_2<ApiClientManager> networkProvider;
    private final rh.a_2<GlobalApplication> appProvider;

    /**
     * Order is application, log utilities, session storage, prefs store, pin policy, API client,
     * profile cache; get(), create and newInstance all rely on it.
     */
    public ManagerFactory(rh.a_2<GlobalApplication> appProvider, rh.a_2<LogUtils> apiProvider, rh.a_2<SessionStorage> settingsProvider, rh.a_2<PrefsStore> cryptoProvider, rh.a_2<PinPolicy> authHelperProvider, rh.a_2<ApiClientManager> networkProvider, rh.a_2<ProfileCache> profileCacheProvider) {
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

    public static ManagerFactory create(rh.a_2<GlobalApplication> appProvider, rh.a_2<LogUtils> apiProvider, rh.a_2<SessionStorage> settingsProvider, rh.a_2<PrefsStore> cryptoProvider, rh.a_2<PinPolicy> authHelperProvider, rh.a_2<ApiClientManager> networkProvider, rh.a_2<ProfileCache> profileCacheProvider) {
        return new ManagerFactory(appProvider, apiProvider, settingsProvider, cryptoProvider, authHelperProvider, networkProvider, profileCacheProvider);
    }

    /**
     * Direct construction path for callers that already hold all seven dependencies.
     */
    public static SessionUtils newInstance(GlobalApplication application, LogUtils apiService, SessionStorage store, PrefsStore cryptoWrapper, PinPolicy authHelper, ApiClientManager networkClient, ProfileCache profileCache) {
        return new SessionUtils(application, apiService, store, cryptoWrapper, authHelper, networkClient, profileCache);
    }
}
