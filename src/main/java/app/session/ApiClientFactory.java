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
    private final Provider<PrefsStore> prefsProvider;
    private final Provider<ApiClientManager> networkProvider;
    private final Provider<GlobalApplication> appProvider;

    /**
     * Argument order here is application, prefs store, API client, matching newInstance.
     */
    public ApiClientFactory(Provider<GlobalApplication> appProvider, Provider<PrefsStore> prefsProvider, Provider<ApiClientManager> networkProvider) {
        this.appProvider = appProvider;
        this.prefsProvider = prefsProvider;
        this.networkProvider = networkProvider;
    }

    @Override
    public EnvironmentManager get() {
        return ApiClientFactory.newInstance(this.appProvider.get(), this.prefsProvider.get(), this.networkProvider.get());
    }

    public static ApiClientFactory create(Provider<GlobalApplication> appProvider, Provider<PrefsStore> prefsProvider, Provider<ApiClientManager> networkProvider) {
        return new ApiClientFactory(appProvider, prefsProvider, networkProvider);
    }

    /**
     * Direct construction path with resolved dependencies; no provider lookup happens here.
     */
    public static EnvironmentManager newInstance(GlobalApplication application, PrefsStore prefs, ApiClientManager networkClient) {
        return new EnvironmentManager(application, prefs, networkClient);
    }
}
