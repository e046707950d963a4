package app.session;

import api.ApiClientManager;
import com.ralmetia.GlobalApplication;

/**
 * Supplies a LoanRepository built from the application and API client, fresh on every get().
 */
public final class ClientFactory implements rh.a_2<LoanRepository> {
    private final rh.a_2<GlobalApplication> appProvider;
    private final rh.a_2<ApiClientManager> networkProvider;

    public ClientFactory(rh.a_2<GlobalApplication> appProvider, rh.a_2<ApiClientManager> networkProvider) {
        this.appProvider = appProvider;
        this.networkProvider = networkProvider;
    }

    @Override
    public LoanRepository get() {
        return ClientFactory.newInstance(this.appProvider.get(), this.networkProvider.get());
    }

    public static ClientFactory create(rh.a_2<GlobalApplication> appProvider, rh.a_2<ApiClientManager> networkProvider) {
        return new ClientFactory(appProvider, networkProvider);
    }

    /**
     * Static path for building a repository when both dependencies are already in hand.
     */
    public static LoanRepository newInstance(GlobalApplication application, ApiClientManager networkClient) {
        return new LoanRepository(application, networkClient);
    }
}
