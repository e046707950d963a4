package app.session;

import api.ApiClientManager;
import app.stats.LogUtils;
import prefs.PrefsStore;
import com.ralmetia.GlobalApplication;

/**
 * Builds a new BiometricGate from six providers; every get() call resolves each provider once and
 * constructs a fresh gate, so nothing is cached here.
 */
public final class CoreServiceFactory implements rh.a_2<BiometricGate> {
    private final rh.a_2<LogUtils> apiProvider;
    private final rh.a_2<PrefsStore> cryptoProvider;
    private final rh.a_2<GlobalApplication> appProvider;
    private final rh.a_2<ApiClientManager> networkProvider;
    private final rh.a_2<PermissionChecker> storeProvider;
    private final rh.a_2<SessionStorage> settingsProvider;

    /**
     * Parameter order differs from field declaration order; create and callers must pass providers
     * in this constructor order, since several share no type check beyond their generic argument.
     */
    public CoreServiceFactory(rh.a_2<LogUtils> apiProvider, rh.a_2<SessionStorage> settingsProvider, rh.a_2<PermissionChecker> storeProvider, rh.a_2<PrefsStore> cryptoProvider, rh.a_2<ApiClientManager> networkProvider, rh.a_2<GlobalApplication> appProvider) {
        this.apiProvider = apiProvider;
        this.settingsProvider = settingsProvider;
        this.storeProvider = storeProvider;
        this.cryptoProvider = cryptoProvider;
        this.networkProvider = networkProvider;
        this.appProvider = appProvider;
    }

    @Override
    public BiometricGate get() {
        // Providers are resolved in constructor-argument order, so any side effects of their get()
        // run in that sequence.
        return CoreServiceFactory.newInstance(this.apiProvider.get(), this.settingsProvider.get(), this.storeProvider.get(), this.cryptoProvider.get(), this.networkProvider.get(), this.appProvider.get());
    }

    public static CoreServiceFactory create(rh.a_2<LogUtils> apiProvider, rh.a_2<SessionStorage> settingsProvider, rh.a_2<PermissionChecker> storeProvider, rh.a_2<PrefsStore> cryptoProvider, rh.a_2<ApiClientManager> networkProvider, rh.a_2<GlobalApplication> appProvider) {
        return new CoreServiceFactory(apiProvider, settingsProvider, storeProvider, cryptoProvider, networkProvider, appProvider);
    }

    /**
     * Lets callers build a gate directly from already-resolved dependencies, bypassing providers.
     */
    public static BiometricGate newInstance(LogUtils apiService, SessionStorage store, PermissionChecker storage, PrefsStore cryptoWrapper, ApiClientManager networkClient, GlobalApplication application) {
        return new BiometricGate(apiService, store, storage, cryptoWrapper, networkClient, application);
    }
}
