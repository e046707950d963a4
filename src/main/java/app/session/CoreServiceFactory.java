/*
 * Wires a BiometricGate from six collaborators: LogUtils, SessionStorage, a PermissionChecker, the
 * preferences store, the API client manager and the application. create() or the constructor
 * captures the providers, get() resolves them together, and newInstance() receives them
 * positionally and calls the BiometricGate constructor. Call newInstance() directly when the
 * objects already exist.
 */
package app.session;

import api.ApiClientManager;
import app.stats.LogUtils;
import prefs.PrefsStore;
import com.ralmetia.GlobalApplication;
import javax.inject.Provider;

public final class CoreServiceFactory implements Provider<BiometricGate> {
    private final Provider<LogUtils> logUtilsProvider;
    private final Provider<PrefsStore> prefsProvider;
    private final Provider<GlobalApplication> appProvider;
    private final Provider<ApiClientManager> apiClientManagerProvider;
    private final Provider<PermissionChecker> permissionsProvider;
    private final Provider<SessionStorage> sessionStorageProvider;

    /**
     * The parameter order here differs from the field declaration order. It is the order used by
     * create(), get(), newInstance() and the BiometricGate constructor, so all four change
     * together when a dependency is added. The six types are distinct, so a misplaced argument
     * will not compile.
     */
    public CoreServiceFactory(Provider<LogUtils> logUtilsProvider, Provider<SessionStorage> sessionStorageProvider, Provider<PermissionChecker> permissionsProvider, Provider<PrefsStore> prefsProvider, Provider<ApiClientManager> apiClientManagerProvider, Provider<GlobalApplication> appProvider) {
        this.logUtilsProvider = logUtilsProvider;
        this.sessionStorageProvider = sessionStorageProvider;
        this.permissionsProvider = permissionsProvider;
        this.prefsProvider = prefsProvider;
        this.apiClientManagerProvider = apiClientManagerProvider;
        this.appProvider = appProvider;
    }

    @Override
    public BiometricGate get() {
        // All six providers are resolved eagerly, left to right, before the gate is built, and
        // each call returns a new BiometricGate.
        return CoreServiceFactory.newInstance(this.logUtilsProvider.get(), this.sessionStorageProvider.get(), this.permissionsProvider.get(), this.prefsProvider.get(), this.apiClientManagerProvider.get(), this.appProvider.get());
    }

    public static CoreServiceFactory create(Provider<LogUtils> logUtilsProvider, Provider<SessionStorage> sessionStorageProvider, Provider<PermissionChecker> permissionsProvider, Provider<PrefsStore> prefsProvider, Provider<ApiClientManager> apiClientManagerProvider, Provider<GlobalApplication> appProvider) {
        return new CoreServiceFactory(logUtilsProvider, sessionStorageProvider, permissionsProvider, prefsProvider, apiClientManagerProvider, appProvider);
    }

    public static BiometricGate newInstance(LogUtils logUtils, SessionStorage store, PermissionChecker permissions, PrefsStore prefs, ApiClientManager networkClient, GlobalApplication application) {
        return new BiometricGate(logUtils, store, permissions, prefs, networkClient, application);
    }
}
