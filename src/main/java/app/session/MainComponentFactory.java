/*
 * Builds a SessionChangeRegistrar from twenty-seven collaborators, keeping one Provider per
 * collaborator. create() and the constructor only record the providers, so nothing is resolved
 * until get() runs. get() turns three providers into live objects and wraps the rest as Dagger
 * Lazy handles, then passes all of them positionally to newInstance(), which calls the
 * SessionChangeRegistrar constructor. Code that already holds the three objects and the Lazy
 * handles can call newInstance() directly.
 */
package app.session;

import app.chat.input.ChannelSummaryCache;
import app.contacts2.ContactRepository;
import app.contacts3.LinkRepository;
import app.loans.LoanAppsRepository;
import app.loans2.AssignmentRepository;
import app.loans2.CountyLimitRepository;
import app.loans2.KeyedCache;
import app.loans2.LetterRepository;
import app.loans2.AppDataUpdater;
import app.loans2.ScreenshotManager;
import app.messages.PushTokenRepository;
import api.ApiClientManager;
import app.stats.LogUtils;
import prefs.PrefsStore;
import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.PasscodeStorage;
import com.ralmetia.auth.utils.PinPolicy;
import session.SessionUtils;
import com.ralmetia.chat.utils.SNChatServiceProvider;
import com.ralmetia.pricing.utils.OBUtils;
import com.ralmetia.scanner.utils.ScannerUtils;
import feed.RssCache;
import form.request.FormRequestRepository;
import loans.cache.LoanCacheDao;
import messages.MessagesDao;
import disclosures.DisclosurePackageDao2;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

/**
 * The only state is the final providers, so one factory can serve any number of get() calls. Each
 * call yields a separate registrar with its own fresh set of Lazy handles. Objects are therefore
 * shared between registrars only when the underlying provider itself returns a shared object.
 */
public final class MainComponentFactory implements Provider<SessionChangeRegistrar> {
    /**
     * Resolved eagerly in get(), so the registrar receives a PinPolicy object rather than a Lazy.
     */
    private final Provider<PinPolicy> pinPolicyProvider;
    private final Provider<LetterRepository> letterRepositoryProvider;
    private final Provider<MessagesDao> messagesDaoProvider;
    private final Provider<ContactRepository> contactRepositoryProvider;
    private final Provider<PasscodeStorage> passcodeStorageProvider;
    /**
     * Wrapped lazily, so building the registrar does not by itself call this provider, even though
     * SessionStorage is also a constructor argument of PasscodeUtils, BiometricGate, SessionUtils
     * and PermissionChecker.
     */
    private final Provider<SessionStorage> sessionStorageProvider;
    private final Provider<SessionUtils> sessionUtilsProvider;
    private final Provider<PushTokenRepository> pushTokenRepositoryProvider;
    private final Provider<KeyedCache> keyedCacheProvider;
    /**
     * Resolved eagerly in get(), together with the pin policy and chat service providers. An
     * exception thrown while obtaining the API client therefore surfaces from get() itself, not
     * later inside the registrar.
     */
    private final Provider<ApiClientManager> apiClientManagerProvider;
    private final Provider<LinkRepository> linkRepositoryProvider;
    /**
     * This eagerly resolved provider supplies the SNChatServiceProvider that becomes the eleventh
     * constructor argument.
     */
    private final Provider<SNChatServiceProvider> chatServiceProvider;
    private final Provider<AssignmentRepository> assignmentRepositoryProvider;
    private final Provider<PrefsStore> prefsProvider;
    private final Provider<ChannelSummaryCache> channelSummaryCacheProvider;
    private final Provider<LoanCacheDao> loanCacheDaoProvider;
    /**
     * Example of the deferral: if the registrar never calls get() on its ScannerUtils handle, this
     * provider is never called for that registrar, and no ScannerUtils is built on its behalf.
     */
    private final Provider<ScannerUtils> scannerProvider;
    private final Provider<ScreenshotManager> screenshotManagerProvider;
    private final Provider<FormRequestRepository> formRequestRepositoryProvider;
    private final Provider<RssCache> rssCacheProvider;
    private final Provider<LoanAppsRepository> loanAppsRepositoryProvider;
    private final Provider<DisclosurePackageDao2> disclosurePackageDaoProvider;
    private final Provider<LogUtils> logUtilsProvider;
    /**
     * Supplies the AppDataUpdater argument, the twelfth, as a Lazy handle.
     */
    private final Provider<AppDataUpdater> pruneManagerProvider;
    private final Provider<CountyLimitRepository> countyLimitRepositoryProvider;
    /**
     * Supplies the OBUtils argument, the seventeenth, as a Lazy handle.
     */
    private final Provider<OBUtils> pricingProvider;
    /**
     * Unlike the other session factories shown, which resolve the application at once, this one
     * passes the application only as the last argument, a Lazy handle. The application provider is
     * therefore not called during get().
     */
    private final Provider<GlobalApplication> appProvider;

    /**
     * Only stores the providers and calls none of them. The parameter order differs from the field
     * declaration order and must match create(), get() and newInstance(). The twenty-seven
     * parameter types are all distinct, so passing a provider in the wrong slot fails to compile
     * rather than silently miswiring.
     */
    public MainComponentFactory(Provider<PinPolicy> pinPolicyProvider, Provider<LetterRepository> letterRepositoryProvider, Provider<MessagesDao> messagesDaoProvider, Provider<ContactRepository> contactRepositoryProvider, Provider<PasscodeStorage> passcodeStorageProvider, Provider<SessionStorage> sessionStorageProvider, Provider<SessionUtils> sessionUtilsProvider, Provider<PushTokenRepository> pushTokenRepositoryProvider, Provider<CountyLimitRepository> countyLimitRepositoryProvider, Provider<ApiClientManager> apiClientManagerProvider, Provider<SNChatServiceProvider> chatServiceProvider, Provider<AppDataUpdater> pruneManagerProvider, Provider<PrefsStore> prefsProvider, Provider<LogUtils> logUtilsProvider, Provider<ScannerUtils> scannerProvider, Provider<ScreenshotManager> screenshotManagerProvider, Provider<OBUtils> pricingProvider, Provider<RssCache> rssCacheProvider, Provider<LoanAppsRepository> loanAppsRepositoryProvider, Provider<DisclosurePackageDao2> disclosurePackageDaoProvider, Provider<AssignmentRepository> assignmentRepositoryProvider, Provider<FormRequestRepository> formRequestRepositoryProvider, Provider<LinkRepository> linkRepositoryProvider, Provider<KeyedCache> keyedCacheProvider, Provider<ChannelSummaryCache> channelSummaryCacheProvider, Provider<LoanCacheDao> loanCacheDaoProvider, Provider<GlobalApplication> appProvider) {
        // Every field is final, so the set of providers is fixed for the factory's lifetime.
        this.pinPolicyProvider = pinPolicyProvider;
        this.letterRepositoryProvider = letterRepositoryProvider;
        this.messagesDaoProvider = messagesDaoProvider;
        this.contactRepositoryProvider = contactRepositoryProvider;
        this.passcodeStorageProvider = passcodeStorageProvider;
        this.sessionStorageProvider = sessionStorageProvider;
        this.sessionUtilsProvider = sessionUtilsProvider;
        this.pushTokenRepositoryProvider = pushTokenRepositoryProvider;
        this.countyLimitRepositoryProvider = countyLimitRepositoryProvider;
        this.apiClientManagerProvider = apiClientManagerProvider;
        this.chatServiceProvider = chatServiceProvider;
        this.pruneManagerProvider = pruneManagerProvider;
        this.prefsProvider = prefsProvider;
        this.logUtilsProvider = logUtilsProvider;
        this.scannerProvider = scannerProvider;
        this.screenshotManagerProvider = screenshotManagerProvider;
        this.pricingProvider = pricingProvider;
        this.rssCacheProvider = rssCacheProvider;
        this.loanAppsRepositoryProvider = loanAppsRepositoryProvider;
        this.disclosurePackageDaoProvider = disclosurePackageDaoProvider;
        this.assignmentRepositoryProvider = assignmentRepositoryProvider;
        this.formRequestRepositoryProvider = formRequestRepositoryProvider;
        this.linkRepositoryProvider = linkRepositoryProvider;
        this.keyedCacheProvider = keyedCacheProvider;
        this.channelSummaryCacheProvider = channelSummaryCacheProvider;
        this.loanCacheDaoProvider = loanCacheDaoProvider;
        this.appProvider = appProvider;
    }

    /**
     * Only PinPolicy, ApiClientManager and SNChatServiceProvider are resolved here; the other
     * twenty-four providers are wrapped by DoubleCheck.lazy and handed over as Lazy handles, so their
     * construction is deferred until the registrar asks for them. Changing a parameter between
     * eager and lazy requires editing both this call and the newInstance signature.
     */
    @Override
    public SessionChangeRegistrar get() {
        // Only the pin policy, API client and chat service are resolved eagerly; the rest are wrapped as lazy handles.
        return MainComponentFactory.newInstance(this.pinPolicyProvider.get(), DoubleCheck.lazy(this.letterRepositoryProvider), DoubleCheck.lazy(this.messagesDaoProvider), DoubleCheck.lazy(this.contactRepositoryProvider), DoubleCheck.lazy(this.passcodeStorageProvider), DoubleCheck.lazy(this.sessionStorageProvider), DoubleCheck.lazy(this.sessionUtilsProvider), DoubleCheck.lazy(this.pushTokenRepositoryProvider), DoubleCheck.lazy(this.countyLimitRepositoryProvider), this.apiClientManagerProvider.get(), this.chatServiceProvider.get(), DoubleCheck.lazy(this.pruneManagerProvider), DoubleCheck.lazy(this.prefsProvider), DoubleCheck.lazy(this.logUtilsProvider), DoubleCheck.lazy(this.scannerProvider), DoubleCheck.lazy(this.screenshotManagerProvider), DoubleCheck.lazy(this.pricingProvider), DoubleCheck.lazy(this.rssCacheProvider), DoubleCheck.lazy(this.loanAppsRepositoryProvider), DoubleCheck.lazy(this.disclosurePackageDaoProvider), DoubleCheck.lazy(this.assignmentRepositoryProvider), DoubleCheck.lazy(this.formRequestRepositoryProvider), DoubleCheck.lazy(this.linkRepositoryProvider), DoubleCheck.lazy(this.keyedCacheProvider), DoubleCheck.lazy(this.channelSummaryCacheProvider), DoubleCheck.lazy(this.loanCacheDaoProvider), DoubleCheck.lazy(this.appProvider));
    }

    public static MainComponentFactory create(Provider<PinPolicy> pinPolicyProvider, Provider<LetterRepository> letterRepositoryProvider, Provider<MessagesDao> messagesDaoProvider, Provider<ContactRepository> contactRepositoryProvider, Provider<PasscodeStorage> passcodeStorageProvider, Provider<SessionStorage> sessionStorageProvider, Provider<SessionUtils> sessionUtilsProvider, Provider<PushTokenRepository> pushTokenRepositoryProvider, Provider<CountyLimitRepository> countyLimitRepositoryProvider, Provider<ApiClientManager> apiClientManagerProvider, Provider<SNChatServiceProvider> chatServiceProvider, Provider<AppDataUpdater> pruneManagerProvider, Provider<PrefsStore> prefsProvider, Provider<LogUtils> logUtilsProvider, Provider<ScannerUtils> scannerProvider, Provider<ScreenshotManager> screenshotManagerProvider, Provider<OBUtils> pricingProvider, Provider<RssCache> rssCacheProvider, Provider<LoanAppsRepository> loanAppsRepositoryProvider, Provider<DisclosurePackageDao2> disclosurePackageDaoProvider, Provider<AssignmentRepository> assignmentRepositoryProvider, Provider<FormRequestRepository> formRequestRepositoryProvider, Provider<LinkRepository> linkRepositoryProvider, Provider<KeyedCache> keyedCacheProvider, Provider<ChannelSummaryCache> channelSummaryCacheProvider, Provider<LoanCacheDao> loanCacheDaoProvider, Provider<GlobalApplication> appProvider) {
        // Equivalent to calling the constructor directly, with the same argument order, and
        // likewise resolves no provider.
        return new MainComponentFactory(pinPolicyProvider, letterRepositoryProvider, messagesDaoProvider, contactRepositoryProvider, passcodeStorageProvider, sessionStorageProvider, sessionUtilsProvider, pushTokenRepositoryProvider, countyLimitRepositoryProvider, apiClientManagerProvider, chatServiceProvider, pruneManagerProvider, prefsProvider, logUtilsProvider, scannerProvider, screenshotManagerProvider, pricingProvider, rssCacheProvider, loanAppsRepositoryProvider, disclosurePackageDaoProvider, assignmentRepositoryProvider, formRequestRepositoryProvider, linkRepositoryProvider, keyedCacheProvider, channelSummaryCacheProvider, loanCacheDaoProvider, appProvider);
    }

    /**
     * Mixes resolved objects and lazy handles; the three resolved arguments sit at positions one,
     * ten and eleven, and all others are Lazy wrappers.
     */
    public static SessionChangeRegistrar newInstance(PinPolicy pinPolicy, Lazy<LetterRepository> letterRepository, Lazy<MessagesDao> messagesDao, Lazy<ContactRepository> contactRepository, Lazy<PasscodeStorage> passcodeStorage, Lazy<SessionStorage> sessionStorage, Lazy<SessionUtils> sessionUtils, Lazy<PushTokenRepository> pushTokenRepository, Lazy<CountyLimitRepository> countyLimitRepository, ApiClientManager networkClient, SNChatServiceProvider snChatService, Lazy<AppDataUpdater> pruneManager, Lazy<PrefsStore> prefsStore, Lazy<LogUtils> logUtils, Lazy<ScannerUtils> scannerUtils, Lazy<ScreenshotManager> screenshotManager, Lazy<OBUtils> obUtils, Lazy<RssCache> rssCache, Lazy<LoanAppsRepository> loanAppsRepository, Lazy<DisclosurePackageDao2> disclosurePackageDao, Lazy<AssignmentRepository> assignmentRepository, Lazy<FormRequestRepository> formRequestRepository, Lazy<LinkRepository> linkRepository, Lazy<KeyedCache> keyedCache, Lazy<ChannelSummaryCache> channelSummaryCache, Lazy<LoanCacheDao> loanCacheDao, Lazy<GlobalApplication> application) {
        // Arguments are forwarded unchanged and in the same order to the SessionChangeRegistrar
        // constructor, and no Lazy handle is opened here. Each DoubleCheck handle calls its
        // provider on its first get() and returns the stored object on later calls through the
        // same handle. Locking ensures that concurrent first calls still end up with one object.
        // Lazy dependencies are thus built at most once per handle, whenever the registrar first
        // needs them.
        return new SessionChangeRegistrar(pinPolicy, letterRepository, messagesDao, contactRepository, passcodeStorage, sessionStorage, sessionUtils, pushTokenRepository, countyLimitRepository, networkClient, snChatService, pruneManager, prefsStore, logUtils, scannerUtils, screenshotManager, obUtils, rssCache, loanAppsRepository, disclosurePackageDao, assignmentRepository, formRequestRepository, linkRepository, keyedCache, channelSummaryCache, loanCacheDao, application);
    }
}
