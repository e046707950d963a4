package app.session;

import app.stats.LogUtils;
import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.PasscodeStorage;
import com.ralmetia.auth.utils.PasscodeUtils;
import javax.inject.Provider;

/**
 * Supplies PasscodeUtils; each get() resolves the application, passcode storage, session storage
 * and log utilities, then builds a new instance.
 */
public final class AuthSessionFactory implements Provider<PasscodeUtils> {
    private final Provider<LogUtils> apiProvider;
    private final Provider<PasscodeStorage> authUtilsProvider;
    private final Provider<SessionStorage> settingsProvider;
    private final Provider<GlobalApplication> appProvider;

    /**
     * Order is application, passcode storage, session storage, log utilities; create and
     * newInstance follow the same order.
     */
    public AuthSessionFactory(Provider<GlobalApplication> appProvider, Provider<PasscodeStorage> authUtilsProvider, Provider<SessionStorage> settingsProvider, Provider<LogUtils> apiProvider) {
        this.appProvider = appProvider;
        this.authUtilsProvider = authUtilsProvider;
        this.settingsProvider = settingsProvider;
        this.apiProvider = apiProvider;
    }

    @Override
    public PasscodeUtils get() {
        return AuthSessionFactory.newInstance(this.appProvider.get(), this.authUtilsProvider.get(), this.settingsProvider.get(), this.apiProvider.get());
    }

    public static AuthSessionFactory create(Provider<GlobalApplication> appProvider, Provider<PasscodeStorage> authUtilsProvider, Provider<SessionStorage> settingsProvider, Provider<LogUtils> apiProvider) {
        return new AuthSessionFactory(appProvider, authUtilsProvider, settingsProvider, apiProvider);
    }

    /**
     * The passcode storage passed here is whatever the provider yields, so sharing across
     * instances depends on how that provider is bound.
     */
    public static PasscodeUtils newInstance(GlobalApplication application, PasscodeStorage storage, SessionStorage store, LogUtils apiService) {
        return new PasscodeUtils(application, storage, store, apiService);
    }
}
