/*
 * Creates SessionUtils objects from seven collaborators: the application, LogUtils,
 * SessionStorage, the preferences store, a PinPolicy, the API client manager and a ProfileCache.
 * Providers captured by the constructor or create() are resolved in get(). They are then passed in
 * a fixed order to newInstance(), which calls the SessionUtils constructor.
 */
package app.session;

import api.ApiClientManager;
import app.contacts2.ProfileCache;
import app.stats.LogUtils;
import prefs.PrefsStore;
import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.PinPolicy;
import session.SessionUtils;
import javax.inject.Provider;

public final class ManagerFactory implements Provider<SessionUtils> {
    private final Provider<PinPolicy> pinPolicyProvider;
    private final Provider<SessionStorage> sessionStorageProvider;
    private final Provider<PrefsStore> prefsProvider;
    private final Provider<ProfileCache> profileCacheProvider;
    private final Provider<LogUtils> logUtilsProvider;
    private final Provider<ApiClientManager> apiClientManagerProvider;
    private final Provider<GlobalApplication> appProvider;

    /**
     * The order application, log utils, session storage, prefs, pin policy, API client, profile
     * cache is shared by create(), get(), newInstance() and the SessionUtils constructor. All
     * seven types differ, so a misordered argument is a compile error rather than a silent
     * miswiring, but adding a dependency means editing all four places together.
     */
    public ManagerFactory(Provider<GlobalApplication> appProvider, Provider<LogUtils> logUtilsProvider, Provider<SessionStorage> sessionStorageProvider, Provider<PrefsStore> prefsProvider, Provider<PinPolicy> pinPolicyProvider, Provider<ApiClientManager> apiClientManagerProvider, Provider<ProfileCache> profileCacheProvider) {
        this.appProvider = appProvider;
        this.logUtilsProvider = logUtilsProvider;
        this.sessionStorageProvider = sessionStorageProvider;
        this.prefsProvider = prefsProvider;
        this.pinPolicyProvider = pinPolicyProvider;
        this.apiClientManagerProvider = apiClientManagerProvider;
        this.profileCacheProvider = profileCacheProvider;
    }

    @Override
    public SessionUtils get() {
        // Every call resolves all seven providers eagerly, left to right, and builds a new
        // SessionUtils. Whether its PinPolicy and SessionStorage are the same objects other
        // classes receive depends entirely on the providers passed in, since this factory keeps no
        // instances.
        return ManagerFactory.newInstance(this.appProvider.get(), this.logUtilsProvider.get(), this.sessionStorageProvider.get(), this.prefsProvider.get(), this.pinPolicyProvider.get(), this.apiClientManagerProvider.get(), this.profileCacheProvider.get());
    }

    public static ManagerFactory create(Provider<GlobalApplication> appProvider, Provider<LogUtils> logUtilsProvider, Provider<SessionStorage> sessionStorageProvider, Provider<PrefsStore> prefsProvider, Provider<PinPolicy> pinPolicyProvider, Provider<ApiClientManager> apiClientManagerProvider, Provider<ProfileCache> profileCacheProvider) {
        return new ManagerFactory(appProvider, logUtilsProvider, sessionStorageProvider, prefsProvider, pinPolicyProvider, apiClientManagerProvider, profileCacheProvider);
    }

    public static SessionUtils newInstance(GlobalApplication application, LogUtils logUtils, SessionStorage store, PrefsStore prefs, PinPolicy pinPolicy, ApiClientManager networkClient, ProfileCache profileCache) {
        return new SessionUtils(application, logUtils, store, prefs, pinPolicy, networkClient, profileCache);
    }
}
