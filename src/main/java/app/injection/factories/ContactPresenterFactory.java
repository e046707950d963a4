/*
 * Builds CreditOrderManager objects from five injected Providers. The constructor and the static
 * create only store the Providers. Nothing is resolved until get() runs: it pulls one value from
 * each Provider and passes them to newInstance, which calls the CreditOrderManager constructor.
 * Each get() call makes a new CreditOrderManager, while whether its dependencies are shared is up
 * to the Providers passed in.
 */
package app.injection.factories;

import com.ralmetia.GlobalApplication;

import api.ApiClientManager;
import app.loans.LoanRepository;
import app.loans2.LetterRepository;
import app.stats.LogUtils;
import javax.inject.Provider;

/**
 * Despite the class name, the type this factory yields is CreditOrderManager.
 */
public final class ContactPresenterFactory implements Provider<CreditOrderManager> {
    private final Provider<ApiClientManager> apiClientManagerProvider;

    private final Provider<LogUtils> logUtilsProvider;

    private final Provider<LoanRepository> loansRepositoryProvider;

    private final Provider<LetterRepository> letterRepositoryProvider;

    private final Provider<GlobalApplication> applicationProvider;

    public ContactPresenterFactory(Provider<ApiClientManager> apiClientManagerProvider,
                               Provider<LogUtils> logUtilsProvider,
                               Provider<LoanRepository> loansRepositoryProvider,
                               Provider<LetterRepository> letterRepositoryProvider,
                               Provider<GlobalApplication> applicationProvider) {
        this.apiClientManagerProvider = apiClientManagerProvider;
        this.logUtilsProvider = logUtilsProvider;
        this.loansRepositoryProvider = loansRepositoryProvider;
        this.letterRepositoryProvider = letterRepositoryProvider;
        this.applicationProvider = applicationProvider;
    }

    /**
     * Does the same as the constructor, offered as a static entry point so callers can build the
     * factory without new.
     */
    public static ContactPresenterFactory create(Provider<ApiClientManager> apiClientManagerProvider,
                                             Provider<LogUtils> logUtilsProvider,
                                             Provider<LoanRepository> loansRepositoryProvider,
                                             Provider<LetterRepository> letterRepositoryProvider,
                                             Provider<GlobalApplication> applicationProvider) {
        return new ContactPresenterFactory(apiClientManagerProvider, logUtilsProvider, loansRepositoryProvider, letterRepositoryProvider, applicationProvider);
    }

    /**
     * Lets a caller build a CreditOrderManager from values it already has, skipping the Providers;
     * get() goes through here, so both paths use the same constructor.
     */
    public static CreditOrderManager newInstance(ApiClientManager apiClientManager, LogUtils logUtils, LoanRepository loansRepository, LetterRepository letterRepository, GlobalApplication application) {
        return new CreditOrderManager(apiClientManager, logUtils, loansRepository, letterRepository, application);
    }

    @Override
    public CreditOrderManager get() {
        // Java evaluates these arguments left to right, in the constructor's order; if any
        // Provider throws, no CreditOrderManager is made.
        return newInstance(apiClientManagerProvider.get(), logUtilsProvider.get(), loansRepositoryProvider.get(),
                letterRepositoryProvider.get(), applicationProvider.get());
    }
}
