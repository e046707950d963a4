/*
 * Produces SessionStorage objects that depend only on the application, resolving the application
 * Provider at each get() and passing it to newInstance().
 */
package app.session;

import com.ralmetia.GlobalApplication;
import javax.inject.Provider;

public final class ConfigFactory implements Provider<SessionStorage> {
    private final Provider<GlobalApplication> appProvider;

    public ConfigFactory(Provider<GlobalApplication> appProvider) {
        this.appProvider = appProvider;
    }

    @Override
    public SessionStorage get() {
        return ConfigFactory.newInstance(this.appProvider.get());
    }

    public static ConfigFactory create(Provider<GlobalApplication> appProvider) {
        return new ConfigFactory(appProvider);
    }

    /**
     * Constructs a fresh SessionStorage on each call; nothing in this class memoizes it.
     */
    public static SessionStorage newInstance(GlobalApplication application) {
        return new SessionStorage(application);
    }
}
