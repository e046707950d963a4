package app.session;

import api.ApiClientManager;
import com.ralmetia.GlobalApplication;
import javax.inject.Provider;

/**
 * Supplies a LoanRepository built from the application and API client, fresh on every get().
 */
public final class ClientFactory implements Provider<LoanRepository> {
    private final Provider<GlobalApplication> appProvider;
    private final Provider<ApiClientManager> networkProvider;

    public ClientFactory(Provider<GlobalApplication> appProvider, Provider<ApiClientManager> networkProvider) {
        this.appProvider = appProvider;
        this.networkProvider = networkProvider;
    }

    @Override
    public LoanRepository get() {
        return ClientFactory.newInstance(this.appProvider.get(), this.networkProvider.get());
    }

    public static ClientFactory create(Provider<GlobalApplication> appProvider, Provider<ApiClientManager> networkProvider) {
        return new ClientFactory(appProvider, networkProvider);
    }

    /**
     * Static path for building a repository when both dependencies are already in hand.
     */
    public static LoanRepository newInstance(GlobalApplication application, ApiClientManager networkClient) {
        return new LoanRepository(application, networkClient);
    }
}
