package app.session;

import api.ApiClientManager;
import prefs.PrefsStore;
import com.ralmetia.GlobalApplication;

/**
 * Supplies an EnvironmentManager; each get() resolves all three providers and returns a new
 * instance.
 */
public final class ApiClientFactory implements rh.a_2<EnvironmentManager> {
    private final rh.a_2<PrefsStore> cryptoProvider;
    private final rh.a_2<ApiClientManager> networkProvider;
    private final rh.a_2<GlobalApplication> appProvider;

    /**
     * Argument order here is application, prefs store, API client, matching newInstance.
     */
    public ApiClientFactory(rh.a_2<GlobalApplication> appProvider, rh.a_2<PrefsStore> cryptoProvider, rh.a_2<ApiClientManager> networkProvider) {
        this.appProvider = appProvider;
        this.cryptoProvider = cryptoProvider;
        this.networkProvider = networkProvider;
    }

    @Override
    public EnvironmentManager get() {
        return ApiClientFactory.newInstance(this.appProvider.get(), this.cryptoProvider.get(), this.networkProvider.get());
    }

    public static ApiClientFactory create(rh.a_2<GlobalApplication> appProvider, rh.a_2<PrefsStore> cryptoProvider, rh.a_2<ApiClientManager> networkProvider) {
        return new ApiClientFactory(appProvider, cryptoProvider, networkProvider);
    }

    /**
     * Direct construction path with resolved dependencies; no provider lookup happens here.
     */
    public static EnvironmentManager newInstance(GlobalApplication application, PrefsStore cryptoWrapper, ApiClientManager networkClient) {
        return new EnvironmentManager(application, cryptoWrapper, networkClient);
    }
}
