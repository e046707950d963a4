package app.session;

/**
 * Supplies a PermissionChecker built only from session storage, creating a new checker on each
 * get().
 */
public final class StoreFactory implements rh.a_2<PermissionChecker> {
    private final rh.a_2<SessionStorage> settingsProvider;

    public StoreFactory(rh.a_2<SessionStorage> settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    @Override
    public PermissionChecker get() {
        return StoreFactory.newInstance(this.settingsProvider.get());
    }

    public static StoreFactory create(rh.a_2<SessionStorage> settingsProvider) {
        return new StoreFactory(settingsProvider);
    }

    /**
     * Static path for wrapping an existing SessionStorage in a new checker.
     */
    public static PermissionChecker newInstance(SessionStorage store) {
        return new PermissionChecker(store);
    }
}
