package app.session;

import javax.inject.Provider;

/**
 * Supplies a PermissionChecker built only from session storage, creating a new checker on each
 * get().
 */
public final class StoreFactory implements Provider<PermissionChecker> {
    private final Provider<SessionStorage> settingsProvider;

    public StoreFactory(Provider<SessionStorage> settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    @Override
    public PermissionChecker get() {
        return StoreFactory.newInstance(this.settingsProvider.get());
    }

    public static StoreFactory create(Provider<SessionStorage> settingsProvider) {
        return new StoreFactory(settingsProvider);
    }

    /**
     * Static path for wrapping an existing SessionStorage in a new checker.
     */
    public static PermissionChecker newInstance(SessionStorage store) {
        return new PermissionChecker(store);
    }
}
