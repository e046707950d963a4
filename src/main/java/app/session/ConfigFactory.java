package app.session;

import com.ralmetia.GlobalApplication;

/**
 * Supplies SessionStorage from the application, producing a new instance on each get().
 */
public final class ConfigFactory implements rh.a_2<SessionStorage> {
    private final rh.a_2<GlobalApplication> appProvider;

    public ConfigFactory(rh.a_2<GlobalApplication> appProvider) {
        this.appProvider = appProvider;
    }

    @Override
    public SessionStorage get() {
        return ConfigFactory.newInstance(this.appProvider.get());
    }

    public static ConfigFactory create(rh.a_2<GlobalApplication> appProvider) {
        return new ConfigFactory(appProvider);
    }

    /**
     * Static construction path for callers already holding the application.
     */
    public static SessionStorage newInstance(GlobalApplication application) {
        return new SessionStorage(application);
    }
}
