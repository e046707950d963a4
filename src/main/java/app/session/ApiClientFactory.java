/*
 * Builds EnvironmentManager objects from the application, a PrefsStore and an ApiClientManager,
 * each held as a Provider. create() or the constructor records the three providers, and get()
 * resolves them and passes them to newInstance(). newInstance() calls the EnvironmentManager
 * constructor and can be used directly when the three objects already exist.
 */
package app.session;

import api.ApiClientManager;
import prefs.PrefsStore;
import com.ralmetia.GlobalApplication;
import javax.inject.Provider;

public final class ApiClientFactory implements Provider<EnvironmentManager> {
    private final Provider<PrefsStore> prefsProvider;
    private final Provider<ApiClientManager> apiClientManagerProvider;
    private final Provider<GlobalApplication> appProvider;

    public ApiClientFactory(Provider<GlobalApplication> appProvider, Provider<PrefsStore> prefsProvider, Provider<ApiClientManager> apiClientManagerProvider) {
        this.appProvider = appProvider;
        this.prefsProvider = prefsProvider;
        this.apiClientManagerProvider = apiClientManagerProvider;
    }

    @Override
    public EnvironmentManager get() {
        // Resolves the three providers left to right on every call and returns a new
        // EnvironmentManager each time; this factory caches nothing.
        return ApiClientFactory.newInstance(this.appProvider.get(), this.prefsProvider.get(), this.apiClientManagerProvider.get());
    }

    public static ApiClientFactory create(Provider<GlobalApplication> appProvider, Provider<PrefsStore> prefsProvider, Provider<ApiClientManager> apiClientManagerProvider) {
        return new ApiClientFactory(appProvider, prefsProvider, apiClientManagerProvider);
    }

    public static EnvironmentManager newInstance(GlobalApplication application, PrefsStore prefs, ApiClientManager networkClient) {
        return new EnvironmentManager(application, prefs, networkClient);
    }
}
