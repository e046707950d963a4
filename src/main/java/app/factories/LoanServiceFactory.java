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

/**
 * Each get builds a new NavDrawerBuilder and pulls a fresh value from every provider; nothing is
 * cached here.
 */
public final class LoanServiceFactory implements Provider<NavDrawerBuilder> {
    private final Provider<SessionProfileRepository> accountProvider;
    private final Provider<PrefsStore> sessionProvider;
    private final Provider<SessionStorage> networkProvider;
    private final Provider<PermissionChecker> profileProvider;
    private final Provider<CustomStringLoader> callbackProvider;
    private final Provider<GlobalApplication> applicationProvider;
    private final Provider<FindingsViewModel> navigatorProvider;
    private final Provider<HomeActivityProvider> loanTypeProvider;

    /**
     * Providers are stored unresolved; none is called until get runs.
     */
    public LoanServiceFactory(
            Provider<SessionProfileRepository> accountProvider,
            Provider<PrefsStore> sessionProvider,
            Provider<SessionStorage> networkProvider,
            Provider<PermissionChecker> profileProvider,
            Provider<CustomStringLoader> callbackProvider,
            Provider<GlobalApplication> applicationProvider,
            Provider<FindingsViewModel> navigatorProvider,
            Provider<HomeActivityProvider> loanTypeProvider) {
        this.accountProvider = accountProvider;
        this.sessionProvider = sessionProvider;
        this.networkProvider = networkProvider;
        this.profileProvider = profileProvider;
        this.callbackProvider = callbackProvider;
        this.applicationProvider = applicationProvider;
        this.navigatorProvider = navigatorProvider;
        this.loanTypeProvider = loanTypeProvider;
    }

    public static LoanServiceFactory create(
            Provider<SessionProfileRepository> accountProvider,
            Provider<PrefsStore> sessionProvider,
            Provider<SessionStorage> networkProvider,
            Provider<PermissionChecker> profileProvider,
            Provider<CustomStringLoader> callbackProvider,
            Provider<GlobalApplication> applicationProvider,
            Provider<FindingsViewModel> navigatorProvider,
            Provider<HomeActivityProvider> loanTypeProvider) {
        return new LoanServiceFactory(accountProvider, sessionProvider, networkProvider, profileProvider, callbackProvider, applicationProvider, navigatorProvider, loanTypeProvider);
    }

    /**
     * Arguments go to NavDrawerBuilder in this exact order, so reordering parameters here must
     * match its constructor.
     */
    public static NavDrawerBuilder createLoanService(
            SessionProfileRepository accountProvider,
            PrefsStore sessionProvider,
            SessionStorage networkProvider,
            PermissionChecker profileProvider,
            CustomStringLoader callbackProvider,
            GlobalApplication applicationProvider,
            FindingsViewModel navigatorProvider,
            HomeActivityProvider loanTypeProvider) {
        return new NavDrawerBuilder(accountProvider, sessionProvider, networkProvider, profileProvider, callbackProvider, applicationProvider, navigatorProvider, loanTypeProvider);
    }

    @Override
    public NavDrawerBuilder get() {
        // Provider order here must match createLoanService's parameter order, since several
        // neighbouring types would otherwise be swapped silently only if they were assignable.
        return createLoanService(accountProvider.get(), sessionProvider.get(), networkProvider.get(), profileProvider.get(), callbackProvider.get(), applicationProvider.get(), navigatorProvider.get(), loanTypeProvider.get());
    }
}
