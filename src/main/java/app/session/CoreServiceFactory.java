package app.session;

import api.ApiClientManager;
import app.stats.LogUtils;
import prefs.PrefsStore;
import com.ralmetia.GlobalApplication;
import javax.inject.Provider;

/**
 * Builds a new BiometricGate from six providers; every get() call resolves each provider once and
 * constructs a fresh gate, so nothing is cached here.
 */
public final class CoreServiceFactory implements Provider<BiometricGate> {
    private final Provider<LogUtils> apiProvider;
    private final Provider<PrefsStore> cryptoProvider;
    private final Provider<GlobalApplication> appProvider;
    private final Provider<ApiClientManager> networkProvider;
    private final Provider<PermissionChecker> storeProvider;
    private final Provider<SessionStorage> settingsProvider;

    /**
     * Parameter order differs from field declaration order; create and callers must pass providers
     * in this constructor order, since several share no type check beyond their generic argument.
     */
    public CoreServiceFactory(Provider<LogUtils> apiProvider, Provider<SessionStorage> settingsProvider, Provider<PermissionChecker> storeProvider, Provider<PrefsStore> cryptoProvider, Provider<ApiClientManager> networkProvider, Provider<GlobalApplication> appProvider) {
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

    public static CoreServiceFactory create(Provider<LogUtils> apiProvider, Provider<SessionStorage> settingsProvider, Provider<PermissionChecker> storeProvider, Provider<PrefsStore> cryptoProvider, Provider<ApiClientManager> networkProvider, Provider<GlobalApplication> appProvider) {
        return new CoreServiceFactory(apiProvider, settingsProvider, storeProvider, cryptoProvider, networkProvider, appProvider);
    }

    /**
     * Lets callers build a gate directly from already-resolved dependencies, bypassing providers.
     */
    public static BiometricGate newInstance(LogUtils apiService, SessionStorage store, PermissionChecker storage, PrefsStore cryptoWrapper, ApiClientManager networkClient, GlobalApplication application) {
        return new BiometricGate(apiService, store, storage, cryptoWrapper, networkClient, application);
    }
}
