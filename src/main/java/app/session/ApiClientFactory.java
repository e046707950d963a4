package app.session;

import api.ApiClientManager;
import prefs.PrefsStore;
import com.ralmetia.GlobalApplication;
import javax.inject.Provider;

/**
 * Supplies an EnvironmentManager; each get() resolves all three providers and returns a new
 * instance.
 */
public final class ApiClientFactory implements Provider<EnvironmentManager> {
    private final Provider<PrefsStore> cryptoProvider;
    private final Provider<ApiClientManager> networkProvider;
    private final Provider<GlobalApplication> appProvider;

    /**
     * Argument order here is application, prefs store, API client, matching newInstance.
     */
    public ApiClientFactory(Provider<GlobalApplication> appProvider, Provider<PrefsStore> cryptoProvider, Provider<ApiClientManager> networkProvider) {
        this.appProvider = appProvider;
        this.cryptoProvider = cryptoProvider;
        this.networkProvider = networkProvider;
    }

    @Override
    public EnvironmentManager get() {
        return ApiClientFactory.newInstance(this.appProvider.get(), this.cryptoProvider.get(), this.networkProvider.get());
    }

    public static ApiClientFactory create(Provider<GlobalApplication> appProvider, Provider<PrefsStore> cryptoProvider, Provider<ApiClientManager> networkProvider) {
        return new ApiClientFactory(appProvider, cryptoProvider, networkProvider);
    }

    /**
     * Direct construction path with resolved dependencies; no provider lookup happens here.
     */
    public static EnvironmentManager newInstance(GlobalApplication application, PrefsStore cryptoWrapper, ApiClientManager networkClient) {
        return new EnvironmentManager(application, cryptoWrapper, networkClient);
    }
}
