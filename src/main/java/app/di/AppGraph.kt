/*
 * Builds the app's object graph by hand and hands its parts to screens, views, view models,
 * receivers and services. Each shared instance is a lazy property, so reading one builds it, and
 * through its initializer every property it reads; the first inject call that touches a property
 * pays for that whole chain, and later calls reuse the same instance. The module objects are
 * created with the graph and are only passed on to the static factory helpers that build
 * databases, DAOs and services. Callers construct one AppGraph around the GlobalApplication and
 * then call the matching inject overload once a target exists; no set-up call is needed in
 * between. A few targets receive dagger.Lazy or javax.inject.Provider wrappers instead of
 * instances, which hold off construction until the target calls get().
 */
package app.di

import activityFeed.utils.ActionUtils
import activityfeed.ActivityFeedAdapter2
import android.content.Context
import api.ApiClientManager
import app.loans2.CryptoUtils
import app.loans2.FiltersCache
import app.chat.input.ChatUtils
import app.auth.AppSettingsInjector
import app.auth.AppSettingsViewModel
import app.auth.AuthenticationMainInjector
import app.auth.BorrowerContextPickerInjector
import app.auth.BorrowerContextPickerViewModel
import app.auth.ChatServiceInjector
import app.auth.ContextInjector
import app.auth.DevToolsInjector
import app.auth.DevToolsViewModel
import app.auth.DynamicLinkInjector
import app.auth.ExpertChooserInjector
import app.auth.PasscodeInjector
import app.auth.RalmeTiaMainInjector
import app.auth.SSOInjector
import app.auth.TwoFactorAuthUtils
import app.auth.injection.PasscodeKeypadViewInjector
import app.badges.BadgeViewModel
import app.badges.CustomFormRequestsViewModel
import app.callerid.CallerIdProviderInjector
import app.chat.inline.InlineChatController
import app.chat.input.ChannelSummaryCache
import app.chat.input.ChatActivityViewModel
import app.chat.input.ChatProviderInjector
import app.chat.input.ChatServiceProviderFactory
import app.chat.input.ChatSessionInjector
import app.chat.input.ChatViewModel
import app.chat.input.ClientProviderFactory
import app.chat.input.MessageStoreFactory
import app.chat.input.MessageStoreInjector
import app.contacts.AbstractContactActivityInjector
import app.contacts.ConfigurableInjector
import app.contacts.ContactBottomSheetInjector
import app.contacts.ContactProfileViewModel
import app.contacts.ContactStateInjector
import app.contacts.ContactsFragmentInjector
import app.contacts.ContactsPartnerViewModel
import app.contacts.ContactsViewModel
import app.contacts.CrmSyncViewModel
import app.contacts.HomeActivityInjector
import app.contacts.HomeViewModel
import app.contacts.LicenseActivityInjector
import app.contacts.PartnerFlowActivityInjector
import app.contacts.PartnerFlowFragment1Injector
import app.contacts.PartnerFlowFragment2Injector
import app.contacts.PartnerFlowFragment3Injector
import app.contacts.PartnerFlowFragment4Injector
import app.contacts.PartnerFlowFragmentInjector
import app.contacts.PartnerFlowStateInjector
import app.contacts.ProfileActionsFragmentInjector
import app.contacts.ProfileActivityInjector
import app.contacts.ProfileInfoFragmentInjector
import app.contacts.ServiceStateInjector
import app.contacts.TabbedContactsActivityInjector
import app.contacts2.AccountPresenterFactory
import app.contacts2.ContactDao
import app.contacts2.ContactRepository
import app.contacts2.ContactRepository2
import app.contacts2.ContactsMetaStore
import app.contacts2.DashboardPresenterFactory
import app.contacts2.ProfileCache
import app.contacts2.ViewModelFactory
import app.contacts3.ContactHistory
import app.contacts3.ContactPhotoUploader
import app.contacts3.ContactsActivityProvider
import app.contacts3.HomeCardsPresenter
import app.contacts3.LinkRepository
import app.contacts3.LinksRepository
import app.contacts3.ProfileSharer
import app.contacts3.SessionProfileRepository
import app.dashboard.items.BorrowerDashboardViewFactory
import app.dashboard.items.Navigator
import app.document.AddLoanDocViewModel
import app.document.DocRequestViewModel
import app.factories.JsBridge
import app.loan2.LoanFilters
import app.factories.LoanServiceFactory
import app.factories.MessageDisplay
import app.factories.NavDrawerBuilder
import app.factories.SettingsRepository
import app.factories.StateFieldInjector
import app.findings.FindingsViewModel
import app.injection.factories.ContactPresenterFactory
import app.injection.factories.CreditOrderManager
import app.loan2.LoanDocumentsViewModel
import app.loan2.LoanViewModel
import app.loans.FieldInjector
import app.loans.ListingRepositoryFactory
import app.loans.LoanAppsRepository
import app.loans.LoanCacheFactory
import app.loans.LoanDaoWrapperFactory
import app.loans.LoanRepository2
import app.loans.LoanRepositoryFactory
import app.loans.LoanSyncRepository
import app.loans.PagedLoansHistory
import app.loans.RelatedContactDao
import app.loans.RelatedContactsViewModel
import app.loans.inject.AppraisalsActivityInjector
import app.loans.inject.DynamicLetterWebViewActivityInjector
import app.loans.inject.EmbeddedLoanAppActivityInjector
import app.loans.inject.EsignActivityInjector
import app.loans.inject.LetterGenerationMainActivityInjector
import app.loans.inject.LoanAppDetailsActivityInjector
import app.loans.inject.LoanAppHistoryActivityInjector
import app.loans.inject.LoanDetailsV2Injector
import app.loans.inject.LoanListActivityInjector
import app.loans.inject.LoanListFragmentInjector
import app.loans.inject.LoanProgressActivityInjector
import app.loans.inject.MyLoanBouncerActivityInjector
import app.loans.inject.NewMyLoanActivityInjector
import app.loans.inject.RelatedContactsAgentSelectActivityInjector
import app.loans.inject.VOABouncerActivityInjector
import app.loans.inject.VOARefreshErrorPageInjector
import app.loans.inject.VOARequestFormActivityInjector
import app.loans.inject.VOAViewerActivityInjector
import app.loans.ui.LoanDetailsV2ViewModel
import app.loans.ui.LoansViewModel
import app.loans.ui.MultiLoanAppViewModel
import app.loans.ui.NewLoanDetailsViewModel
import app.loans.ui.PaginatedLoansViewModel
import app.loans.ui.TodoAdapter
import app.loans2.ActionFactory
import app.loans2.ApiServiceFactory
import app.loans2.AppDataUpdater
import app.loans2.AppShortcutController
import app.loans2.AssignmentRepository
import app.loans2.ControllerFactory
import app.loans2.CountyLimitRepository
import app.loans2.CreditControllerFactory
import app.loans2.CreditOrderFailedFactory
import app.loans2.DashboardAssemblerFactory
import app.loans2.DashboardControllerFactory
import app.loans2.DashboardControllerProviderFactory
import app.loans2.FiltersRepository
import app.loans2.FolderControllerFactory
import app.loans2.HomeActivityProvider
import app.loans2.KeyedCache
import app.loans2.LetterRepository
import app.loans2.ListFilterSorter
import app.loans2.LoanFiltersRepo
import app.loans2.LoanInteractor
import app.loans2.LoanOrderManager
import app.loans2.LoanPresenterFactory
import app.loans2.NewLoanActionHandler
import app.loans2.NoArgFactory
import app.loans2.RedirectImageLoader
import app.loans2.ScannerPresenterFactory
import app.loans2.ScreenshotManager
import app.loans2.ServiceFactory
import app.loans2.ShortcutHelper
import app.loans2.UserStateFactory
import app.messages.MessageRepository
import app.messages.NotificationChannels
import app.messages.PushNotificationHandler
import app.messages.PushTokenRepository
import app.notifications.NotificationControlViewModel
import app.pdf.PdfUtils
import app.scan.DocumentScanner
import app.scanner.inject.AbstractScannerActivityInjector
import app.scanner.inject.CameraActivityInjector
import app.scanner.inject.CropActivityInjector
import app.scanner.inject.DocListActivityInjector
import app.scanner.inject.DocReviewActivityInjector
import app.scanner.inject.DocSendActivityInjector
import app.scanner.inject.DocTypeChooserInjector
import app.scanner.inject.LoanDocFolderChooserInjector
import app.scanner.inject.MultiLoanChooserInjector
import app.scanner.inject.NewScanFragmentInjector
import app.scanner.inject.ScannerBackFragmentInjector
import app.scanner.inject.ScannerMainInjector
import app.scanner.inject.ScannerTipsActivityInjector
import app.session.AuthHelperFactory
import app.session.AuthSessionFactory
import app.session.AuthUtilsFactory
import app.session.BiometricGate
import app.session.ClientFactory
import app.session.ConfigFactory
import app.session.CoreServiceFactory
import app.session.EnvironmentManager
import app.session.MainComponentFactory
import app.session.ManagerFactory
import app.session.PermissionChecker
import app.session.SessionChangeRegistrar
import app.session.SessionService
import app.session.SessionStorage
import app.session.StoreFactory
import app.stats.CrashReportingTree
import app.stats.LogUtils
import app.stats.StatsDatabase
import app.stats.StatsUploader
import app.twofactor.TwoFactorViewModel
import app.ui.dialog.AdditionalBorrowersInjector
import app.ui.dialog.ChildSheetInjector
import app.ui.dialog.ContainerSheetInjector
import app.ui.dialog.DeleteLoanAppDialogInjector
import app.ui.dialog.DialogSheetBase
import app.ui.dialog.DialogSheetHost
import app.ui.dialog.LoanAppBottomSheetInjector
import app.ui.dialog.LoanBottomSheetInjector
import app.ui.dialog.LoanMilestoneContactInjector
import app.ui.dialog.LoanRequirementBottomSheetInjector
import app.ui.dialog.ReturnLoanAppDialogInjector
import app.ui.dialog.SendMessageDialogInjector
import app.ui.dialog.SheetDataInjector
import app.valvorio.utils.ValvoRioViewModel
import belnevik.CustomStringLoader
import borrower.AppDatabase
import com.ralmetia.activityFeed.controllers.ActivityFeedActivity
import com.ralmetia.activityFeed.controllers.ActivityFeedAppraisalFragment
import com.ralmetia.activityFeed.controllers.ActivityFeedDisclosureAssignmentBottomSheet
import com.ralmetia.activityFeed.controllers.FragmentActivityFeedMain
import com.ralmetia.activityFeed.controllers.FragmentActivityFeedTaskPage
import com.ralmetia.aus.controllers.AUSViewModel
import com.ralmetia.auth.controllers.AppSettingsActivity
import com.ralmetia.auth.controllers.AuthenticationMainActivity
import com.ralmetia.auth.controllers.BorrowerContextPickerActivity
import com.ralmetia.auth.controllers.DevToolsActivity
import com.ralmetia.auth.controllers.DynamicLinkActivity
import com.ralmetia.auth.controllers.ExpertChooserActivity
import com.ralmetia.auth.controllers.PasscodeActivity
import com.ralmetia.auth.controllers.RalmeTiaMain
import com.ralmetia.auth.controllers.SSOActivity
import com.ralmetia.auth.utils.PasscodeStorage
import com.ralmetia.auth.utils.PasscodeUtils
import com.ralmetia.auth.utils.PinPolicy
import com.ralmetia.auth.views.PasscodeKeypadView
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardCompletedTasksFragment
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardFolderFragment
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardLoanDetailsFragment
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardLoanProgressFragment
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardMainFragment
import com.ralmetia.borrower.dashboard.views.AddDocumentBottomSheet
import com.ralmetia.borrower.dashboard.views.EditDocBottomSheet
import com.ralmetia.borrower.dashboardCompose.controllers.BorrowerDashboardComposeActivity
import com.ralmetia.borrower.dashboardCompose.controllers.BorrowerDashboardComposeFragment
import com.ralmetia.borrower.valvoRio.controllers.ValvoRioActivity
import com.ralmetia.borrower.valvoRio.controllers.ValvoRioFolderFragment
import com.ralmetia.borrower.valvoRio.controllers.ValvoRioMainFragment
import com.ralmetia.borrower.valvoRio.views.DeleteDocumentValvoRioDialog
import com.ralmetia.borrower.valvoRio.views.EditDocValvoRioBottomSheet
import com.ralmetia.borrowerTasks.controllers.BorrowerTaskActivity
import com.ralmetia.borrowerTasks.views.BorrowerTaskWebView
import com.ralmetia.calc.controllers.CalculatorWebActivity
import com.ralmetia.calc.views.CalculatorWebView
import com.ralmetia.callerid.CallerIDProvider
import com.ralmetia.chat.controllers.ChatActivity
import com.ralmetia.chat.controllers.ChatCreationFragment
import com.ralmetia.chat.controllers.ChatInputFragment
import com.ralmetia.chat.controllers.ChatListFragment
import com.ralmetia.chat.controllers.ImageViewerFragment
import com.ralmetia.chat.controllers.InlineChatActivity
import com.ralmetia.chat.data.ChatDatabase
import com.ralmetia.chat.receivers.NotificationClickedReceiver
import com.ralmetia.chat.receivers.NotificationDismissedReceiver
import com.ralmetia.chat.receivers.NotificationQuickReplyReceiver
import com.ralmetia.chat.utils.SNChatServiceProvider
import com.ralmetia.chat.views.MessageEntryView
import com.ralmetia.compensafe.controllers.CompensafeActivity
import com.ralmetia.contacts.controllers.ContactBottomSheet
import com.ralmetia.contacts.controllers.ContactsFragment
import com.ralmetia.contacts.controllers.HomeActivity
import com.ralmetia.contacts.controllers.LicenseActivity
import com.ralmetia.contacts.controllers.PartnerFlowActivity
import com.ralmetia.contacts.controllers.PartnerFlowFragment1
import com.ralmetia.contacts.controllers.PartnerFlowFragment2
import com.ralmetia.contacts.controllers.PartnerFlowFragment3
import com.ralmetia.contacts.controllers.PartnerFlowFragment4
import com.ralmetia.contacts.controllers.ProfileActionsFragment
import com.ralmetia.contacts.controllers.ProfileActivity
import com.ralmetia.contacts.controllers.ProfileInfoFragment
import com.ralmetia.contacts.controllers.SocialLinkActivity
import com.ralmetia.contacts.controllers.TabbedContactsActivity
import com.ralmetia.contacts.views.CallBottomSheet
import com.ralmetia.contacts.views.CallMessageBottomSheet
import com.ralmetia.contacts.views.CrmSyncFragment
import com.ralmetia.contacts.views.ProfileView
import com.ralmetia.core.controllers.SNFragmentContainerActivity
import com.ralmetia.core.data.SNDatabase
import com.ralmetia.core.dialogs.ConfirmationDialog
import com.ralmetia.core.services.FirebaseMessagingService
import com.ralmetia.core.views.SNBottomNav
import com.ralmetia.core.views.SNDrawerLayout
import com.ralmetia.credit.controllers.CreditOrderActivity
import com.ralmetia.credit.controllers.CreditOrderChickenOut
import com.ralmetia.credit.controllers.CreditOrderProgressActivity
import com.ralmetia.credit.controllers.CreditReportsActivity
import com.ralmetia.creditV2.controllers.CreditAuthBorrowerSelectionFragment
import com.ralmetia.creditV2.controllers.CreditChooseReportTypeFragment
import com.ralmetia.creditV2.controllers.CreditErrorFragment
import com.ralmetia.creditV2.controllers.CreditMethodOfAuthFragment
import com.ralmetia.creditV2.controllers.CreditOrderActivityV2
import com.ralmetia.creditV2.controllers.CreditOrderCreditFragment
import com.ralmetia.creditV2.controllers.CreditOrderFailedFragment
import com.ralmetia.creditV2.controllers.CreditOrderPendingFragment
import com.ralmetia.creditV2.controllers.CreditPreviousReportFragment
import com.ralmetia.creditV2.controllers.CreditPreviousReportsListFragment
import com.ralmetia.creditV2.controllers.CreditReportsFragment
import com.ralmetia.creditV2.controllers.CreditRequestAuthFragment
import com.ralmetia.creditV2.controllers.CreditViewModel
import com.ralmetia.forms.controllers.AbstractCustomFormFragment
import com.ralmetia.forms.controllers.CustomFormFragment
import com.ralmetia.forms.controllers.CustomFormRequestActivity
import com.ralmetia.forms.controllers.CustomFormRequestBottomSheet
import com.ralmetia.forms.controllers.CustomFormRequestSenderActivity
import com.ralmetia.forms.controllers.CustomFormRequestSenderFragment
import com.ralmetia.forms.controllers.PendingCustomFormRequestBottomSheet
import com.ralmetia.forms.views.CountyDialog
import com.ralmetia.forms.views.CountyView
import com.ralmetia.inAppFeedback.activities.InAppFeedbackWebViewActivity
import com.ralmetia.inAppFeedback.views.InAppFeedbackWebView
import com.ralmetia.learn.controllers.EducationActivity
import com.ralmetia.learn.controllers.GlossaryActivity
import com.ralmetia.loans.client.activities.AppraisalsActivity
import com.ralmetia.loans.client.activities.DynamicLetterWebViewActivity
import com.ralmetia.loans.client.activities.EmbeddedLoanAppActivity
import com.ralmetia.loans.client.activities.EsignActivity
import com.ralmetia.loans.client.activities.LetterGenerationMainActivity
import com.ralmetia.loans.client.activities.LoanAppDetailsActivity
import com.ralmetia.loans.client.activities.LoanAppHistoryActivity
import com.ralmetia.loans.client.activities.LoanDetailsV2
import com.ralmetia.loans.client.activities.LoanListActivity
import com.ralmetia.loans.client.activities.LoanListFragment
import com.ralmetia.loans.client.activities.LoanProgressActivity
import com.ralmetia.loans.client.activities.MyLoanBouncerActivity
import com.ralmetia.loans.client.activities.NewMyLoanActivity
import com.ralmetia.loans.client.activities.RelatedContactsAgentSelectActivity
import com.ralmetia.loans.client.activities.RelatedContactsMainActivity
import com.ralmetia.loans.client.activities.RelatedContactsOtherPartnerSelectActivity
import com.ralmetia.loans.client.activities.RequestedDocsActivity
import com.ralmetia.loans.client.activities.VOAAccountDetailsActivity
import com.ralmetia.loans.client.activities.VOABouncerActivity
import com.ralmetia.loans.client.activities.VOARefreshErrorPage
import com.ralmetia.loans.client.activities.VOARequestFormActivity
import com.ralmetia.loans.client.activities.VOAViewerActivity
import com.ralmetia.loans.client.dialogs.AdditionalBorrowersBottomSheet
import com.ralmetia.loans.client.dialogs.DeleteDocumentDialog
import com.ralmetia.loans.client.dialogs.DeleteLoanAppDialog
import com.ralmetia.loans.client.dialogs.DisclosureAssignmentBottomSheet
import com.ralmetia.loans.client.dialogs.LoanAppBottomSheet
import com.ralmetia.loans.client.dialogs.LoanBottomSheet
import com.ralmetia.loans.client.dialogs.LoanMilestoneContactDialog
import com.ralmetia.loans.client.dialogs.LoanRequirementBottomSheet
import com.ralmetia.loans.client.dialogs.NewLoanAppDialog
import com.ralmetia.loans.client.dialogs.RejectLoanDocDialog
import com.ralmetia.loans.client.dialogs.ReturnLoanAppDialog
import com.ralmetia.loans.client.dialogs.SendMessageDialog
import com.ralmetia.loans.client.dialogs.UnrelateContactBottomSheet
import com.ralmetia.loans.client.fragments.DocUploadFragment
import com.ralmetia.loans.client.fragments.LoanAppReviewFragment
import com.ralmetia.loans.client.fragments.LoanRequestsFragment
import com.ralmetia.loans.client.fragments.NewLoanDetailsFragment
import com.ralmetia.loans.client.fragments.RelatedContactsFragment
import com.ralmetia.loans.client.fragments.VOAAccountDetailsFragment
import com.ralmetia.loans.client.fragments.VOATransactionsFragment
import com.ralmetia.loans.client.views.DynamicLetterWebView
import com.ralmetia.loans.client.views.SNFilterDrawer
import com.ralmetia.messages.controllers.MessagesActivity
import com.ralmetia.messages.data.MessagesDatabase
import com.ralmetia.notifications.activities.NotificationControlActivity
import com.ralmetia.pdf.PdfViewerActivity
import com.ralmetia.pdf.PdfViewerFragment
import com.ralmetia.pdf.PdfViewerFragmentNew
import com.ralmetia.pricing.controllers.AbstractOBFragment
import com.ralmetia.pricing.controllers.OBActivity
import com.ralmetia.pricing.utils.OBUtils
import com.ralmetia.rss.controllers.ArticlesActivity
import com.ralmetia.rss.controllers.NewsActivity
import com.ralmetia.rss.controllers.RssDetailActivity
import com.ralmetia.rss.controllers.RssFeedFragment
import com.ralmetia.rss.data.RssDatabase
import com.ralmetia.scanner.controllers.CameraActivity
import com.ralmetia.scanner.controllers.CropActivity
import com.ralmetia.scanner.controllers.DocListActivity
import com.ralmetia.scanner.controllers.DocRequestActivity
import com.ralmetia.scanner.controllers.DocReviewActivity
import com.ralmetia.scanner.controllers.DocSendActivity
import com.ralmetia.scanner.controllers.DocTypeChooser
import com.ralmetia.scanner.controllers.LoanDocFolderChooser
import com.ralmetia.scanner.controllers.MultiLoanChooser
import com.ralmetia.scanner.controllers.NewScanFragment
import com.ralmetia.scanner.controllers.RequestDocumentDialog
import com.ralmetia.scanner.controllers.ScannerBackFragment
import com.ralmetia.scanner.controllers.ScannerMain
import com.ralmetia.scanner.controllers.ScannerTipsActivity
import com.ralmetia.scanner.utils.ScannerUtils
import com.ralmetia.share.controllers.ChooseContactActivity
import com.ralmetia.share.controllers.ShareActivity
import com.ralmetia.share.controllers.UnifiedShareFlowActivity
import com.ralmetia.share.controllers.UnifiedShareFlowAgentSelectionFragment
import com.ralmetia.share.controllers.UnifiedShareFlowAppCustomizeFragment
import com.ralmetia.share.controllers.UnifiedShareFlowContactInfoSelectFragment
import com.ralmetia.share.controllers.UnifiedShareFlowCustomLinksFragment
import com.ralmetia.share.controllers.UnifiedShareFlowMainFragment
import com.ralmetia.share.controllers.UnifiedShareFlowNotificationsFragment
import com.ralmetia.share.controllers.UnifiedShareFlowSettingsFragment
import com.ralmetia.share.dialogs.ShareAppDialog
import com.ralmetia.share.dialogs.UnifiedShareFlowBottomSheet
import com.ralmetia.share.dialogs.UnifiedShareFlowPicBottomSheet
import com.ralmetia.twoFactorAuth.controllers.TwoFactorAuthDialog
import com.ralmetia.underwriting.views.AUSFindingsActivity
import com.ralmetia.verification.controllers.AbstractVOIEFragment
import com.ralmetia.verification.controllers.VOIEActivity
import com.ralmetia.verification.controllers.VOIEPageFragment
import com.ralmetia.verification.controllers.VOIEReportRefreshBottomSheet
import com.ralmetia.verification.controllers.VOIEViewReportBottomSheet
import dashboard.BorrowerDashboardActionHandler
import disclosures.DisclosurePackageDao2
import feed.RssCache
import feed.RssDao
import feed.RssRepository
import form.request.FormRequestRepository
import form.request.RequestsDao
import glossary.GlossaryRepository
import loans.cache.LoanCacheDao
import messages.MessagesDao
import network.SnInterceptor
import okhttp3.OkHttpClient
import phonecontacts.PhoneContactsPuller
import portal.DocumentPortalClickUtils
import prefs.PrefsStore
import pricing.controllers.PricingViewModel
import progress.ProgressInterceptor
import progress.ProgressPublisher
import rss.RssViewModel
import assignments.AssignmentsCache
import services.Client
import services.Clock
import services.FileStore
import services.Tracker
import session.SessionUtils
import share.ShareViewModel
import survey.NpsPrompter
import underwriting.AusViewModel
import valvono.BorrowerAddress
import valvono.DocRecommendationProvider
import valvono.DocumentUploader
import valvono.OpenCvLoaderUtil
import verification.voie.VOIEViewModel
import com.ralmetia.GlobalApplication

/**
 * The program's component: it builds each singleton once, on first use, through the existing
 * factories and modules, and fills every screen, view, view model and service through the
 * existing injectors. Fields that no injector sets are set here directly.
 */
class AppGraph(private val application: GlobalApplication) : ScreenVisitor {
    /**
     * Wraps the constructor's application; it is read only by GlobalApplicationFactory when
     * globalApplication is first built. Like the module fields below, it is a plain val set during
     * construction, so it exists before any lazy initializer can run.
     */
    private val applicationProvider = ApplicationProvider(application)
    /**
     * Passed only to the ApiModule A to E factories, which produce assignmentsCache, client,
     * fileStore, clock and tracker; none of those reads any other graph property, so building them
     * builds nothing else.
     */
    private val serviceModule = ServiceModule()
    /**
     * Passed to every database and DAO factory: SNDatabase, MessagesDatabase, ChatDatabase and
     * RssDatabase, and the DAOs drawn from them, so all of those come from this one module
     * instance.
     */
    private val databaseModule = DatabaseModule()
    /**
     * Read only by OkHttpClientFactory when okHttpClient is first built.
     */
    private val networkModule = NetworkModule()
    /**
     * Read only by SyncManagerFactory when sessionProfileRepository is first built.
     */
    private val sessionModule = SessionModule()
    private val analyticsModule = AnalyticsModule()

    /**
     * Most singletons take this property rather than the constructor's application. prefsStore,
     * logUtils, scannerUtils, appDatabase and context use the constructor argument directly, so
     * whether both paths hold the same object depends on what the factory returns. Reading this
     * builds nothing else in the graph besides applicationProvider, which already exists.
     */
    val globalApplication: GlobalApplication by lazy { GlobalApplicationFactory.provideGlobalApplication(applicationProvider) }
    /**
     * Read by snInterceptor, so the first read of okHttpClient also builds sessionStorage and
     * globalApplication. It is also passed, under names such as config, analytics,
     * profileRepository and devSettingsStore, to many targets, all of which receive this one
     * instance.
     */
    val sessionStorage: SessionStorage by lazy { ConfigFactory.newInstance(globalApplication) }
    val snInterceptor: SnInterceptor by lazy { SnInterceptor(sessionStorage) }
    /**
     * The same instance goes to progressInterceptor and, through
     * DocSendActivityInjector.injectProgressStream, to DocSendActivity, so both work with one
     * publisher object.
     */
    val progressPublisher: ProgressPublisher by lazy { ProgressPublisher() }
    val progressInterceptor: ProgressInterceptor by lazy { ProgressInterceptor(progressPublisher) }
    /**
     * The first read builds snInterceptor, and with it sessionStorage and globalApplication, and
     * progressInterceptor, and with it progressPublisher; then the factory combines them with
     * networkModule. Every later read returns that same client to apiClientManager and
     * redirectImageLoader.
     */
    val okHttpClient: OkHttpClient by lazy { OkHttpClientFactory.provideOkHttpClient(networkModule, snInterceptor, progressInterceptor) }
    /**
     * Built from globalApplication and the shared okHttpClient, so the first read builds the whole
     * HTTP chain. Targets receive it under many field names, such as picassoUtils, picasso,
     * imageLoader, dialogHelper and analyticsTracker; each of those gets this one instance.
     */
    val redirectImageLoader: RedirectImageLoader by lazy { ApiServiceFactory.provide(globalApplication, okHttpClient) }
    /**
     * Constructed from the constructor's application rather than globalApplication, so its first
     * read builds no other graph property. It is the most widely shared store, passed to targets
     * under names like prefs, config, featureFlags, chatSettings, configProvider and
     * analyticsProvider.
     */
    val prefsStore: PrefsStore by lazy { PrefsStore(application) }
    /**
     * Wraps the shared okHttpClient, so its first read builds the interceptors, sessionStorage and
     * globalApplication as well. Almost every repository takes it, and view models receive it as
     * snServiceProvider.
     */
    val apiClientManager: ApiClientManager by lazy { ApiClientManager(okHttpClient) }
    /**
     * One instance is shared by sessionProfileRepository and sessionUtils, both of which receive
     * it from here.
     */
    val profileCache: ProfileCache by lazy { AccountPresenterFactory.provide(globalApplication, prefsStore) }
    /**
     * The first read builds seven inputs: sessionModule and globalApplication, prefsStore,
     * sessionStorage, redirectImageLoader and apiClientManager (and so okHttpClient), and
     * profileCache. Because navDrawerBuilder reads it, injecting any activity that receives
     * drawerBuilder builds this chain too.
     */
    val sessionProfileRepository: SessionProfileRepository by lazy { SyncManagerFactory.provideSessionProfileRepository(sessionModule, globalApplication, prefsStore, sessionStorage, redirectImageLoader, apiClientManager, profileCache) }
    /**
     * Built from sessionStorage alone. This one instance is assigned to userPermissions,
     * permissions, extraUtils, phoneLookupHelper and injector parameters across the graph, so a
     * target that receives it under two names, such as BorrowerDashboardActivity, holds the same
     * object twice.
     */
    val permissionChecker: PermissionChecker by lazy { StoreFactory.newInstance(sessionStorage) }
    /**
     * Built from the constructor's application, so reading it builds no other graph property.
     * Besides logUtils fields, it is passed as tracker to FragmentActivityFeedMain and as the
     * event bus to the chat view models.
     */
    val logUtils: LogUtils by lazy { LogUtils(application) }
    /**
     * Built from globalApplication and apiClientManager, so its first read also builds the HTTP
     * client chain.
     */
    val customStringLoader: CustomStringLoader by lazy { CustomStringLoader(globalApplication, apiClientManager) }
    /**
     * One database instance serves relatedContactDao, contactDao and requestsDao; each of those
     * builds it on first read if it is not yet built.
     */
    val sNDatabase: SNDatabase by lazy { SNDatabaseFactory.provideSNDatabase(databaseModule, globalApplication) }
    val relatedContactDao: RelatedContactDao by lazy { SNDaoFactory.provideRelatedContactDao(databaseModule, sNDatabase) }
    /**
     * Wraps relatedContactDao, so the first read builds sNDatabase. The same instance is later
     * handed to MultiLoanAppViewModel as loansCache and to both loan repositories.
     */
    val loanRepository2: LoanRepository2 by lazy { LoanDaoWrapperFactory.provide(relatedContactDao) }
    val fileStore: FileStore by lazy { ApiModuleDFactory.provideFileStore(serviceModule) }
    val clock: Clock by lazy { ApiModuleBFactory.provideClock(serviceModule) }
    /**
     * Built from prefsStore only. loanSyncRepository, loanAppsRepository, loansLoanRepository and
     * LoanListFragment all share it.
     */
    val pagedLoansHistory: PagedLoansHistory by lazy { LoanCacheFactory.provide(prefsStore) }
    /**
     * Qualified because app.factories.RepositoryFactory is also used below; both classes are named
     * RepositoryFactory, so neither can be imported under that plain name.
     */
    val contactsMetaStore: ContactsMetaStore by lazy { app.contacts2.RepositoryFactory.provide(prefsStore) }
    val contactDao: ContactDao by lazy { SNRepositoryFactory.provideContactDao(databaseModule, sNDatabase) }
    /**
     * Built from contactDao, so the first read builds sNDatabase. CallerIDProvider,
     * DocSendActivity and the phone and photo helpers all share this instance, which is separate
     * from contactRepository2.
     */
    val contactRepository: ContactRepository by lazy { ViewModelFactory.provide(contactDao) }
    /**
     * Takes nine inputs and is itself read by loansLoanRepository, contactRepository2 and
     * LoansViewModel, so building any of those builds this and, through it, the loan and contact
     * DAOs, the HTTP client and the permission checker.
     */
    val loanSyncRepository: LoanSyncRepository by lazy { LoanSyncRepository(pagedLoansHistory, contactsMetaStore, apiClientManager, loanRepository2, contactRepository, permissionChecker, fileStore, prefsStore, globalApplication) }
    /**
     * Named with a prefix because app.loans.LoanRepository and app.session.LoanRepository are both
     * in use; the type is written in full so the two do not clash. Its first read builds
     * loanSyncRepository and everything that chain needs.
     */
    val loansLoanRepository: app.loans.LoanRepository by lazy { ListingRepositoryFactory.provide(globalApplication, prefsStore, loanRepository2, fileStore, clock, pagedLoansHistory, apiClientManager, loanSyncRepository) }
    /**
     * Reads loansLoanRepository, so building the letter repository builds the full loan sync
     * chain. It is the most widely passed loan helper, reaching targets as loanUtils,
     * cobrandUtils, letterRepository and through several injectors.
     */
    val letterRepository: LetterRepository by lazy { DashboardControllerProviderFactory.provide(globalApplication, customStringLoader, apiClientManager, loansLoanRepository, logUtils, permissionChecker) }
    val keyedCache: KeyedCache by lazy { NoArgFactory.provide() }
    /**
     * Takes fourteen inputs, among them the same pagedLoansHistory, contactsMetaStore,
     * loanRepository2 and contactRepository that loanSyncRepository holds, so both repositories
     * share those four objects rather than separate copies.
     */
    val loanAppsRepository: LoanAppsRepository by lazy { LoanRepositoryFactory.provide(globalApplication, loansLoanRepository, clock, apiClientManager, permissionChecker, keyedCache, sessionStorage, logUtils, prefsStore, pagedLoansHistory, contactsMetaStore, fileStore, loanRepository2, contactRepository) }
    /**
     * CountyDialog and CountyView receive this one instance as countyDatabase, so both read the
     * same county data source.
     */
    val countyLimitRepository: CountyLimitRepository by lazy { LoanPresenterFactory.provide(globalApplication, prefsStore, sessionStorage, apiClientManager) }
    val linksRepository: LinksRepository by lazy { LinksRepository(globalApplication) }
    /**
     * linksRepository is read only here, so building linkRepository is the only path that builds
     * it.
     */
    val linkRepository: LinkRepository by lazy { LinkRepository(prefsStore, linksRepository, apiClientManager, sessionStorage, globalApplication) }
    /**
     * Shared by appDataUpdater and DocTypeChooser; both receive this single instance.
     */
    val docRecommendationProvider: DocRecommendationProvider by lazy { DocRecommendationProvider() }
    val messagesDatabase: MessagesDatabase by lazy { MessagesDatabaseFactory.provideMessagesDatabase(databaseModule, globalApplication) }
    /**
     * Built from messagesDatabase, so the first read builds that database through databaseModule.
     * messageRepository, MessagesViewModel and the session registrar share it.
     */
    val messagesDao: MessagesDao by lazy { MessagesDaoFactory.provideMessagesDao(databaseModule, messagesDatabase) }
    val messageRepository: MessageRepository by lazy { MessageRepository(globalApplication, apiClientManager, sessionStorage, messagesDao, prefsStore, logUtils) }
    val assignmentsCache: AssignmentsCache by lazy { ApiModuleAFactory.provideAssignmentsCache(serviceModule) }
    val scannerUtils: ScannerUtils by lazy { ScannerUtils(application) }
    /**
     * Reads assignmentsCache and scannerUtils, so its first read builds both. Targets receive it
     * as assignmentsProvider, assignmentProvider or through injectors.
     */
    val assignmentRepository: AssignmentRepository by lazy { ScannerPresenterFactory.provide(globalApplication, apiClientManager, assignmentsCache, scannerUtils) }
    /**
     * Qualified because app.session and app.loans2 each have their own ApiClientFactory and
     * RepositoryFactory names in use; here the app.factories RepositoryFactory builds the settings
     * repository from the HTTP client, prefs and session storage.
     */
    val settingsRepository: SettingsRepository by lazy { app.factories.RepositoryFactory.createRepository(apiClientManager, prefsStore, sessionStorage) }
    /**
     * Takes thirteen inputs and reads most repositories above, so its first read is one of the
     * largest chains in the graph. ActivityFeedActivity reads it directly;
     * pushNotificationHandler, the session registrar and HomeActivity hold it through wrappers and
     * build it only when they call get().
     */
    val appDataUpdater: AppDataUpdater by lazy { DashboardAssemblerFactory.provide(sessionProfileRepository, permissionChecker, logUtils, letterRepository, loanAppsRepository, countyLimitRepository, linkRepository, docRecommendationProvider, customStringLoader, messageRepository, assignmentRepository, settingsRepository, prefsStore) }
    val chatDatabase: ChatDatabase by lazy { ChatDatabaseFactory.provideChatDatabase(databaseModule, globalApplication) }
    /**
     * Drawn from chatDatabase, so the first read builds that database. Chat targets receive it as
     * chatDAO and through ChatSessionInjector.injectSettings.
     */
    val loanCacheDao: LoanCacheDao by lazy { ChatDaoFactory.provideLoanCacheDao(databaseModule, chatDatabase) }
    /**
     * Reads apiClientManager and loanCacheDao, so the first read builds both the HTTP chain and
     * the chat database. Nearly every chat target and SNBottomNav receive this instance.
     */
    val channelSummaryCache: ChannelSummaryCache by lazy { ClientProviderFactory.newInstance(apiClientManager, loanCacheDao) }
    val chatUtils: ChatUtils by lazy { MessageStoreFactory.newInstance(globalApplication, sessionStorage, loanCacheDao, channelSummaryCache, logUtils, apiClientManager) }
    /**
     * Reads chatUtils, which itself reads channelSummaryCache and loanCacheDao, so building this
     * provider builds the whole chat stack.
     */
    val sNChatServiceProvider: SNChatServiceProvider by lazy { ChatServiceProviderFactory.newInstance(apiClientManager, sessionStorage, logUtils, chatUtils, loanCacheDao, globalApplication) }
    /**
     * Passed to targets as myLoanActivityResolver and to navDrawerBuilder and
     * pushNotificationHandler; all of them share it.
     */
    val homeActivityProvider: HomeActivityProvider by lazy { ServiceFactory.provide(keyedCache, permissionChecker, prefsStore) }
    /**
     * Takes fourteen inputs. appDataUpdater is wrapped so the handler does not build it on
     * construction; since letterRepository and loanAppsRepository are passed directly, those are
     * built anyway, and the wrapper only delays appDataUpdater and its remaining inputs such as
     * countyLimitRepository, linkRepository and settingsRepository. If an initializer ever ends up
     * reading a lazy property that is still being built, that lazy re-enters its own initializer
     * without end; a wrapper like this one keeps such a read deferred.
     */
    val pushNotificationHandler: PushNotificationHandler by lazy { PushNotificationHandler(globalApplication, prefsStore, redirectImageLoader, sessionProfileRepository, dagger.Lazy { appDataUpdater }, sessionStorage, apiClientManager, logUtils, permissionChecker, chatUtils, letterRepository, loanAppsRepository, sNChatServiceProvider, homeActivityProvider) }
    val pushTokenRepository: PushTokenRepository by lazy { PushTokenRepository(sessionStorage, apiClientManager, logUtils) }
    val passcodeStorage: PasscodeStorage by lazy { AuthUtilsFactory.newInstance(globalApplication) }
    /**
     * Reads passcodeStorage, so the storage is built first; PasscodeActivity and
     * PasscodeKeypadView then share that same storage instance.
     */
    val passcodeUtils: PasscodeUtils by lazy { AuthSessionFactory.newInstance(globalApplication, passcodeStorage, sessionStorage, logUtils) }
    /**
     * Built with no arguments. It is passed to sessionUtils and the session registrar, and
     * AppSettingsActivity receives it through injectSessionChanges.
     */
    val pinPolicy: PinPolicy by lazy { AuthHelperFactory.newInstance() }
    /**
     * Reads seven inputs, including profileCache and apiClientManager, so its first read builds
     * the HTTP chain. sessionService wraps this same instance.
     */
    val sessionUtils: SessionUtils by lazy { ManagerFactory.newInstance(globalApplication, logUtils, sessionStorage, prefsStore, pinPolicy, apiClientManager, profileCache) }
    val screenshotManager: ScreenshotManager by lazy { UserStateFactory.provide(globalApplication, prefsStore) }
    val oBUtils: OBUtils by lazy { OBUtils(apiClientManager) }
    val rssDatabase: RssDatabase by lazy { RssDatabaseFactory.provideRssDatabase(databaseModule, globalApplication) }
    val rssDao: RssDao by lazy { RssDaoFactory.provideRssDao(databaseModule, rssDatabase) }
    val rssCache: RssCache by lazy { RssCache(rssDao) }
    /**
     * Constructed from apiClientManager alone, with no database or DAO input.
     */
    val disclosurePackageDao2: DisclosurePackageDao2 by lazy { DisclosurePackageDao2(apiClientManager) }
    val client: Client by lazy { ApiModuleCFactory.provideClient(serviceModule) }
    val requestsDao: RequestsDao by lazy { SNServiceFactory.provideRequestsDao(databaseModule, sNDatabase) }
    /**
     * The only reader of client and requestsDao, so those two are built only when the form request
     * repository is built.
     */
    val formRequestRepository: FormRequestRepository by lazy { FormRequestRepository(client, requestsDao, apiClientManager, sessionStorage, logUtils) }
    /**
     * Takes twenty-seven inputs: pinPolicy, apiClientManager and sNChatServiceProvider directly,
     * and the other twenty-four through dagger.Lazy wrappers. Because sNChatServiceProvider is
     * built on construction, so are chatUtils, loanCacheDao, channelSummaryCache, sessionStorage,
     * logUtils and globalApplication; the wrappers around those five delay nothing. Each wrapper's
     * get() returns the lazy property, so repeated calls yield the same instance.
     */
    val sessionChangeRegistrar: SessionChangeRegistrar by lazy { MainComponentFactory.newInstance(pinPolicy, dagger.Lazy { letterRepository }, dagger.Lazy { messagesDao }, dagger.Lazy { contactRepository }, dagger.Lazy { passcodeStorage }, dagger.Lazy { sessionStorage }, dagger.Lazy { sessionUtils }, dagger.Lazy { pushTokenRepository }, dagger.Lazy { countyLimitRepository }, apiClientManager, sNChatServiceProvider, dagger.Lazy { appDataUpdater }, dagger.Lazy { prefsStore }, dagger.Lazy { logUtils }, dagger.Lazy { scannerUtils }, dagger.Lazy { screenshotManager }, dagger.Lazy { oBUtils }, dagger.Lazy { rssCache }, dagger.Lazy { loanAppsRepository }, dagger.Lazy { disclosurePackageDao2 }, dagger.Lazy { assignmentRepository }, dagger.Lazy { formRequestRepository }, dagger.Lazy { linkRepository }, dagger.Lazy { keyedCache }, dagger.Lazy { channelSummaryCache }, dagger.Lazy { loanCacheDao }, dagger.Lazy { globalApplication }) }
    val shortcutHelper: ShortcutHelper by lazy { ControllerFactory.provide(globalApplication, redirectImageLoader) }
    val findingsViewModel: FindingsViewModel by lazy { FindingsViewModel(apiClientManager, logUtils) }
    /**
     * Reads sessionProfileRepository, findingsViewModel, homeActivityProvider and four others, so
     * the first activity injection that assigns drawerBuilder builds all of them. Every later
     * assignment reuses this instance.
     */
    val navDrawerBuilder: NavDrawerBuilder by lazy { LoanServiceFactory.createNavDrawerBuilder(sessionProfileRepository, prefsStore, sessionStorage, permissionChecker, customStringLoader, globalApplication, findingsViewModel, homeActivityProvider) }
    /**
     * Qualified because the app.factories and app.loans2 packages also have an ApiClientFactory.
     * Targets receive the result as envCache, settingsStore or through injectors.
     */
    val environmentManager: EnvironmentManager by lazy { app.session.ApiClientFactory.newInstance(globalApplication, prefsStore, apiClientManager) }
    /**
     * Passed to DynamicLinkActivity and RalmeTiaMain as their dynamic link resolver; both hold the
     * same instance.
     */
    val biometricGate: BiometricGate by lazy { CoreServiceFactory.newInstance(logUtils, sessionStorage, permissionChecker, prefsStore, apiClientManager, globalApplication) }
    /**
     * Unlike loansLoanRepository, this is app.session.LoanRepository, built from globalApplication
     * and apiClientManager only; ExpertChooserActivity is its only consumer.
     */
    val sessionLoanRepository: app.session.LoanRepository by lazy { ClientFactory.newInstance(globalApplication, apiClientManager) }
    val appShortcutController: AppShortcutController by lazy { CreditControllerFactory.provide(globalApplication, permissionChecker, logUtils) }
    val notificationChannels: NotificationChannels by lazy { NotificationChannels(globalApplication) }
    val statsDatabase: StatsDatabase by lazy { StatsDatabase(globalApplication) }
    /**
     * statsDatabase is read only here and statsUploader only by RalmeTiaMain, so both are built
     * only when that screen is injected.
     */
    val statsUploader: StatsUploader by lazy { StatsUploader(statsDatabase, logUtils, prefsStore, apiClientManager) }
    val homeCardsPresenter: HomeCardsPresenter by lazy { HomeCardsPresenter(redirectImageLoader, permissionChecker, customStringLoader, prefsStore) }
    /**
     * Wraps sessionUtils; HomeActivity receives it through a Provider, so it is built only when
     * HomeActivity first calls get().
     */
    val sessionService: SessionService by lazy { SessionService(sessionUtils) }
    /**
     * Shared as wootricUtils by both drawer types and by ActivityFeedActivity, and given to
     * HomeActivity through its injector.
     */
    val npsPrompter: NpsPrompter by lazy { NpsPrompter(sessionStorage, permissionChecker, prefsStore) }
    val tracker: Tracker by lazy { ApiModuleEFactory.provideTracker(serviceModule) }
    /**
     * The only reader of tracker, so the serviceModule tracker is built only when profileSharer
     * is.
     */
    val profileSharer: ProfileSharer by lazy { ProfileSharer(globalApplication, apiClientManager, sessionProfileRepository, logUtils, linkRepository, tracker) }
    val phoneContactsPuller: PhoneContactsPuller by lazy { PhoneContactsPuller(globalApplication, contactRepository) }
    /**
     * Reads loanSyncRepository and phoneContactsPuller, so the first read builds the contact DAO,
     * the loan sync chain and the phone contacts helper. It is a separate type and instance from
     * contactRepository.
     */
    val contactRepository2: ContactRepository2 by lazy { DashboardPresenterFactory.provide(globalApplication, apiClientManager, contactRepository, contactsMetaStore, loanSyncRepository, phoneContactsPuller, sessionProfileRepository, logUtils, sessionStorage) }
    val contactPhotoUploader: ContactPhotoUploader by lazy { ContactPhotoUploader(apiClientManager, sessionStorage, contactRepository) }
    val filtersCache: FiltersCache by lazy { FolderControllerFactory.provide(prefsStore) }
    /**
     * Shares filtersCache with LoanListFragment and LoansViewModel, so filter state written
     * through one of them is held by the same cache object the others read.
     */
    val loanFiltersRepo: LoanFiltersRepo by lazy { DashboardControllerFactory.provide(globalApplication, sessionStorage, prefsStore, filtersCache, apiClientManager) }
    val contactsActivityProvider: ContactsActivityProvider by lazy { ContactsActivityProvider(sessionStorage) }
    /**
     * Obtained through AppDatabase.getInstance with the constructor's application rather than
     * through a factory, then handed to both drawer types as borrowerContextRepository.
     */
    val appDatabase: AppDatabase by lazy { AppDatabase.getInstance(application) }
    val loanOrderManager: LoanOrderManager by lazy { LoanOrderManager(apiClientManager, loansLoanRepository, loanAppsRepository) }
    /**
     * Reads loansLoanRepository, formRequestRepository and disclosurePackageDao2, so its first
     * read builds those chains. Targets receive it as loanRequestUtils, dataSource or through
     * injectors.
     */
    val loanInteractor: LoanInteractor by lazy { ActionFactory.provide(apiClientManager, loansLoanRepository, formRequestRepository, disclosurePackageDao2, permissionChecker) }
    val newLoanActionHandler: NewLoanActionHandler by lazy { NewLoanActionHandler(apiClientManager, logUtils, loanInteractor, assignmentRepository, permissionChecker) }
    val pdfUtils: PdfUtils by lazy { PdfUtils() }
    /**
     * Qualified as the app.factories ApiClientFactory, separate from the app.session and
     * app.loans2 factories of the same name. Targets receive the result as toaster.
     */
    val messageDisplay: MessageDisplay by lazy { app.factories.ApiClientFactory.createMessageDisplay(globalApplication) }
    /**
     * Read only by ActivityFeedActivity; building it also builds passcodeUtils and loanInteractor.
     */
    val actionUtils: ActionUtils by lazy { ActionUtils(logUtils, messageDisplay, permissionChecker, loanInteractor, apiClientManager, passcodeUtils) }
    val documentScanner: DocumentScanner by lazy { DocumentScanner() }
    val contactHistory: ContactHistory by lazy { ContactHistory(prefsStore) }
    val openCvLoaderUtil: OpenCvLoaderUtil by lazy { OpenCvLoaderUtil() }
    /**
     * The only reader of openCvLoaderUtil, so that helper is built only when cryptoUtils is.
     */
    val cryptoUtils: CryptoUtils by lazy { CreditOrderFailedFactory.provide(openCvLoaderUtil, globalApplication, logUtils) }
    val borrowerAddress: BorrowerAddress by lazy { BorrowerAddress() }
    /**
     * Shared as scanTransporter by app.dashboard.items.BorrowerDashboardViewModel and
     * ValvoRioViewModel, and by DocSendActivity through its injector; building it also builds
     * cryptoUtils.
     */
    val documentUploader: DocumentUploader by lazy { DocumentUploader(prefsStore, sessionStorage, cryptoUtils, scannerUtils, apiClientManager, permissionChecker) }
    val borrowerDashboardComposeClickHandler: BorrowerDashboardActionHandler by lazy { BorrowerDashboardActionHandler(permissionChecker) }
    val navigator: Navigator by lazy { Navigator() }
    val documentPortalClickUtils: DocumentPortalClickUtils by lazy { DocumentPortalClickUtils() }
    /**
     * Exposes the constructor's application as a Context; borrowerDashboardViewFactory is its only
     * reader.
     */
    val context: Context by lazy { application }
    /**
     * A single instance built from context; BorrowerDashboardLoanProgressFragment and
     * BorrowerDashboardLoanDetailsFragment both receive it as borrowerDashboardViewHandler.
     */
    val borrowerDashboardViewFactory: BorrowerDashboardViewFactory by lazy { BorrowerDashboardViewFactory(context) }
    /**
     * One navigation object per graph, so every UnifiedShareFlowMainFragment that is injected
     * receives the same ShareFlowNav instance.
     */
    val shareFlowNav: com.ralmetia.share.controllers.ShareFlowNav by lazy { com.ralmetia.share.controllers.ShareFlowNav() }
    /**
     * CreditOrderActivity, CreditReportsActivity and CreditOrderProgressActivity share this one
     * credit order manager.
     */
    val creditOrderManager: CreditOrderManager by lazy { ContactPresenterFactory.newInstance(apiClientManager, logUtils, loansLoanRepository, letterRepository, globalApplication) }
    val glossaryRepository: GlossaryRepository by lazy { GlossaryRepository(globalApplication, prefsStore, apiClientManager) }
    val loanFilters: LoanFilters by lazy { LoanFilters() }
    val filtersRepository: FiltersRepository by lazy { FiltersRepository() }
    /**
     * Qualified as the app.loans2 ApiClientFactory; LoansViewModel alone receives the result as
     * filterService.
     */
    val listFilterSorter: ListFilterSorter by lazy { app.loans2.ApiClientFactory.provide(logUtils) }
    val twoFactorAuthUtils: TwoFactorAuthUtils by lazy { TwoFactorAuthUtils(apiClientManager) }
    val rssRepository: RssRepository by lazy { RssRepository(globalApplication, sessionProfileRepository, apiClientManager, rssCache, prefsStore) }

    /**
     * Assigns fields directly with no injector. The first call builds channelSummaryCache, which
     * reads loanCacheDao and therefore chatDatabase, so showing the bottom navigation builds the
     * chat database property.
     */
    override fun inject(target: SNBottomNav) {
        target.permissions = permissionChecker; target.application = globalApplication; target.prefs = prefsStore
        target.myLoanActivityResolver = homeActivityProvider; target.contactsActivityResolver = contactsActivityProvider
        target.customRes = customStringLoader; target.snServiceProvider = apiClientManager; target.channelSummaryCache = channelSummaryCache
    }
    override fun inject(target: ProfileView) {
        target.picassoUtils = redirectImageLoader
    }
    /**
     * Each Provider's get() returns the lazy property, so the push handler and token repository
     * are built only when the service first asks, and every later get() yields the same instance
     * rather than a new one.
     */
    override fun inject(target: FirebaseMessagingService) {
        target.pushUtils = javax.inject.Provider { pushNotificationHandler }
        target.pushTokenUtils = javax.inject.Provider { pushTokenRepository }
    }
    /**
     * Reading sessionChangeRegistrar here builds its three direct inputs at once. pinPolicy
     * reaches this screen twice, through injectSessionChanges and inside the registrar, and
     * permissionChecker twice, through injectPermissions and userPermissions; both pairs are the
     * same objects.
     */
    override fun inject(target: AppSettingsActivity) {
        AppSettingsInjector.injectPasscodeUtils(target, passcodeUtils)
        AppSettingsInjector.injectPermissions(target, permissionChecker)
        AppSettingsInjector.injectPrefs(target, prefsStore)
        AppSettingsInjector.injectProfileProvider(target, sessionProfileRepository)
        AppSettingsInjector.injectSessionChangeHandler(target, sessionChangeRegistrar)
        AppSettingsInjector.injectSessionChanges(target, pinPolicy)
        AppSettingsInjector.injectSessionUtils(target, sessionUtils)
        AppSettingsInjector.injectShortcutUtils(target, shortcutHelper)
        // These four assignments recur across the activities below and fill the base fields every
        // activity here shares; reading navDrawerBuilder is what pulls the profile, HTTP and
        // drawer chains into the first such injection.
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: AuthenticationMainActivity) {
        AuthenticationMainInjector.injectEnvCache(target, environmentManager)
        AuthenticationMainInjector.injectPrefs(target, prefsStore)
        AuthenticationMainInjector.injectProfileProvider(target, sessionProfileRepository)
        AuthenticationMainInjector.injectSessionUtils(target, sessionUtils)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: BorrowerContextPickerActivity) {
        BorrowerContextPickerInjector.injectMyLoanActivityResolver(target, homeActivityProvider)
        BorrowerContextPickerInjector.injectPrefs(target, prefsStore)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: DevToolsActivity) {
        // The developer settings store this screen receives is the graph's sessionStorage, not a
        // separate store.
        DevToolsInjector.injectDevSettingsStore(target, sessionStorage)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: DynamicLinkActivity) {
        DynamicLinkInjector.injectDynamicLinkResolver(target, biometricGate)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: ExpertChooserActivity) {
        // Receives the app.session LoanRepository, not loansLoanRepository; prefsStore is passed
        // in as the config.
        ExpertChooserInjector.injectLoanRepository(target, sessionLoanRepository)
        ExpertChooserInjector.injectPicassoUtils(target, redirectImageLoader)
        ExpertChooserInjector.injectConfig(target, prefsStore)
        ExpertChooserInjector.injectSessionUtils(target, sessionUtils)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: PasscodeActivity) {
        PasscodeInjector.injectPasscodeUtils(target, passcodeUtils)
        PasscodeInjector.injectPasscodeStorage(target, passcodeStorage)
        PasscodeInjector.injectPinPolicy(target, pinPolicy)
        // Only sessionUtils is wrapped, so its own construction waits for get(); its inputs
        // profileCache, apiClientManager and sessionStorage are still built during this call
        // through navDrawerBuilder and passcodeUtils.
        PasscodeInjector.injectSessionUtilsProvider(target, dagger.Lazy { sessionUtils })
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: SSOActivity) {
        SSOInjector.injectPrefs(target, prefsStore)
        SSOInjector.injectSessionUtils(target, sessionUtils)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: PasscodeKeypadView) {
        PasscodeKeypadViewInjector.injectLogUtils(target, logUtils)
        // Receives the same passcodeStorage instance as PasscodeActivity, so the keypad and the
        // activity work on one storage object.
        PasscodeKeypadViewInjector.injectPasscodeStorage(target, passcodeStorage)
    }
    override fun inject(target: RalmeTiaMain) {
        // Nineteen injector calls; reading them builds nearly every major singleton, and
        // notificationChannels, statsUploader and appShortcutController are read nowhere else, so
        // this is the only injection that builds them.
        RalmeTiaMainInjector.injectApp(target, globalApplication)
        RalmeTiaMainInjector.injectAppShortcuts(target, appShortcutController)
        RalmeTiaMainInjector.injectChannelSummaryCache(target, channelSummaryCache)
        RalmeTiaMainInjector.injectDynamicLinkResolver(target, biometricGate)
        RalmeTiaMainInjector.injectEnvCache(target, environmentManager)
        RalmeTiaMainInjector.injectSettingsRepository(target, settingsRepository)
        RalmeTiaMainInjector.injectLoanAppsRepository(target, loanAppsRepository)
        RalmeTiaMainInjector.injectPasscodeUtils(target, passcodeUtils)
        RalmeTiaMainInjector.injectPicassoUtils(target, redirectImageLoader)
        RalmeTiaMainInjector.injectPrefs(target, prefsStore)
        RalmeTiaMainInjector.injectProfileProvider(target, sessionProfileRepository)
        RalmeTiaMainInjector.injectPushChannelUtils(target, notificationChannels)
        RalmeTiaMainInjector.injectScannerUtils(target, scannerUtils)
        RalmeTiaMainInjector.injectSessionChangeHandler(target, sessionChangeRegistrar)
        RalmeTiaMainInjector.injectSessionStorage(target, sessionStorage)
        RalmeTiaMainInjector.injectSessionUtils(target, sessionUtils)
        RalmeTiaMainInjector.injectSnChatServiceProvider(target, sNChatServiceProvider)
        RalmeTiaMainInjector.injectSnServiceProvider(target, apiClientManager)
        RalmeTiaMainInjector.injectStatsUploader(target, statsUploader)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: PartnerFlowFragment3) {
        // Partner flow fragments first get their own dependency through their numbered injector,
        // then the same three shared base dependencies through PartnerFlowFragmentInjector;
        // fragments 1 to 4 all follow that order.
        PartnerFlowFragment3Injector.injectPartnerFlowFragment3Dependency(target, linkRepository)
        PartnerFlowFragmentInjector.injectPartnerFlowFragmentDependencyOne(target, redirectImageLoader)
        PartnerFlowFragmentInjector.injectPartnerFlowFragmentDependencyTwo(target, sessionProfileRepository)
        PartnerFlowFragmentInjector.injectPartnerFlowFragmentDependencyThree(target, screenshotManager)
        target.logUtils = logUtils
    }
    /**
     * Leaves the target untouched and builds no singleton; the other empty overloads below behave
     * the same way.
     */
    override fun inject(target: CreditErrorFragment) {}
    override fun inject(target: CreditReportsFragment) {
        // Reading passcodeUtils builds passcodeStorage and sessionStorage;
        // CreditPreviousReportFragment and CreditReportsActivity later receive the same instance.
        target.passcodeUtils = passcodeUtils
        target.logUtils = logUtils
    }
    override fun inject(target: HomeActivity) {
        HomeActivityInjector.injectHomeActivityDependencyOne(target, customStringLoader)
        HomeActivityInjector.injectHomeActivityDependencyTwo(target, homeCardsPresenter)
        HomeActivityInjector.injectHomeActivityDependencyThree(target, linkRepository)
        HomeActivityInjector.injectHomeActivityDependencyFour(target, keyedCache)
        HomeActivityInjector.injectHomeActivityProviderOne(target, homeActivityProvider)
        HomeActivityInjector.injectHomeActivityDependencyFive(target, redirectImageLoader)
        HomeActivityInjector.injectHomeActivityDependencySix(target, prefsStore)
        HomeActivityInjector.injectHomeActivityDependencySeven(target, sessionProfileRepository)
        HomeActivityInjector.injectHomeActivityDependencyEight(target, screenshotManager)
        // sessionService and appDataUpdater are passed as Providers, so neither is built during
        // this injection; the first get() builds it and later calls return the same instance.
        HomeActivityInjector.injectHomeActivityProviderTwo(target, javax.inject.Provider { sessionService })
        HomeActivityInjector.injectHomeActivityDependencyNine(target, shortcutHelper)
        HomeActivityInjector.injectHomeActivityProviderThree(target, javax.inject.Provider { appDataUpdater })
        HomeActivityInjector.injectHomeActivityDependencyTen(target, npsPrompter)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: ContactsFragment) {
        // Eight injector calls, each passing one singleton; letterRepository is the costliest,
        // since its first read builds the loan sync chain.
        ContactsFragmentInjector.injectContactsApplication(target, globalApplication)
        ContactsFragmentInjector.injectContactsDependencyOne(target, profileSharer)
        ContactsFragmentInjector.injectContactsDependencyTwo(target, letterRepository)
        ContactsFragmentInjector.injectContactsDependencyThree(target, contactsMetaStore)
        ContactsFragmentInjector.injectContactsDependencyFour(target, redirectImageLoader)
        ContactsFragmentInjector.injectContactsDependencyFive(target, sessionProfileRepository)
        ContactsFragmentInjector.injectContactsDependencySix(target, sessionStorage)
        ContactsFragmentInjector.injectContactsDependencySeven(target, apiClientManager)
        ContactsFragmentInjector.injectContactsDependencyEight(target, permissionChecker)
        target.logUtils = logUtils
    }
    override fun inject(target: CrmSyncFragment) {
        // Receives prefsStore as viewModelFactory.
        target.viewModelFactory = prefsStore
        target.logUtils = logUtils
    }
    override fun inject(target: PartnerFlowActivity) {
        // contactRepository2 is first built here or in another partner flow target, which builds
        // loanSyncRepository and phoneContactsPuller with it.
        PartnerFlowActivityInjector.injectPartnerFlowActivityDependencyOne(target, profileSharer)
        PartnerFlowActivityInjector.injectPartnerFlowActivityDependencyTwo(target, contactRepository2)
        PartnerFlowActivityInjector.injectPartnerFlowActivityDependencyThree(target, redirectImageLoader)
        PartnerFlowActivityInjector.injectPartnerFlowActivityDependencyFour(target, sessionProfileRepository)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: PartnerFlowFragment1) {
        PartnerFlowFragment1Injector.injectPartnerFlowFragment1Dependency(target, contactRepository2)
        PartnerFlowFragmentInjector.injectPartnerFlowFragmentDependencyOne(target, redirectImageLoader)
        PartnerFlowFragmentInjector.injectPartnerFlowFragmentDependencyTwo(target, sessionProfileRepository)
        PartnerFlowFragmentInjector.injectPartnerFlowFragmentDependencyThree(target, screenshotManager)
        target.logUtils = logUtils
    }
    override fun inject(target: PartnerFlowFragment4) {
        PartnerFlowFragment4Injector.injectPartnerFlowFragment4Dependency(target, permissionChecker)
        PartnerFlowFragmentInjector.injectPartnerFlowFragmentDependencyOne(target, redirectImageLoader)
        PartnerFlowFragmentInjector.injectPartnerFlowFragmentDependencyTwo(target, sessionProfileRepository)
        PartnerFlowFragmentInjector.injectPartnerFlowFragmentDependencyThree(target, screenshotManager)
        target.logUtils = logUtils
    }
    override fun inject(target: PartnerFlowFragment2) {
        PartnerFlowFragment2Injector.injectPartnerFlowFragment2DependencyOne(target, contactRepository2)
        // The only consumer of contactPhotoUploader, so that uploader is built only when this
        // fragment is injected.
        PartnerFlowFragment2Injector.injectPartnerFlowFragment2DependencyTwo(target, contactPhotoUploader)
        PartnerFlowFragmentInjector.injectPartnerFlowFragmentDependencyOne(target, redirectImageLoader)
        PartnerFlowFragmentInjector.injectPartnerFlowFragmentDependencyTwo(target, sessionProfileRepository)
        PartnerFlowFragmentInjector.injectPartnerFlowFragmentDependencyThree(target, screenshotManager)
        target.logUtils = logUtils
    }
    override fun inject(target: LicenseActivity) {
        LicenseActivityInjector.injectLicenseDependency(target, sessionProfileRepository)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: SNFilterDrawer) {
        // Receives the same fourteen fields as SNDrawerLayout plus loanFiltersRepo, which reads
        // filtersCache; both drawers therefore share one set of instances.
        target.loanFiltersRepo = loanFiltersRepo
        target.profileProvider = sessionProfileRepository
        target.sessionStorage = sessionStorage
        target.permissions = permissionChecker
        target.application = globalApplication
        target.myLoanActivityResolver = homeActivityProvider
        target.contactsActivityResolver = contactsActivityProvider
        target.customResources = customStringLoader
        target.logUtils = logUtils
        target.inAppFeedbackUtils = findingsViewModel
        target.prefs = prefsStore
        target.messageUtils = messageRepository
        target.picassoUtils = redirectImageLoader
        target.wootricUtils = npsPrompter
        // appDatabase comes from AppDatabase.getInstance rather than a factory, and both drawer
        // types receive it under this field name.
        target.borrowerContextRepository = appDatabase
    }
    override fun inject(target: LoanAppReviewFragment) {}
    override fun inject(target: RelatedContactsFragment) {
        target.logUtils = logUtils
    }
    override fun inject(target: RelatedContactsOtherPartnerSelectActivity) {
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: RelatedContactsMainActivity) {
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: RelatedContactsAgentSelectActivity) {
        RelatedContactsAgentSelectActivityInjector.injectPrefs(target, prefsStore)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: VOAAccountDetailsFragment) {}
    override fun inject(target: VOATransactionsFragment) {}
    override fun inject(target: LoanDetailsV2) {
        // Receives globalApplication, environmentManager and apiClientManager through its injector
        // and the four base fields directly.
        LoanDetailsV2Injector.injectApplication(target, globalApplication)
        LoanDetailsV2Injector.injectEnvCache(target, environmentManager)
        LoanDetailsV2Injector.injectSnServiceProvider(target, apiClientManager)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: LoanProgressActivity) {
        LoanProgressActivityInjector.injectLoanUtils(target, letterRepository)
        LoanProgressActivityInjector.injectSnServiceProvider(target, apiClientManager)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: MyLoanBouncerActivity) {
        MyLoanBouncerActivityInjector.injectMyLoanActivityResolver(target, homeActivityProvider)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: LoanAppDetailsActivity) {
        LoanAppDetailsActivityInjector.injectPasscodeUtils(target, passcodeUtils)
        LoanAppDetailsActivityInjector.injectPrefsStore(target, prefsStore)
        // The loan repository this screen receives is loanAppsRepository, not loansLoanRepository;
        // LoanAppHistoryActivity gets the same instance.
        LoanAppDetailsActivityInjector.injectLoanRepository(target, loanAppsRepository)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: LoanAppHistoryActivity) {
        LoanAppHistoryActivityInjector.injectLoanRepository(target, loanAppsRepository)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: VOAViewerActivity) {
        VOAViewerActivityInjector.injectPrefs(target, prefsStore)
        // loanOrderManager is shared with VOARequestFormActivity, VOARefreshErrorPage and
        // LoanAppBottomSheet, so all four work through one manager.
        VOAViewerActivityInjector.injectLoanOrderManager(target, loanOrderManager)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: NewMyLoanActivity) {
        NewMyLoanActivityInjector.injectApplication(target, globalApplication)
        // newLoanActionHandler is read only here; its first read builds loanInteractor and
        // assignmentRepository.
        NewMyLoanActivityInjector.injectNewLoanActionHandler(target, newLoanActionHandler)
        // permissionChecker is passed through the injector and again as userPermissions; both are
        // the same object.
        NewMyLoanActivityInjector.injectPermissions(target, permissionChecker)
        NewMyLoanActivityInjector.injectPrefs(target, prefsStore)
        NewMyLoanActivityInjector.injectProfileProvider(target, sessionProfileRepository)
        NewMyLoanActivityInjector.injectSessionStorage(target, sessionStorage)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: LoanListActivity) {
        LoanListActivityInjector.injectLoanAppsRepo(target, loanAppsRepository)
        LoanListActivityInjector.injectLetterRepository(target, letterRepository)
        LoanListActivityInjector.injectPrefsStore(target, prefsStore)
        LoanListActivityInjector.injectProfileProvider(target, sessionProfileRepository)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: EmbeddedLoanAppActivity) {
        EmbeddedLoanAppActivityInjector.injectLoanAppsRepo(target, loanAppsRepository)
        EmbeddedLoanAppActivityInjector.injectMyLoanActivityResolver(target, homeActivityProvider)
        EmbeddedLoanAppActivityInjector.injectPrefs(target, prefsStore)
        EmbeddedLoanAppActivityInjector.injectSessionStorage(target, sessionStorage)
        EmbeddedLoanAppActivityInjector.injectSnServiceProvider(target, apiClientManager)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: LetterGenerationMainActivity) {
        LetterGenerationMainActivityInjector.injectLoanUtils(target, letterRepository)
        LetterGenerationMainActivityInjector.injectProfileProvider(target, sessionProfileRepository)
        // A new ValidationManager on each injection, so every screen instance keeps its own; it is
        // not one of the shared singletons. CustomFormRequestActivity, CreditOrderActivity,
        // VOARequestFormActivity and AbstractCustomFormFragment do the same.
        target.validationManager = validation.ValidationManager()
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: EsignActivity) {
        EsignActivityInjector.injectSessionStorage(target, sessionStorage)
        EsignActivityInjector.injectSnServiceProvider(target, apiClientManager)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: DynamicLetterWebViewActivity) {
        DynamicLetterWebViewActivityInjector.injectApplication(target, globalApplication)
        DynamicLetterWebViewActivityInjector.injectSessionStorage(target, sessionStorage)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: DynamicLetterWebView) {
        // Web views get their six fields by direct assignment; InAppFeedbackWebView receives the
        // same six singletons.
        target.sessionStorage = sessionStorage
        target.envCache = environmentManager
        target.logUtils = logUtils
        target.application = globalApplication
        target.prefs = prefsStore
        target.pdfUtils = pdfUtils
    }
    override fun inject(target: VOARequestFormActivity) {
        VOARequestFormActivityInjector.injectLoanUtils(target, letterRepository)
        // Passed to injectVoaUtils, so this screen's VOA helper is the shared loanOrderManager.
        VOARequestFormActivityInjector.injectVoaUtils(target, loanOrderManager)
        target.validationManager = validation.ValidationManager()
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: AppraisalsActivity) {
        AppraisalsActivityInjector.injectLoanUtils(target, letterRepository)
        AppraisalsActivityInjector.injectPrefsStore(target, prefsStore)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: VOABouncerActivity) {
        VOABouncerActivityInjector.injectLoanAppsRepository(target, loanAppsRepository)
        VOABouncerActivityInjector.injectLetterRepository(target, letterRepository)
        VOABouncerActivityInjector.injectPrefsStore(target, prefsStore)
        VOABouncerActivityInjector.injectSessionStorage(target, sessionStorage)
        VOABouncerActivityInjector.injectSnServiceProvider(target, apiClientManager)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: RequestedDocsActivity) {
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: VOAAccountDetailsActivity) {
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: VOARefreshErrorPage) {
        VOARefreshErrorPageInjector.injectVoaUtils(target, loanOrderManager)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: LoanListFragment) {
        // Nine injector calls; filtersCache and loanFiltersRepo here are the same instances
        // LoansViewModel and SNFilterDrawer receive.
        LoanListFragmentInjector.injectLoanAppsRepository(target, loanAppsRepository)
        LoanListFragmentInjector.injectFiltersCache(target, filtersCache)
        LoanListFragmentInjector.injectLoanFiltersRepo(target, loanFiltersRepo)
        LoanListFragmentInjector.injectLoanRequestUtils(target, loanInteractor)
        LoanListFragmentInjector.injectLetterRepository(target, letterRepository)
        LoanListFragmentInjector.injectPagedLoansHistory(target, pagedLoansHistory)
        LoanListFragmentInjector.injectPermissions(target, permissionChecker)
        LoanListFragmentInjector.injectPrefsStore(target, prefsStore)
        LoanListFragmentInjector.injectUserProfileRepository(target, sessionProfileRepository)
        target.logUtils = logUtils
    }
    override fun inject(target: NewLoanDetailsFragment) {
        // Fields are assigned directly; the five lines below the existing note fill the
        // document-handling fields.
        target.app = globalApplication
        target.loProfileProvider = sessionProfileRepository
        target.picassoUtils = redirectImageLoader
        target.assignmentsProvider = assignmentRepository
        target.logUtils = logUtils
        // a DocHandlerFragment: its document actions read these
        target.scannerUtils = scannerUtils
        target.userPermissions = permissionChecker
        target.prefs = prefsStore
    }
    override fun inject(target: DocUploadFragment) {
        target.letterRepository = letterRepository
        target.logUtils = logUtils
        target.scannerUtils = scannerUtils
        target.userPermissions = permissionChecker
        target.prefs = prefsStore
    }
    override fun inject(target: LoanRequestsFragment) {
        target.scannerUtils = scannerUtils
        target.userPermissions = permissionChecker
        target.prefs = prefsStore
        target.logUtils = logUtils
    }
    override fun inject(target: FragmentActivityFeedMain) {
        target.prefs = prefsStore
        // Receives logUtils as its tracker, the same instance other targets get as logUtils.
        target.tracker = logUtils
        target.picassoUtils = redirectImageLoader
    }
    override fun inject(target: FragmentActivityFeedTaskPage) {
        target.prefs = prefsStore
    }
    override fun inject(target: ActivityFeedAppraisalFragment) {}
    override fun inject(target: ActivityFeedActivity) {
        // appDataUpdater is read directly here, so this injection builds it; the dagger.Lazy
        // wrapper on the next lines then returns that already built instance, and the same holds
        // for sessionManager and the sessionUtils wrapper.
        target.dataStore = appDataUpdater
        target.actionUtils = actionUtils
        target.prefs = prefsStore
        target.updater = dagger.Lazy { appDataUpdater }
        target.sessionUtils = dagger.Lazy { sessionUtils }
        target.profileProvider = sessionProfileRepository
        target.sessionManager = sessionUtils
        target.wootricUtils = npsPrompter
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: ScannerMain) {
        ScannerMainInjector.injectPicassoUtils(target, redirectImageLoader)
        ScannerMainInjector.injectPrefs(target, prefsStore)
        ScannerMainInjector.injectProfileProvider(target, sessionProfileRepository)
        ScannerMainInjector.injectScannerUtils(target, scannerUtils)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: CameraActivity) {
        // The only consumer of documentScanner, so it is built only when the camera screen is
        // injected.
        CameraActivityInjector.injectDocumentScanner(target, documentScanner)
        target.scannerUtils = scannerUtils
        target.prefs = prefsStore
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: DocTypeChooser) {
        DocTypeChooserInjector.injectCRes(target, customStringLoader)
        // Receives contactRepository2, whereas DocSendActivity below receives contactRepository;
        // they are different types and instances.
        DocTypeChooserInjector.injectContactsRepository(target, contactRepository2)
        DocTypeChooserInjector.injectDocRecommendationProvider(target, docRecommendationProvider)
        DocTypeChooserInjector.injectLoanRequestUtils(target, loanInteractor)
        DocTypeChooserInjector.injectLetterRepository(target, letterRepository)
        DocTypeChooserInjector.injectProfileProvider(target, sessionProfileRepository)
        DocTypeChooserInjector.injectSessionStorage(target, sessionStorage)
        DocTypeChooserInjector.injectUserPermissions(target, permissionChecker)
        target.logUtils = logUtils
    }
    override fun inject(target: DocReviewActivity) {
        DocReviewActivityInjector.injectScannerUtils(target, scannerUtils)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: DocSendActivity) {
        // Thirteen injector calls; its first injection builds contactHistory, borrowerAddress and
        // documentUploader, and cryptoUtils with openCvLoaderUtil, unless another screen built
        // them first.
        DocSendActivityInjector.injectAssignmentRepository(target, assignmentRepository)
        DocSendActivityInjector.injectContactHistory(target, contactHistory)
        DocSendActivityInjector.injectContactsRepository(target, contactRepository)
        DocSendActivityInjector.injectContactsActivityResolver(target, contactsActivityProvider)
        DocSendActivityInjector.injectCryptoUtils(target, cryptoUtils)
        DocSendActivityInjector.injectBorrowerAddress(target, borrowerAddress)
        DocSendActivityInjector.injectLetterRepository(target, letterRepository)
        DocSendActivityInjector.injectPrefs(target, prefsStore)
        DocSendActivityInjector.injectSessionProfileRepository(target, sessionProfileRepository)
        // The progress stream given to this screen is the same ProgressPublisher that
        // progressInterceptor holds inside okHttpClient.
        DocSendActivityInjector.injectProgressStream(target, progressPublisher)
        DocSendActivityInjector.injectScannerUtils(target, scannerUtils)
        DocSendActivityInjector.injectSessionStorage(target, sessionStorage)
        DocSendActivityInjector.injectDocumentUploader(target, documentUploader)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: CropActivity) {
        CropActivityInjector.injectPrefs(target, prefsStore)
        CropActivityInjector.injectScannerUtils(target, scannerUtils)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: ImageViewerFragment) {
        target.picasso = redirectImageLoader
        target.logUtils = logUtils
    }
    override fun inject(target: ScannerTipsActivity) {
        ScannerTipsActivityInjector.injectPrefs(target, prefsStore)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: ScannerBackFragment) {
        ScannerBackFragmentInjector.injectUserPermissions(target, permissionChecker)
        target.logUtils = logUtils
    }
    override fun inject(target: LoanDocFolderChooser) {
        LoanDocFolderChooserInjector.injectApplication(target, globalApplication)
        LoanDocFolderChooserInjector.injectCRes(target, customStringLoader)
        LoanDocFolderChooserInjector.injectContactsRepository(target, contactRepository2)
        LoanDocFolderChooserInjector.injectLoanRequestUtils(target, loanInteractor)
        LoanDocFolderChooserInjector.injectSessionStorage(target, sessionStorage)
        LoanDocFolderChooserInjector.injectUserPermissions(target, permissionChecker)
        target.logUtils = logUtils
    }
    override fun inject(target: MultiLoanChooser) {
        MultiLoanChooserInjector.injectUserPermissions(target, permissionChecker)
        target.logUtils = logUtils
    }
    override fun inject(target: RequestDocumentDialog) {
        target.logUtils = logUtils
    }
    override fun inject(target: DocRequestActivity) {
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: DocListActivity) {
        DocListActivityInjector.injectScannerUtils(target, scannerUtils)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: NewScanFragment) {
        NewScanFragmentInjector.injectPrefs(target, prefsStore)
        NewScanFragmentInjector.injectScannerUtils(target, scannerUtils)
        target.logUtils = logUtils
    }
    override fun inject(target: BorrowerDashboardComposeActivity) {
        // The action handler is built from permissionChecker alone and is given only to this
        // activity.
        target.borrowerDashboardComposeClickHandler = borrowerDashboardComposeClickHandler
        target.loProfileProvider = sessionProfileRepository
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: BorrowerDashboardComposeFragment) {
        target.logUtils = logUtils
    }
    override fun inject(target: BorrowerDashboardActivity) {
        target.app = globalApplication
        target.prefsStore = prefsStore
        target.permissions = permissionChecker
        // navigator is read only here, so it is built only when this dashboard activity is
        // injected.
        target.navigator = navigator
        target.myLoanActivityResolver = homeActivityProvider
        target.profileProvider = sessionProfileRepository
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: ValvoRioActivity) {
        target.profileProvider = sessionProfileRepository
        target.picassoUtils = redirectImageLoader
        // documentPortalClickUtils is read only here and is passed as valvoRioClickUtils.
        target.valvoRioClickUtils = documentPortalClickUtils
        target.scannerUtils = scannerUtils
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: BorrowerDashboardMainFragment) {
        target.profileProvider = sessionProfileRepository
        target.assignmentsProvider = assignmentRepository
        target.picassoUtils = redirectImageLoader
        target.logUtils = logUtils
    }
    override fun inject(target: ValvoRioMainFragment) {
        target.assignmentsProvider = assignmentRepository
        target.logUtils = logUtils
    }
    override fun inject(target: BorrowerDashboardLoanProgressFragment) {
        target.assignmentsProvider = assignmentRepository
        target.profileProvider = sessionProfileRepository
        // The same view factory goes to this fragment and BorrowerDashboardLoanDetailsFragment; it
        // was built from context, the constructor's application.
        target.borrowerDashboardViewHandler = borrowerDashboardViewFactory
        target.imageLoader = redirectImageLoader
        target.logUtils = logUtils
    }
    override fun inject(target: BorrowerDashboardLoanDetailsFragment) {
        target.assignmentsProvider = assignmentRepository
        target.profileProvider = sessionProfileRepository
        target.borrowerDashboardViewHandler = borrowerDashboardViewFactory
        target.imageLoader = redirectImageLoader
        target.logUtils = logUtils
    }
    override fun inject(target: ValvoRioFolderFragment) {
        target.logUtils = logUtils
    }
    override fun inject(target: BorrowerDashboardCompletedTasksFragment) {
        target.assignmentsProvider = assignmentRepository
        target.sessionProfileRepository = sessionProfileRepository
        target.redirectImageLoader = redirectImageLoader
        target.logUtils = logUtils
    }
    override fun inject(target: BorrowerDashboardFolderFragment) {
        target.assignmentsProvider = assignmentRepository
        target.profileProvider = sessionProfileRepository
        target.imageLoader = redirectImageLoader
        target.logUtils = logUtils
    }
    override fun inject(target: AddDocumentBottomSheet) {}
    override fun inject(target: LoanRequirementBottomSheet) {
        LoanRequirementBottomSheetInjector.injectDocUtils(target, formRequestRepository)
        LoanRequirementBottomSheetInjector.injectLoanUtils(target, letterRepository)
        // logUtils is passed through the injector here rather than assigned as a field.
        LoanRequirementBottomSheetInjector.injectLogUtils(target, logUtils)
        LoanRequirementBottomSheetInjector.injectUserPermissions(target, permissionChecker)
    }
    override fun inject(target: RejectLoanDocDialog) {
        target.logUtils = logUtils
    }
    override fun inject(target: BorrowerTaskActivity) {
        target.sessionStorage = sessionStorage
        target.app = globalApplication
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: BorrowerTaskWebView) {
        target.sessionStorage = sessionStorage
        target.logUtils = logUtils
        target.application = globalApplication
        target.prefs = prefsStore
        target.envCache = environmentManager
    }
    override fun inject(target: LoanAppBottomSheet) {
        LoanAppBottomSheetInjector.injectLoanAppsRepo(target, loanAppsRepository)
        LoanAppBottomSheetInjector.injectLoanUtils(target, letterRepository)
        LoanAppBottomSheetInjector.injectLogUtils(target, logUtils)
        LoanAppBottomSheetInjector.injectToaster(target, messageDisplay)
        LoanAppBottomSheetInjector.injectUserPermissions(target, permissionChecker)
        // SheetDataInjector fills the shared sheet field with loanOrderManager after the
        // sheet-specific injector calls.
        SheetDataInjector.injectVoaUtils(target, loanOrderManager)
    }
    override fun inject(target: CallBottomSheet) {}
    override fun inject(target: CallMessageBottomSheet) {}
    override fun inject(target: LoanBottomSheet) {
        // Ten injector calls and no direct field assignments.
        LoanBottomSheetInjector.injectApplication(target, globalApplication)
        LoanBottomSheetInjector.injectLoanResources(target, customStringLoader)
        LoanBottomSheetInjector.injectEnvCache(target, environmentManager)
        LoanBottomSheetInjector.injectPrefs(target, prefsStore)
        LoanBottomSheetInjector.injectLoanUtils(target, letterRepository)
        LoanBottomSheetInjector.injectLogUtils(target, logUtils)
        LoanBottomSheetInjector.injectProfileProvider(target, sessionProfileRepository)
        LoanBottomSheetInjector.injectSessionStorage(target, sessionStorage)
        LoanBottomSheetInjector.injectSnServiceProvider(target, apiClientManager)
        LoanBottomSheetInjector.injectUserPermissions(target, permissionChecker)
    }
    override fun inject(target: DisclosureAssignmentBottomSheet) {}
    override fun inject(target: ActivityFeedDisclosureAssignmentBottomSheet) {
        target.logUtils = logUtils
        target.scannerUtils = scannerUtils
        target.assignmentsProvider = assignmentRepository
        // Receives permissionChecker under the field name extraUtils.
        target.extraUtils = permissionChecker
    }
    override fun inject(target: NewLoanAppDialog) {
        target.logUtils = logUtils
    }
    override fun inject(target: SendMessageDialog) {
        SendMessageDialogInjector.injectAppContext(target, globalApplication)
        SendMessageDialogInjector.injectContactUtils(target, profileSharer)
        SendMessageDialogInjector.injectLoanUtils(target, letterRepository)
        target.logUtils = logUtils
    }
    override fun inject(target: DeleteLoanAppDialog) {
        DeleteLoanAppDialogInjector.injectLoanAppsRepo(target, loanAppsRepository)
        DeleteLoanAppDialogInjector.injectToaster(target, messageDisplay)
        target.logUtils = logUtils
    }
    override fun inject(target: ReturnLoanAppDialog) {
        ReturnLoanAppDialogInjector.injectApplication(target, globalApplication)
        ReturnLoanAppDialogInjector.injectRepo(target, loanAppsRepository)
        target.logUtils = logUtils
    }
    override fun inject(target: LoanMilestoneContactDialog) {
        LoanMilestoneContactInjector.injectLogUtils(target, logUtils)
        LoanMilestoneContactInjector.injectSnServiceProvider(target, apiClientManager)
    }
    override fun inject(target: DeleteDocumentDialog) {
        target.logUtils = logUtils
    }
    override fun inject(target: VOIEViewReportBottomSheet) {}
    override fun inject(target: CountyDialog) {
        // CountyDialog and CountyView both receive the one countyLimitRepository instance.
        target.countyDatabase = countyLimitRepository
        target.logUtils = logUtils
    }
    override fun inject(target: CountyView) {
        target.countyDatabase = countyLimitRepository
        target.prefs = prefsStore
        target.logUtils = logUtils
    }
    override fun inject(target: AdditionalBorrowersBottomSheet) {
        AdditionalBorrowersInjector.injectUserPermissions(target, permissionChecker)
    }
    override fun inject(target: UnrelateContactBottomSheet) {}
    override fun inject(target: EditDocValvoRioBottomSheet) {}
    override fun inject(target: DeleteDocumentValvoRioDialog) {
        target.logUtils = logUtils
    }
    override fun inject(target: EditDocBottomSheet) {}
    override fun inject(target: TabbedContactsActivity) {
        TabbedContactsActivityInjector.injectTabbedContactsDependencyOne(target, sessionProfileRepository)
        TabbedContactsActivityInjector.injectTabbedContactsDependencyTwo(target, apiClientManager)
        // AbstractContactActivityInjector fills the fields this activity gets from its contact
        // base type, after its own two injector calls.
        AbstractContactActivityInjector.injectContactActivityDependencyOne(target, contactHistory)
        AbstractContactActivityInjector.injectContactActivityDependencyTwo(target, letterRepository)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: ProfileActivity) {
        ProfileActivityInjector.injectProfileActivityDependency(target, redirectImageLoader)
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: ProfileActionsFragment) {
        ProfileActionsFragmentInjector.injectProfileActionsDependency(target, redirectImageLoader)
        target.logUtils = logUtils
    }
    override fun inject(target: ProfileInfoFragment) {
        ProfileInfoFragmentInjector.injectProfileInfoDependency(target, redirectImageLoader)
        target.logUtils = logUtils
    }
    override fun inject(target: ContactBottomSheet) {
        // Seven injector calls; loansLoanRepository here is the app.loans repository, built with
        // the loan sync chain.
        ContactBottomSheetInjector.injectContactBottomSheetApplication(target, globalApplication)
        ContactBottomSheetInjector.injectContactBottomSheetDependencyOne(target, profileSharer)
        ContactBottomSheetInjector.injectContactBottomSheetDependencyTwo(target, contactRepository2)
        ContactBottomSheetInjector.injectContactBottomSheetDependencyThree(target, loansLoanRepository)
        ContactBottomSheetInjector.injectContactBottomSheetDependencyFour(target, logUtils)
        ContactBottomSheetInjector.injectContactBottomSheetDependencyFive(target, sessionProfileRepository)
        ContactBottomSheetInjector.injectContactBottomSheetDependencySix(target, permissionChecker)
    }
    override fun inject(target: ChooseContactActivity) {
        target.contactsRepository = contactRepository2
        target.contactUtils = profileSharer
        target.profileProvider = sessionProfileRepository
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: SocialLinkActivity) {}
    override fun inject(target: UnifiedShareFlowMainFragment) {
        target.toaster = messageDisplay
        // shareFlowNav is a single graph-wide instance, so every main share fragment shares its
        // navigation object.
        target.nav = shareFlowNav
        target.permissions = permissionChecker
        target.dialogHelper = redirectImageLoader
        target.logUtils = logUtils
    }
    override fun inject(target: UnifiedShareFlowPicBottomSheet) {}
    override fun inject(target: UnifiedShareFlowBottomSheet) {}
    override fun inject(target: ShareActivity) {
        // Receives ten shared fields plus the four base activity fields; cobrandUtils is
        // letterRepository and analyticsProvider is prefsStore.
        target.contactsRepository = contactRepository2
        target.contactUtils = profileSharer
        target.profileProvider = sessionProfileRepository
        target.cobrandUtils = letterRepository
        target.screenshotUtils = screenshotManager
        target.picassoUtils = redirectImageLoader
        target.linkUtils = linkRepository
        target.snServiceProvider = apiClientManager
        target.analyticsProvider = prefsStore
        target.homeUtils = homeCardsPresenter
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: ShareAppDialog) {
        // Receives sessionProfileRepository as its shareHelper.
        target.shareHelper = sessionProfileRepository
        target.userPermissions = permissionChecker
        target.contactUtils = profileSharer
        target.contactsRepo = contactRepository2
        target.logUtils = logUtils
    }
    override fun inject(target: UnifiedShareFlowSettingsFragment) {
        target.logUtils = logUtils
    }
    override fun inject(target: UnifiedShareFlowCustomLinksFragment) {
        target.linkUtils = linkRepository
        target.toaster = messageDisplay
        target.logUtils = logUtils
    }
    override fun inject(target: UnifiedShareFlowAppCustomizeFragment) {
        target.toaster = messageDisplay
        target.sessionStorage = sessionStorage
        target.picassoUtils = redirectImageLoader
        target.logUtils = logUtils
    }
    override fun inject(target: UnifiedShareFlowAgentSelectionFragment) {
        target.picassoUtils = redirectImageLoader
        target.logUtils = logUtils
    }
    override fun inject(target: UnifiedShareFlowContactInfoSelectFragment) {
        target.logUtils = logUtils
    }
    override fun inject(target: UnifiedShareFlowActivity) {
        target.globalApplication = globalApplication
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: UnifiedShareFlowNotificationsFragment) {
        target.logUtils = logUtils
    }
    override fun inject(target: CustomFormFragment) {
        target.logUtils = logUtils
    }
    override fun inject(target: PendingCustomFormRequestBottomSheet) {}
    override fun inject(target: AbstractCustomFormFragment) {
        target.validationManager = validation.ValidationManager()
        target.logUtils = logUtils
    }
    override fun inject(target: CustomFormRequestBottomSheet) {
        // Receives only the form repository and message display; no logUtils is set.
        target.formRequestsRepo = formRequestRepository
        target.toaster = messageDisplay
    }
    override fun inject(target: CustomFormRequestSenderFragment) {
        target.logUtils = logUtils
    }
    override fun inject(target: CustomFormRequestSenderActivity) {
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: CustomFormRequestActivity) {
        target.formRequestRepository = formRequestRepository
        target.validationManager = validation.ValidationManager()
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: CreditPreviousReportsListFragment) {
        target.logUtils = logUtils
    }
    override fun inject(target: CreditRequestAuthFragment) {
        target.logUtils = logUtils
    }
    override fun inject(target: CreditPreviousReportFragment) {
        target.passcodeUtils = passcodeUtils
        target.logUtils = logUtils
    }
    override fun inject(target: CreditMethodOfAuthFragment) {}
    override fun inject(target: CreditAuthBorrowerSelectionFragment) {
        target.logUtils = logUtils
    }
    override fun inject(target: CreditOrderPendingFragment) {
        target.logUtils = logUtils
    }
    override fun inject(target: CreditOrderFailedFragment) {
        target.cRes = customStringLoader
        target.logUtils = logUtils
    }
    override fun inject(target: CreditChooseReportTypeFragment) {}
    override fun inject(target: CreditOrderChickenOut) {
        target.loansRepository = loansLoanRepository
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: CreditOrderCreditFragment) {
        target.logUtils = logUtils
    }
    override fun inject(target: CreditOrderActivityV2) {
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: CreditOrderActivity) {
        // creditOrderManager here is the same instance CreditReportsActivity and
        // CreditOrderProgressActivity receive.
        target.creditReportUtils = creditOrderManager
        target.validationManager = validation.ValidationManager()
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: CreditReportsActivity) {
        target.prefs = prefsStore
        target.letterRepository = letterRepository
        target.creditUtils = creditOrderManager
        target.passcodeUtils = passcodeUtils
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: AbstractVOIEFragment) {
        target.logUtils = logUtils
    }
    override fun inject(target: VOIEActivity) {
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: VOIEPageFragment) {
        target.logUtils = logUtils
    }
    override fun inject(target: VOIEReportRefreshBottomSheet) {
        // Receives chatUtils, so injecting this sheet builds the chat database and summary cache
        // chain.
        target.chatUtils = chatUtils
        target.userPermissions = permissionChecker
    }
    override fun inject(target: AbstractOBFragment) {
        target.logUtils = logUtils
    }
    override fun inject(target: OBActivity) {
        target.prefs = prefsStore
        target.loanUtils = letterRepository
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: PdfViewerFragment) {
        // a DocHandlerFragment: its document actions read these
        target.scannerUtils = scannerUtils
        target.userPermissions = permissionChecker
        target.prefs = prefsStore
        target.logUtils = logUtils
    }
    override fun inject(target: PdfViewerFragmentNew) {
        target.logUtils = logUtils
        // a DocHandlerFragment that downloads its document and asks the server for its url
        target.scannerUtils = scannerUtils; target.userPermissions = permissionChecker; target.prefs = prefsStore
        // pdfUtils is the same instance the two web views receive.
        target.pdfUtils = pdfUtils; target.snServiceProvider = apiClientManager; target.loanRequestUtils = loanInteractor
    }
    override fun inject(target: PdfViewerActivity) {
        target.apiClientManager = apiClientManager
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: CompensafeActivity) {
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: ChatCreationFragment) {
        // Chat fragments assign fields directly; channelSummaryCache is the same instance across
        // all of them and SNBottomNav.
        target.channelSummaryCache = channelSummaryCache
        target.permissionChecker = permissionChecker
        target.sessionStorage = sessionStorage
        target.logUtils = logUtils
    }
    override fun inject(target: ChatListFragment) {
        target.channelSummaryCache = channelSummaryCache
        target.userPermissions = permissionChecker
        target.chatUtils = chatUtils
        target.chatServiceProvider = sNChatServiceProvider
        target.logUtils = logUtils
    }
    override fun inject(target: ChatInputFragment) {
        target.envCache = environmentManager
        target.channelSummaryCache = channelSummaryCache
        target.chatUtils = chatUtils
        // loanCacheDao is passed as chatDAO, the same DAO the chat view models receive through
        // their injectors.
        target.chatDAO = loanCacheDao
        target.picasso = redirectImageLoader
        target.logUtils = logUtils
    }
    override fun inject(target: InlineChatActivity) {
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: NotificationClickedReceiver) {}
    override fun inject(target: NotificationDismissedReceiver) {}
    override fun inject(target: NotificationQuickReplyReceiver) {}
    override fun inject(target: MessagesActivity) {
        // Receives redirectImageLoader as analyticsTracker and prefsStore as featureFlags;
        // permissionChecker arrives as both permissions and userPermissions.
        target.analyticsTracker = redirectImageLoader
        target.profileProvider = sessionProfileRepository
        target.featureFlags = prefsStore
        target.permissions = permissionChecker
        target.messageUtils = messageRepository
        target.sessionStorage = sessionStorage
        target.app = globalApplication
        target.myLoanActivityResolver = homeActivityProvider
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: ChatActivity) {
        target.channelSummaryCache = channelSummaryCache
        target.snChatServiceProvider = sNChatServiceProvider
        target.profileProvider = sessionProfileRepository
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: MessageEntryView) {
        target.picassoUtils = redirectImageLoader
        target.sessionStorage = sessionStorage
    }
    override fun inject(target: SNDrawerLayout) {
        // The drawer gets the same set of instances as SNFilterDrawer, minus loanFiltersRepo.
        target.profileProvider = sessionProfileRepository
        target.sessionStorage = sessionStorage
        target.permissions = permissionChecker
        target.application = globalApplication
        target.myLoanActivityResolver = homeActivityProvider
        target.contactsActivityResolver = contactsActivityProvider
        target.customResources = customStringLoader
        target.logUtils = logUtils
        target.inAppFeedbackUtils = findingsViewModel
        target.prefs = prefsStore
        target.messageUtils = messageRepository
        target.picassoUtils = redirectImageLoader
        target.wootricUtils = npsPrompter
        target.borrowerContextRepository = appDatabase
    }
    override fun inject(target: SNFragmentContainerActivity) {
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: ConfirmationDialog) {}
    override fun inject(target: CallerIDProvider) {
        // Three injector calls: contactRepository as contacts cache, permissionChecker as phone
        // lookup helper, prefsStore as prefs.
        CallerIdProviderInjector.injectContactsCache(target, contactRepository)
        CallerIdProviderInjector.injectPhoneLookupHelper(target, permissionChecker)
        CallerIdProviderInjector.injectPrefs(target, prefsStore)
    }
    override fun inject(target: CreditOrderProgressActivity) {
        target.creditUtils = creditOrderManager
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: TwoFactorAuthDialog) {
        // customStringLoader is assigned both as customResources and as cRes; both fields hold the
        // same instance.
        target.customResources = customStringLoader
        target.prefs = prefsStore
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: NewsActivity) {
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: ArticlesActivity) {
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: RssFeedFragment) {
        target.picassoUtils = redirectImageLoader
        target.logUtils = logUtils
    }
    override fun inject(target: RssDetailActivity) {
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: InAppFeedbackWebView) {
        target.envCache = environmentManager
        target.sessionStorage = sessionStorage
        target.logUtils = logUtils
        target.application = globalApplication
        target.prefs = prefsStore
        target.pdfUtils = pdfUtils
    }
    override fun inject(target: InAppFeedbackWebViewActivity) {
        target.sessionStorage = sessionStorage
        target.app = globalApplication
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: NotificationControlActivity) {
        target.toaster = messageDisplay
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: GlossaryActivity) {
        // glossaryRepository is read only here, so it is built only for this screen.
        target.glossaryUtils = glossaryRepository
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: EducationActivity) {
        target.profileProvider = sessionProfileRepository
        target.picassoUtils = redirectImageLoader
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: CalculatorWebView) {
        target.envCache = environmentManager
        target.sessionStorage = sessionStorage
    }
    override fun inject(target: CalculatorWebActivity) {
        target.sessionStorage = sessionStorage
        target.profileProvider = sessionProfileRepository
        // environmentManager is given as settingsStore and prefsStore as configProvider.
        target.settingsStore = environmentManager
        target.configProvider = prefsStore
        target.app = globalApplication
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    /**
     * Two distinct AUSActivity classes exist, in the underwriting and aus packages, so both
     * overloads name their type in full; only this one receives loanFilters.
     */
    override fun inject(target: com.ralmetia.underwriting.views.AUSActivity) {
        target.loanFilters = loanFilters
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: com.ralmetia.aus.controllers.AUSActivity) {
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: AUSFindingsActivity) {
        target.logUtils = logUtils
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.drawerBuilder = navDrawerBuilder
    }
    override fun inject(target: ActivityFeedAdapter2) {
        target.prefs = prefsStore
    }
    override fun inject(target: app.chat.input.ChatInputViewModel) {
        // Six injector calls; the event bus is logUtils and the chat client is
        // channelSummaryCache.
        app.chat.input.ChatProviderInjector.injectMessageStore(target, chatUtils)
        app.chat.input.ChatProviderInjector.injectEventBus(target, logUtils)
        app.chat.input.ChatProviderInjector.injectConfig(target, sessionStorage)
        app.chat.input.ChatProviderInjector.injectChatClient(target, channelSummaryCache)
        app.chat.input.ChatProviderInjector.injectChatService(target, sNChatServiceProvider)
        app.chat.input.ChatProviderInjector.injectHttpClient(target, apiClientManager)
    }
    override fun inject(target: activityfeed.ActivityFeedViewModel) {
        // View models receive logUtils, userPermissions and apiClientManager as snServiceProvider
        // in most overloads below, plus their own repositories.
        target.profileProvider = sessionProfileRepository
        target.linkRepository = linkRepository
        target.messageRepository = messageRepository
        target.logUtils = logUtils
        target.userPermissions = permissionChecker
        target.snServiceProvider = apiClientManager
    }
    override fun inject(target: viewmodels.MessagesViewModel) {
        target.messagesDao = messagesDao
        target.messageRepository = messageRepository
        target.logUtils = logUtils
        target.userPermissions = permissionChecker
        target.snServiceProvider = apiClientManager
    }
    override fun inject(target: AppSettingsViewModel) {
        // ChatServiceInjector fills the chat fields before the three shared view model fields.
        ChatServiceInjector.injectChannelSummaryCache(target, channelSummaryCache)
        ChatServiceInjector.injectSessionUtils(target, sessionUtils)
        ChatServiceInjector.injectSnChatServiceProvider(target, sNChatServiceProvider)
        target.logUtils = logUtils
        target.userPermissions = permissionChecker
        target.snServiceProvider = apiClientManager
    }
    override fun inject(target: BorrowerContextPickerViewModel) {
        ContextInjector.injectSessionUtils(target, sessionUtils)
        target.logUtils = logUtils
        target.userPermissions = permissionChecker
        target.snServiceProvider = apiClientManager
    }
    override fun inject(target: DevToolsViewModel) {
        target.logUtils = logUtils
        target.userPermissions = permissionChecker
        target.snServiceProvider = apiClientManager
    }
    override fun inject(target: BadgeViewModel) {}
    override fun inject(target: CustomFormRequestsViewModel) {
        target.logUtils = logUtils
        target.userPermissions = permissionChecker
        target.snServiceProvider = apiClientManager
        target.loansRepository = loansLoanRepository
        target.toaster = messageDisplay
        target.customFormRequestsRepository = formRequestRepository
    }
    override fun inject(target: ChatActivityViewModel) {
        // Three calls; the event bus is logUtils and the message store is chatUtils.
        MessageStoreInjector.injectMessageStore(target, chatUtils)
        MessageStoreInjector.injectEventBus(target, logUtils)
        MessageStoreInjector.injectHttpClient(target, apiClientManager)
    }
    override fun inject(target: ChatViewModel) {
        // The settings passed here are loanCacheDao and the chat client is channelSummaryCache.
        ChatSessionInjector.injectApplication(target, globalApplication)
        ChatSessionInjector.injectChatClient(target, channelSummaryCache)
        ChatSessionInjector.injectSettings(target, loanCacheDao)
        ChatSessionInjector.injectEventBus(target, logUtils)
        ChatSessionInjector.injectConfig(target, sessionStorage)
        ChatSessionInjector.injectHttpClient(target, apiClientManager)
    }
    override fun inject(target: ContactProfileViewModel) {
        // PartnerFlowStateInjector fills the three state dependencies; contactRepository2 is the
        // same instance the partner flow screens receive.
        PartnerFlowStateInjector.injectPartnerFlowStateDependencyOne(target, contactRepository2)
        PartnerFlowStateInjector.injectPartnerFlowStateDependencyTwo(target, linkRepository)
        PartnerFlowStateInjector.injectPartnerFlowStateDependencyThree(target, sessionProfileRepository)
        target.logUtils = logUtils
        target.userPermissions = permissionChecker
        target.snServiceProvider = apiClientManager
    }
    override fun inject(target: ContactsPartnerViewModel) {
        // Receives only two injector fields, without the shared view model trio.
        ServiceStateInjector.injectServiceStateDependencyOne(target, contactRepository2)
        ServiceStateInjector.injectServiceStateDependencyTwo(target, permissionChecker)
    }
    override fun inject(target: ContactsViewModel) {
        ContactStateInjector.injectStateDependencyOne(target, contactRepository2)
        ContactStateInjector.injectStateDependencyTwo(target, sessionProfileRepository)
        ContactStateInjector.injectStateDependencyThree(target, apiClientManager)
    }
    override fun inject(target: CrmSyncViewModel) {
        ConfigurableInjector.injectConfigurableDependency(target, sessionStorage)
        target.logUtils = logUtils
        target.userPermissions = permissionChecker
        target.snServiceProvider = apiClientManager
    }
    override fun inject(target: HomeViewModel) {
        target.logUtils = logUtils
        target.userPermissions = permissionChecker
        target.snServiceProvider = apiClientManager
    }
    override fun inject(target: app.dashboard.items.BorrowerDashboardViewModel) {
        // This app.dashboard.items view model gets documentUploader as scanTransporter; the
        // dashboard.BorrowerDashboardViewModel further down is a separate type and gets only the
        // shared trio.
        target.scannerUtils = scannerUtils
        target.scanTransporter = documentUploader
        target.logUtils = logUtils
        target.userPermissions = permissionChecker
        target.snServiceProvider = apiClientManager
    }
    override fun inject(target: AddLoanDocViewModel) {
        target.loanRequestUtils = loanInteractor
        target.toaster = messageDisplay
        // Receives sessionStorage as analytics.
        target.analytics = sessionStorage
        target.logUtils = logUtils
        target.userPermissions = permissionChecker
        target.snServiceProvider = apiClientManager
    }
    override fun inject(target: DocRequestViewModel) {
        target.logUtils = logUtils
        target.userPermissions = permissionChecker
        target.snServiceProvider = apiClientManager
        target.loProfileProvider = sessionProfileRepository
    }
    override fun inject(target: JsBridge) {
        // Receives only logUtils, through StateFieldInjector.
        StateFieldInjector.injectLogUtils(target, logUtils)
    }
    override fun inject(target: LoanDocumentsViewModel) {
        // Ten fields, seven of them repositories or helpers; contactsRepository here is
        // contactRepository2.
        target.letterRepository = letterRepository
        target.loanRequestUtils = loanInteractor
        target.formRequestRepository = formRequestRepository
        target.toaster = messageDisplay
        target.sessionStorage = sessionStorage
        target.contactsRepository = contactRepository2
        target.assignmentProvider = assignmentRepository
        target.logUtils = logUtils
        target.userPermissions = permissionChecker
        target.snServiceProvider = apiClientManager
    }
    override fun inject(target: LoanViewModel) {
        target.loanAppsRepository = loanAppsRepository
    }
    override fun inject(target: RelatedContactsViewModel) {
        FieldInjector.injectDataSource(target, contactRepository2)
        target.logUtils = logUtils
        target.userPermissions = permissionChecker
        target.snServiceProvider = apiClientManager
    }
    override fun inject(target: LoanDetailsV2ViewModel) {
        target.dataSource = loanInteractor
        target.logUtils = logUtils
        target.userPermissions = permissionChecker
        target.snServiceProvider = apiClientManager
    }
    override fun inject(target: LoansViewModel) {
        // Nine fields; loansPuller is loanSyncRepository, and filtersRepository and
        // listFilterSorter are read nowhere else.
        target.loansRepo = loansLoanRepository
        target.loanAppsRepo = loanAppsRepository
        target.loansPuller = loanSyncRepository
        target.filtersCache = filtersCache
        target.filtersRepo = filtersRepository
        target.filterService = listFilterSorter
        target.logUtils = logUtils
        target.userPermissions = permissionChecker
        target.snServiceProvider = apiClientManager
    }
    override fun inject(target: NewLoanDetailsViewModel) {
        target.loanRequestUtils = loanInteractor
        target.loanAppsRepository = loanAppsRepository
        target.toaster = messageDisplay
        target.logUtils = logUtils
        target.userPermissions = permissionChecker
        target.snServiceProvider = apiClientManager
    }
    override fun inject(target: TodoAdapter) {
        // An adapter that receives three singletons but no logUtils.
        target.cRes = customStringLoader
        target.userPermissions = permissionChecker
        target.snServiceProvider = apiClientManager
    }
    override fun inject(target: NotificationControlViewModel) {
        target.logUtils = logUtils
        target.userPermissions = permissionChecker
        target.snServiceProvider = apiClientManager
        target.sessionStorage = sessionStorage
    }
    override fun inject(target: CrashReportingTree) {
        // Reading these builds prefsStore and sessionStorage, which needs globalApplication;
        // neither touches the HTTP client, so this injection builds no network stack.
        target.prefs = prefsStore
        target.profileRepository = sessionStorage
    }
    override fun inject(target: TwoFactorViewModel) {
        // twoFactorAuthUtils is read only here.
        target.twoFactorAuthUtils = twoFactorAuthUtils
        target.prefs = prefsStore
        target.logUtils = logUtils
        target.userPermissions = permissionChecker
        target.snServiceProvider = apiClientManager
    }
    override fun inject(viewModel: DialogSheetBase) {
        // ContainerSheetInjector and, in the next overload, ChildSheetInjector each pass
        // loanInteractor and loansLoanRepository; both sheet types then get the same three shared
        // fields.
        ContainerSheetInjector.injectLoanRequestUtils(viewModel, loanInteractor)
        ContainerSheetInjector.injectLoansRepository(viewModel, loansLoanRepository)
        viewModel.logUtils = logUtils
        viewModel.userPermissions = permissionChecker
        viewModel.snServiceProvider = apiClientManager
    }
    override fun inject(viewModel: DialogSheetHost) {
        ChildSheetInjector.injectLoanRequestUtils(viewModel, loanInteractor)
        ChildSheetInjector.injectLoansRepository(viewModel, loansLoanRepository)
        viewModel.logUtils = logUtils
        viewModel.userPermissions = permissionChecker
        viewModel.snServiceProvider = apiClientManager
    }
    override fun inject(target: ValvoRioViewModel) {
        target.logUtils = logUtils
        target.userPermissions = permissionChecker
        target.snServiceProvider = apiClientManager
        target.scannerUtils = scannerUtils
        target.scanTransporter = documentUploader
    }
    override fun inject(target: AUSViewModel) {
        target.logUtils = logUtils
        target.userPermissions = permissionChecker
        target.snServiceProvider = apiClientManager
    }
    override fun inject(target: CreditViewModel) {
        target.logUtils = logUtils
        target.userPermissions = permissionChecker
        target.snServiceProvider = apiClientManager
    }
    override fun inject(target: dashboard.BorrowerDashboardViewModel) {
        target.logUtils = logUtils
        target.userPermissions = permissionChecker
        target.snServiceProvider = apiClientManager
    }
    override fun inject(target: PricingViewModel) {
        // oBUtils is the same instance the session registrar holds through its wrapper.
        target.obUtils = oBUtils
        target.prefs = prefsStore
        target.logUtils = logUtils
        target.userPermissions = permissionChecker
        target.snServiceProvider = apiClientManager
    }
    override fun inject(target: RssViewModel) {
        // rssCache is shared with rssRepository, so the view model's cache and puller work on one
        // cache object.
        target.rssCache = rssCache
        target.rssPuller = rssRepository
    }
    override fun inject(target: ShareViewModel) {
        // Receives only permissionChecker.
        target.userPermissions = permissionChecker
    }
    override fun inject(target: AusViewModel) {
        target.logUtils = logUtils
        target.userPermissions = permissionChecker
        target.snServiceProvider = apiClientManager
    }
    override fun inject(target: VOIEViewModel) {
        target.logUtils = logUtils
        target.userPermissions = permissionChecker
        target.snServiceProvider = apiClientManager
    }
    /**
     * Named injectMultiLoanApp rather than inject; it passes loanRepository2 as loansCache, the
     * DAO wrapper the loan repositories also hold.
     */
    override fun injectMultiLoanApp(target: MultiLoanAppViewModel) {
        target.logUtils = logUtils
        target.userPermissions = permissionChecker
        target.snServiceProvider = apiClientManager
        target.prefs = prefsStore
        target.loanAppsRepo = loanAppsRepository
        target.loansCache = loanRepository2
    }
    /**
     * Named injectPaginatedLoans; loanFiltersRepo is the same instance SNFilterDrawer and
     * LoanListFragment receive.
     */
    override fun injectPaginatedLoans(target: PaginatedLoansViewModel) {
        target.logUtils = logUtils
        target.userPermissions = permissionChecker
        target.snServiceProvider = apiClientManager
        target.loanFiltersRepo = loanFiltersRepo
    }
    /**
     * Named register rather than inject; it assigns prefsStore as chatSettings along with the chat
     * cache and chatUtils.
     */
    override fun register(target: InlineChatController) {
        target.userPermissions = permissionChecker
        target.chatSettings = prefsStore
        target.channelSummaryCache = channelSummaryCache
        target.chatUtils = chatUtils
    }
}
