package app.session;

import app.chat.input.ChannelSummaryCache;
import app.contacts2.ContactRepository;
import app.contacts3.LinkRepository;
import app.loans.LoanAppsRepository;
import app.loans2.AssignmentRepository;
import app.loans2.CountyLimitRepository;
import app.loans2.KeyedCache;
import app.loans2.LetterRepository;
import data.PruneManager;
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

/**
 * Supplies a SessionChangeRegistrar that takes twenty-seven dependencies, most of them as lazy
 * handles rather than resolved objects.
 */
public final class MainComponentFactory implements rh.a_2<SessionChangeRegistrar> {
    private final rh.a_2<PinPolicy> authHelperProvider;
    private final rh.a_2<LetterRepository> letterRepositoryProvider;
    private final rh.a_2<MessagesDao> messagesDaoProvider;
    private final rh.a_2<ContactRepository> contactRepositoryProvider;
    private final rh.a_2<PasscodeStorage> authUtilsProvider;
    private final rh.a_2<SessionStorage> settingsProvider;
    private final rh.a_2<SessionUtils> sessionUtilsProvider;
    private final rh.a_2<PushTokenRepository> pushTokenRepositoryProvider;
    private final rh.a_2<KeyedCache> keyedCacheProvider;
    private final rh.a_2<ApiClientManager> networkProvider;
    private final rh.a_2<LinkRepository> linkRepositoryProvider;
    private final rh.a_2<SNChatServiceProvider> chatServiceProvider;
    private final rh.a_2<AssignmentRepository> assignmentRepositoryProvider;
    private final rh.a_2<PrefsStore> cryptoProvider;
    private final rh.a_2<ChannelSummaryCache> channelSummaryCacheProvider;
    private final rh.a_2<LoanCacheDao> loanCacheDaoProvider;
    private final rh.a_2<ScannerUtils> scannerProvider;
    private final rh.a_2<ScreenshotManager> screenshotManagerProvider;
    private final rh.a_2<FormRequestRepository> formRequestRepositoryProvider;
    private final rh.a_2<RssCache> rssCacheProvider;
    private final rh.a_2<LoanAppsRepository> loanAppsRepositoryProvider;
    private final rh.a_2<DisclosurePackageDao2> disclosurePackageDaoProvider;
    private final rh.a_2<LogUtils> apiProvider;
    private final rh.a_2<PruneManager> pruneManagerProvider;
    private final rh.a_2<CountyLimitRepository> countyLimitRepositoryProvider;
    private final rh.a_2<OBUtils> pricingProvider;
    private final rh.a_2<GlobalApplication> appProvider;

    /**
     * Constructor parameter order differs from field declaration order; create, this constructor
     * and get() must stay aligned, because many providers would still compile if swapped where
     * generic types coincide only by accident.
     */
    public MainComponentFactory(rh.a_2<PinPolicy> authHelperProvider, rh.a_2<LetterRepository> letterRepositoryProvider, rh.a_2<MessagesDao> messagesDaoProvider, rh.a_2<ContactRepository> contactRepositoryProvider, rh.a_2<PasscodeStorage> authUtilsProvider, rh.a_2<SessionStorage> settingsProvider, rh.a_2<SessionUtils> sessionUtilsProvider, rh.a_2<PushTokenRepository> pushTokenRepositoryProvider, rh.a_2<CountyLimitRepository> countyLimitRepositoryProvider, rh.a_2<ApiClientManager> networkProvider, rh.a_2<SNChatServiceProvider> chatServiceProvider, rh.a_2<PruneManager> pruneManagerProvider, rh.a_2<PrefsStore> cryptoProvider, rh.a_2<LogUtils> apiProvider, rh.a_2<ScannerUtils> scannerProvider, rh.a_2<ScreenshotManager> screenshotManagerProvider, rh.a_2<OBUtils> pricingProvider, rh.a_2<RssCache> rssCacheProvider, rh.a_2<LoanAppsRepository> loanAppsRepositoryProvider, rh.a_2<DisclosurePackageDao2> disclosurePackageDaoProvider, rh.a_2<AssignmentRepository> assignmentRepositoryProvider, rh.a_2<FormRequestRepository> formRequestRepositoryProvider, rh.a_2<LinkRepository> linkRepositoryProvider, rh.a_2<KeyedCache> keyedCacheProvider, rh.a_2<ChannelSummaryCache> channelSummaryCacheProvider, rh.a_2<LoanCacheDao> loanCacheDaoProvider, rh.a_2<GlobalApplication> appProvider) {
        this.authHelperProvider = authHelperProvider;
        this.letterRepositoryProvider = letterRepositoryProvider;
        this.messagesDaoProvider = messagesDaoProvider;
        this.contactRepositoryProvider = contactRepositoryProvider;
        this.authUtilsProvider = authUtilsProvider;
        this.settingsProvider = settingsProvider;
        this.sessionUtilsProvider = sessionUtilsProvider;
        this.pushTokenRepositoryProvider = pushTokenRepositoryProvider;
        this.countyLimitRepositoryProvider = countyLimitRepositoryProvider;
        this.networkProvider = networkProvider;
        this.chatServiceProvider = chatServiceProvider;
        this.pruneManagerProvider = pruneManagerProvider;
        this.cryptoProvider = cryptoProvider;
        this.apiProvider = apiProvider;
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
     * twenty-four providers are wrapped by mh.a_2.a and handed over as lh.a_2 handles, so their
     * construction is deferred until the registrar asks for them. Changing a parameter between
     * eager and lazy requires editing both this call and the newInstance signature.
     */
    @Override
    public SessionChangeRegistrar get() {
        // Only the pin policy, API client and chat service are resolved eagerly; the rest are wrapped as lazy handles.
        return MainComponentFactory.newInstance(this.authHelperProvider.get(), mh.a_2.a(this.letterRepositoryProvider), mh.a_2.a(this.messagesDaoProvider), mh.a_2.a(this.contactRepositoryProvider), mh.a_2.a(this.authUtilsProvider), mh.a_2.a(this.settingsProvider), mh.a_2.a(this.sessionUtilsProvider), mh.a_2.a(this.pushTokenRepositoryProvider), mh.a_2.a(this.countyLimitRepositoryProvider), this.networkProvider.get(), this.chatServiceProvider.get(), mh.a_2.a(this.pruneManagerProvider), mh.a_2.a(this.cryptoProvider), mh.a_2.a(this.apiProvider), mh.a_2.a(this.scannerProvider), mh.a_2.a(this.screenshotManagerProvider), mh.a_2.a(this.pricingProvider), mh.a_2.a(this.rssCacheProvider), mh.a_2.a(this.loanAppsRepositoryProvider), mh.a_2.a(this.disclosurePackageDaoProvider), mh.a_2.a(this.assignmentRepositoryProvider), mh.a_2.a(this.formRequestRepositoryProvider), mh.a_2.a(this.linkRepositoryProvider), mh.a_2.a(this.keyedCacheProvider), mh.a_2.a(this.channelSummaryCacheProvider), mh.a_2.a(this.loanCacheDaoProvider), mh.a_2.a(this.appProvider));
    }

    /**
     * Static creation path; takes the providers in exactly the constructor's order.
     */
    public static MainComponentFactory create(rh.a_2<PinPolicy> authHelperProvider, rh.a_2<LetterRepository> letterRepositoryProvider, rh.a_2<MessagesDao> messagesDaoProvider, rh.a_2<ContactRepository> contactRepositoryProvider, rh.a_2<PasscodeStorage> authUtilsProvider, rh.a_2<SessionStorage> settingsProvider, rh.a_2<SessionUtils> sessionUtilsProvider, rh.a_2<PushTokenRepository> pushTokenRepositoryProvider, rh.a_2<CountyLimitRepository> countyLimitRepositoryProvider, rh.a_2<ApiClientManager> networkProvider, rh.a_2<SNChatServiceProvider> chatServiceProvider, rh.a_2<PruneManager> pruneManagerProvider, rh.a_2<PrefsStore> cryptoProvider, rh.a_2<LogUtils> apiProvider, rh.a_2<ScannerUtils> scannerProvider, rh.a_2<ScreenshotManager> screenshotManagerProvider, rh.a_2<OBUtils> pricingProvider, rh.a_2<RssCache> rssCacheProvider, rh.a_2<LoanAppsRepository> loanAppsRepositoryProvider, rh.a_2<DisclosurePackageDao2> disclosurePackageDaoProvider, rh.a_2<AssignmentRepository> assignmentRepositoryProvider, rh.a_2<FormRequestRepository> formRequestRepositoryProvider, rh.a_2<LinkRepository> linkRepositoryProvider, rh.a_2<KeyedCache> keyedCacheProvider, rh.a_2<ChannelSummaryCache> channelSummaryCacheProvider, rh.a_2<LoanCacheDao> loanCacheDaoProvider, rh.a_2<GlobalApplication> appProvider) {
        return new MainComponentFactory(authHelperProvider, letterRepositoryProvider, messagesDaoProvider, contactRepositoryProvider, authUtilsProvider, settingsProvider, sessionUtilsProvider, pushTokenRepositoryProvider, countyLimitRepositoryProvider, networkProvider, chatServiceProvider, pruneManagerProvider, cryptoProvider, apiProvider, scannerProvider, screenshotManagerProvider, pricingProvider, rssCacheProvider, loanAppsRepositoryProvider, disclosurePackageDaoProvider, assignmentRepositoryProvider, formRequestRepositoryProvider, linkRepositoryProvider, keyedCacheProvider, channelSummaryCacheProvider, loanCacheDaoProvider, appProvider);
    }

    /**
     * Mixes resolved objects and lazy handles; the three resolved arguments sit at positions one,
     * ten and eleven, and all others are lh.a_2 wrappers.
     */
    public static SessionChangeRegistrar newInstance(PinPolicy authHelper, lh.a_2<LetterRepository> letterRepository, lh.a_2<MessagesDao> messagesDao, lh.a_2<ContactRepository> contactRepository, lh.a_2<PasscodeStorage> passcodeStorage, lh.a_2<SessionStorage> sessionStorage, lh.a_2<SessionUtils> sessionUtils, lh.a_2<PushTokenRepository> pushTokenRepository, lh.a_2<CountyLimitRepository> countyLimitRepository, ApiClientManager networkClient, SNChatServiceProvider snChatService, lh.a_2<PruneManager> pruneManager, lh.a_2<PrefsStore> prefsStore, lh.a_2<LogUtils> logUtils, lh.a_2<ScannerUtils> scannerUtils, lh.a_2<ScreenshotManager> screenshotManager, lh.a_2<OBUtils> obUtils, lh.a_2<RssCache> rssCache, lh.a_2<LoanAppsRepository> loanAppsRepository, lh.a_2<DisclosurePackageDao2> disclosurePackageDao, lh.a_2<AssignmentRepository> assignmentRepository, lh.a_2<FormRequestRepository> formRequestRepository, lh.a_2<LinkRepository> linkRepository, lh.a_2<KeyedCache> keyedCache, lh.a_2<ChannelSummaryCache> channelSummaryCache, lh.a_2<LoanCacheDao> loanCacheDao, lh.a_2<GlobalApplication> application) {
        return new SessionChangeRegistrar(authHelper, letterRepository, messagesDao, contactRepository, passcodeStorage, sessionStorage, sessionUtils, pushTokenRepository, countyLimitRepository, networkClient, snChatService, pruneManager, prefsStore, logUtils, scannerUtils, screenshotManager, obUtils, rssCache, loanAppsRepository, disclosurePackageDao, assignmentRepository, formRequestRepository, linkRepository, keyedCache, channelSummaryCache, loanCacheDao, application);
    }
}
