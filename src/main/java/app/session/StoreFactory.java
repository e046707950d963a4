/*
 * Produces PermissionChecker objects, each built around a SessionStorage resolved from the wrapped
 * Provider.
 */
package app.session;

import javax.inject.Provider;

public final class StoreFactory implements Provider<PermissionChecker> {
    private final Provider<SessionStorage> sessionStorageProvider;

    public StoreFactory(Provider<SessionStorage> sessionStorageProvider) {
        this.sessionStorageProvider = sessionStorageProvider;
    }

    @Override
    public PermissionChecker get() {
        // The SessionStorage provider is consulted on each call and every call returns a new
        // PermissionChecker, so whether checkers share storage depends on that provider.
        return StoreFactory.newInstance(this.sessionStorageProvider.get());
    }

    public static StoreFactory create(Provider<SessionStorage> sessionStorageProvider) {
        return new StoreFactory(sessionStorageProvider);
    }

    public static PermissionChecker newInstance(SessionStorage store) {
        return new PermissionChecker(store);
    }
}
