/*
 * Creates PasscodeStorage objects whose only dependency is the application, obtained from the
 * wrapped Provider.
 */
package app.session;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.PasscodeStorage;
import javax.inject.Provider;

public final class AuthUtilsFactory implements Provider<PasscodeStorage> {
    private final Provider<GlobalApplication> appProvider;

    public AuthUtilsFactory(Provider<GlobalApplication> appProvider) {
        this.appProvider = appProvider;
    }

    @Override
    public PasscodeStorage get() {
        // The application is fetched from the provider again on each call, and each call returns a
        // distinct PasscodeStorage.
        return AuthUtilsFactory.newInstance(this.appProvider.get());
    }

    public static AuthUtilsFactory create(Provider<GlobalApplication> appProvider) {
        return new AuthUtilsFactory(appProvider);
    }

    public static PasscodeStorage newInstance(GlobalApplication application) {
        return new PasscodeStorage(application);
    }
}
