/*
 * Builds NavDrawerBuilder objects on demand from eight injected providers. The constructor and
 * create only store the providers. Nothing is resolved until get, which calls each provider once
 * and passes the results by position to createNavDrawerBuilder, which calls the NavDrawerBuilder
 * constructor. Callers that already hold the eight dependencies can call createNavDrawerBuilder
 * directly. Each get call yields a new NavDrawerBuilder. Whether the dependencies inside it are
 * shared depends on the providers supplied.
 */
package app.factories;

import com.ralmetia.GlobalApplication;

import app.contacts3.SessionProfileRepository;

import app.findings.FindingsViewModel;

import app.loans2.HomeActivityProvider;

import app.session.PermissionChecker;

import app.session.SessionStorage;

import prefs.PrefsStore;

import belnevik.CustomStringLoader;

import javax.inject.Provider;

public final class LoanServiceFactory implements Provider<NavDrawerBuilder> {
    /**
     * Each field holds a provider rather than a value, so dependencies are looked up when get
     * runs, not at construction.
     */
    private final Provider<SessionProfileRepository> profileRepositoryProvider;
    private final Provider<PrefsStore> prefsProvider;
    private final Provider<SessionStorage> sessionStorageProvider;
    private final Provider<PermissionChecker> permissionsProvider;
    private final Provider<CustomStringLoader> customStringLoaderProvider;
    private final Provider<GlobalApplication> applicationProvider;
    private final Provider<FindingsViewModel> findingsViewModelProvider;
    private final Provider<HomeActivityProvider> homeActivityProviderProvider;

    /**
     * Stores the providers without calling them, so constructing this factory never creates a
     * dependency.
     */
    public LoanServiceFactory(
            Provider<SessionProfileRepository> profileRepositoryProvider,
            Provider<PrefsStore> prefsProvider,
            Provider<SessionStorage> sessionStorageProvider,
            Provider<PermissionChecker> permissionsProvider,
            Provider<CustomStringLoader> customStringLoaderProvider,
            Provider<GlobalApplication> applicationProvider,
            Provider<FindingsViewModel> findingsViewModelProvider,
            Provider<HomeActivityProvider> homeActivityProviderProvider) {
        this.profileRepositoryProvider = profileRepositoryProvider;
        this.prefsProvider = prefsProvider;
        this.sessionStorageProvider = sessionStorageProvider;
        this.permissionsProvider = permissionsProvider;
        this.customStringLoaderProvider = customStringLoaderProvider;
        this.applicationProvider = applicationProvider;
        this.findingsViewModelProvider = findingsViewModelProvider;
        this.homeActivityProviderProvider = homeActivityProviderProvider;
    }

    /**
     * Static counterpart of the constructor with no checks, so a null provider is accepted here
     * and only fails when get dereferences it.
     */
    public static LoanServiceFactory create(
            Provider<SessionProfileRepository> profileRepositoryProvider,
            Provider<PrefsStore> prefsProvider,
            Provider<SessionStorage> sessionStorageProvider,
            Provider<PermissionChecker> permissionsProvider,
            Provider<CustomStringLoader> customStringLoaderProvider,
            Provider<GlobalApplication> applicationProvider,
            Provider<FindingsViewModel> findingsViewModelProvider,
            Provider<HomeActivityProvider> homeActivityProviderProvider) {
        return new LoanServiceFactory(profileRepositoryProvider, prefsProvider, sessionStorageProvider, permissionsProvider, customStringLoaderProvider, applicationProvider, findingsViewModelProvider, homeActivityProviderProvider);
    }

    /**
     * Forwards its arguments unchanged and in the same order to the NavDrawerBuilder constructor,
     * without validating them.
     */
    public static NavDrawerBuilder createNavDrawerBuilder(
            SessionProfileRepository profileRepository,
            PrefsStore prefs,
            SessionStorage sessionStorage,
            PermissionChecker permissions,
            CustomStringLoader customStringLoader,
            GlobalApplication application,
            FindingsViewModel findingsViewModel,
            HomeActivityProvider homeActivityProvider) {
        return new NavDrawerBuilder(profileRepository, prefs, sessionStorage, permissions, customStringLoader, application, findingsViewModel, homeActivityProvider);
    }

    /**
     * Resolves all eight providers on every call, so a provider that builds new objects gives each
     * builder its own dependencies.
     */
    @Override
    public NavDrawerBuilder get() {
        // Provider order here must match createNavDrawerBuilder's parameter order, since several
        // neighbouring types would otherwise be swapped silently only if they were assignable.
        return createNavDrawerBuilder(profileRepositoryProvider.get(), prefsProvider.get(), sessionStorageProvider.get(), permissionsProvider.get(), customStringLoaderProvider.get(), applicationProvider.get(), findingsViewModelProvider.get(), homeActivityProviderProvider.get());
    }
}
