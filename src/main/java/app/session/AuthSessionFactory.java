/*
 * Assembles PasscodeUtils from the application, a PasscodeStorage, a SessionStorage and LogUtils,
 * each taken from a Provider. create() captures the four providers, and get() resolves them and
 * hands them to newInstance(), which calls the PasscodeUtils constructor.
 */
package app.session;

import app.stats.LogUtils;
import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.PasscodeStorage;
import com.ralmetia.auth.utils.PasscodeUtils;
import javax.inject.Provider;

public final class AuthSessionFactory implements Provider<PasscodeUtils> {
    private final Provider<LogUtils> logUtilsProvider;
    private final Provider<PasscodeStorage> passcodeStorageProvider;
    private final Provider<SessionStorage> sessionStorageProvider;
    private final Provider<GlobalApplication> appProvider;

    /**
     * The parameter order is application, passcode storage, session storage, log utils, and
     * create(), get() and newInstance() share it. All four types differ, so a swapped argument
     * fails to compile instead of miswiring.
     */
    public AuthSessionFactory(Provider<GlobalApplication> appProvider, Provider<PasscodeStorage> passcodeStorageProvider, Provider<SessionStorage> sessionStorageProvider, Provider<LogUtils> logUtilsProvider) {
        this.appProvider = appProvider;
        this.passcodeStorageProvider = passcodeStorageProvider;
        this.sessionStorageProvider = sessionStorageProvider;
        this.logUtilsProvider = logUtilsProvider;
    }

    @Override
    public PasscodeUtils get() {
        // Each call resolves all four providers and yields a new PasscodeUtils; an exception
        // thrown by any provider propagates out of get().
        return AuthSessionFactory.newInstance(this.appProvider.get(), this.passcodeStorageProvider.get(), this.sessionStorageProvider.get(), this.logUtilsProvider.get());
    }

    public static AuthSessionFactory create(Provider<GlobalApplication> appProvider, Provider<PasscodeStorage> passcodeStorageProvider, Provider<SessionStorage> sessionStorageProvider, Provider<LogUtils> logUtilsProvider) {
        return new AuthSessionFactory(appProvider, passcodeStorageProvider, sessionStorageProvider, logUtilsProvider);
    }

    public static PasscodeUtils newInstance(GlobalApplication application, PasscodeStorage storage, SessionStorage store, LogUtils logUtils) {
        return new PasscodeUtils(application, storage, store, logUtils);
    }
}
