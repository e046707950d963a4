/*
 * Produces ContactId objects. The factory holds Providers for the GlobalApplication, a
 * ContactRepository and LogUtils. Each get() call resolves all three and passes them to
 * newInstance, which calls the ContactId constructor. The constructor and create only store the
 * Providers, so nothing is built before get() runs.
 */
package contactid;

import com.ralmetia.GlobalApplication;

import app.contacts2.ContactRepository;
import app.stats.LogUtils;
import javax.inject.Provider;

public final class ContactFactory implements Provider<ContactId> {
    private final Provider<GlobalApplication> applicationProvider;

    private final Provider<ContactRepository> contactRepositoryProvider;

    private final Provider<LogUtils> logUtilsProvider;

    public ContactFactory(Provider<GlobalApplication> applicationProvider,
                      Provider<ContactRepository> contactRepositoryProvider,
                      Provider<LogUtils> logUtilsProvider) {
        this.applicationProvider = applicationProvider;
        this.contactRepositoryProvider = contactRepositoryProvider;
        this.logUtilsProvider = logUtilsProvider;
    }

    public static ContactFactory create(Provider<GlobalApplication> applicationProvider,
                                           Provider<ContactRepository> contactRepositoryProvider,
                                           Provider<LogUtils> logUtilsProvider) {
        return new ContactFactory(applicationProvider, contactRepositoryProvider, logUtilsProvider);
    }

    /**
     * Builds a ContactId directly from values the caller already has, using the same constructor
     * that get() uses.
     */
    public static ContactId newInstance(GlobalApplication application, ContactRepository contactRepository, LogUtils logUtils) {
        return new ContactId(application, contactRepository, logUtils);
    }

    @Override
    public ContactId get() {
        // Every call makes a new ContactId, taking values in the order application, repository,
        // then log utils.
        return newInstance(applicationProvider.get(), contactRepositoryProvider.get(), logUtilsProvider.get());
    }
}
