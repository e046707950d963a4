/*
 * Builds LoanRepository objects from the application and an ApiClientManager, both supplied
 * through Providers. create() stores the providers, get() resolves them, and newInstance() does
 * the construction, so callers that hold concrete objects can skip the providers.
 */
package app.session;

import api.ApiClientManager;
import com.ralmetia.GlobalApplication;
import javax.inject.Provider;

public final class ClientFactory implements Provider<LoanRepository> {
    private final Provider<GlobalApplication> appProvider;
    private final Provider<ApiClientManager> apiClientManagerProvider;

    public ClientFactory(Provider<GlobalApplication> appProvider, Provider<ApiClientManager> apiClientManagerProvider) {
        this.appProvider = appProvider;
        this.apiClientManagerProvider = apiClientManagerProvider;
    }

    @Override
    public LoanRepository get() {
        // Providers are resolved in argument order, application first, on every call, and no
        // LoanRepository is kept here.
        return ClientFactory.newInstance(this.appProvider.get(), this.apiClientManagerProvider.get());
    }

    public static ClientFactory create(Provider<GlobalApplication> appProvider, Provider<ApiClientManager> apiClientManagerProvider) {
        return new ClientFactory(appProvider, apiClientManagerProvider);
    }

    public static LoanRepository newInstance(GlobalApplication application, ApiClientManager networkClient) {
        return new LoanRepository(application, networkClient);
    }
}
