package app.factories;

import com.ralmetia.GlobalApplication;

import app.contacts3.SessionProfileRepository;

import app.findings.FindingsViewModel;

import app.loans2.HomeActivityProvider;

import app.session.PermissionChecker;

import session.SessionStorage;

import prefs.PrefsStore;

import belnevik.CustomStringLoader;

import rh.a_2;

/**
 * Each get builds a new NavDrawerBuilder and pulls a fresh value from every provider; nothing is
 * cached here.
 */
public final class LoanServiceFactory implements a_2<NavDrawerBuilder> {
    private final a_2<SessionProfileRepository> accountProvider;
    private final a_2<PrefsStore> sessionProvider;
    private final a_2<SessionStorage> networkProvider;
    private final a_2<PermissionChecker> profileProvider;
    private final a_2<CustomStringLoader> callbackProvider;
    private final a_2<GlobalApplication> applicationProvider;
    private final a_2<FindingsViewModel> navigatorProvider;
    private final a_2<HomeActivityProvider> loanTypeProvider;

    /**
     * Providers are stored unresolved; none is called until get runs.
     */
    public LoanServiceFactory(
            a_2<SessionProfileRepository> accountProvider,
            a_2<PrefsStore> sessionProvider,
            a_2<SessionStorage> networkProvider,
            a_2<PermissionChecker> profileProvider,
            a_2<CustomStringLoader> callbackProvider,
            a_2<GlobalApplication> applicationProvider,
            a_2<FindingsViewModel> navigatorProvider,
            a_2<HomeActivityProvider> loanTypeProvider) {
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
            a_2<SessionProfileRepository> accountProvider,
            a_2<PrefsStore> sessionProvider,
            a_2<SessionStorage> networkProvider,
            a_2<PermissionChecker> profileProvider,
            a_2<CustomStringLoader> callbackProvider,
            a_2<GlobalApplication> applicationProvider,
            a_2<FindingsViewModel> navigatorProvider,
            a_2<HomeActivityProvider> loanTypeProvider) {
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
