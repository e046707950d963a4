/*
 * Declares the contract through which screens, views, view models, adapters and other objects
 * receive their dependencies, and extends AppInjector to do it. A screen calls its visit method
 * with itself. That method's default body forwards to inject, and Kotlin picks the inject overload
 * at compile time from the parameter's declared type, so the implementing class does the actual
 * work. The inject overloads declared without a body, along with injectPaginatedLoans,
 * injectMultiLoanApp and register, must be supplied by any class implementing the interface. The
 * interface holds no state of its own and imposes no order between its methods.
 */
package app.di

import id.AppInjector
import activityfeed.ActivityFeedAdapter2
import app.auth.AppSettingsViewModel
import app.auth.BorrowerContextPickerViewModel
import app.auth.DevToolsViewModel
import app.badges.BadgeViewModel
import app.badges.CustomFormRequestsViewModel
import app.chat.inline.InlineChatController
import app.chat.input.ChatActivityViewModel
import app.chat.input.ChatViewModel
import app.contacts.ContactProfileViewModel
import app.contacts.ContactsPartnerViewModel
import app.contacts.ContactsViewModel
import app.contacts.CrmSyncViewModel
import app.contacts.HomeViewModel
import app.document.AddLoanDocViewModel
import app.document.DocRequestViewModel
import app.factories.JsBridge
import app.loan2.LoanDocumentsViewModel
import app.loan2.LoanViewModel
import app.loans.RelatedContactsViewModel
import app.loans.ui.LoanDetailsV2ViewModel
import app.loans.ui.LoansViewModel
import app.loans.ui.MultiLoanAppViewModel
import app.loans.ui.NewLoanDetailsViewModel
import app.loans.ui.PaginatedLoansViewModel
import app.loans.ui.TodoAdapter
import app.notifications.NotificationControlViewModel
import app.stats.CrashReportingTree
import app.twofactor.TwoFactorViewModel
import app.ui.dialog.DialogSheetBase
import app.ui.dialog.DialogSheetHost
import app.valvorio.utils.ValvoRioViewModel
import com.ralmetia.activityFeed.controllers.ActivityFeedDisclosureAssignmentBottomSheet
import com.ralmetia.aus.controllers.AUSViewModel
import com.ralmetia.auth.controllers.BorrowerContextPickerActivity
import com.ralmetia.auth.controllers.DevToolsActivity
import com.ralmetia.auth.controllers.DynamicLinkActivity
import com.ralmetia.auth.controllers.ExpertChooserActivity
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardCompletedTasksFragment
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
import com.ralmetia.chat.controllers.ChatActivity
import com.ralmetia.chat.controllers.ChatCreationFragment
import com.ralmetia.chat.controllers.ChatInputFragment
import com.ralmetia.chat.controllers.ChatListFragment
import com.ralmetia.chat.controllers.ImageViewerFragment
import com.ralmetia.chat.controllers.InlineChatActivity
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
import com.ralmetia.contacts.controllers.TabbedContactsActivity
import com.ralmetia.contacts.views.CallBottomSheet
import com.ralmetia.contacts.views.CallMessageBottomSheet
import com.ralmetia.contacts.views.CrmSyncFragment
import com.ralmetia.core.controllers.SNFragmentContainerActivity
import com.ralmetia.credit.controllers.CreditOrderActivity
import com.ralmetia.credit.controllers.CreditOrderChickenOut
import com.ralmetia.credit.controllers.CreditOrderProgressActivity
import com.ralmetia.credit.controllers.CreditReportsActivity
import com.ralmetia.creditV2.controllers.CreditAuthBorrowerSelectionFragment
import com.ralmetia.creditV2.controllers.CreditOrderActivityV2
import com.ralmetia.creditV2.controllers.CreditOrderCreditFragment
import com.ralmetia.creditV2.controllers.CreditOrderFailedFragment
import com.ralmetia.creditV2.controllers.CreditReportsFragment
import com.ralmetia.creditV2.controllers.CreditRequestAuthFragment
import com.ralmetia.creditV2.controllers.CreditViewModel
import com.ralmetia.forms.controllers.AbstractCustomFormFragment
import com.ralmetia.forms.controllers.CustomFormRequestActivity
import com.ralmetia.forms.controllers.CustomFormRequestBottomSheet
import com.ralmetia.forms.controllers.CustomFormRequestSenderActivity
import com.ralmetia.forms.controllers.CustomFormRequestSenderFragment
import com.ralmetia.forms.controllers.PendingCustomFormRequestBottomSheet
import com.ralmetia.forms.views.CountyDialog
import com.ralmetia.forms.views.CountyView
import com.ralmetia.inAppFeedback.activities.InAppFeedbackWebViewActivity
import com.ralmetia.learn.controllers.EducationActivity
import com.ralmetia.learn.controllers.GlossaryActivity
import com.ralmetia.loans.client.activities.AppraisalsActivity
import com.ralmetia.loans.client.activities.DynamicLetterWebViewActivity
import com.ralmetia.loans.client.activities.EsignActivity
import com.ralmetia.loans.client.activities.LetterGenerationMainActivity
import com.ralmetia.loans.client.activities.LoanAppDetailsActivity
import com.ralmetia.loans.client.activities.LoanAppHistoryActivity
import com.ralmetia.loans.client.activities.LoanDetailsV2
import com.ralmetia.loans.client.activities.LoanListActivity
import com.ralmetia.loans.client.activities.LoanListFragment
import com.ralmetia.loans.client.activities.LoanProgressActivity
import com.ralmetia.loans.client.activities.MyLoanBouncerActivity
import com.ralmetia.loans.client.activities.RelatedContactsAgentSelectActivity
import com.ralmetia.loans.client.activities.RelatedContactsMainActivity
import com.ralmetia.loans.client.activities.RelatedContactsOtherPartnerSelectActivity
import com.ralmetia.loans.client.activities.RequestedDocsActivity
import com.ralmetia.loans.client.activities.VOAAccountDetailsActivity
import com.ralmetia.loans.client.activities.VOABouncerActivity
import com.ralmetia.loans.client.activities.VOARefreshErrorPage
import com.ralmetia.loans.client.activities.VOAViewerActivity
import com.ralmetia.loans.client.dialogs.DeleteDocumentDialog
import com.ralmetia.loans.client.dialogs.DeleteLoanAppDialog
import com.ralmetia.loans.client.dialogs.DisclosureAssignmentBottomSheet
import com.ralmetia.loans.client.dialogs.LoanAppBottomSheet
import com.ralmetia.loans.client.dialogs.LoanMilestoneContactDialog
import com.ralmetia.loans.client.dialogs.LoanRequirementBottomSheet
import com.ralmetia.loans.client.dialogs.NewLoanAppDialog
import com.ralmetia.loans.client.dialogs.RejectLoanDocDialog
import com.ralmetia.loans.client.dialogs.ReturnLoanAppDialog
import com.ralmetia.loans.client.dialogs.SendMessageDialog
import com.ralmetia.loans.client.fragments.DocUploadFragment
import com.ralmetia.loans.client.fragments.RelatedContactsFragment
import com.ralmetia.notifications.activities.NotificationControlActivity
import com.ralmetia.pdf.PdfViewerFragment
import com.ralmetia.pdf.PdfViewerFragmentNew
import com.ralmetia.pricing.controllers.AbstractOBFragment
import com.ralmetia.pricing.controllers.OBActivity
import com.ralmetia.rss.controllers.ArticlesActivity
import com.ralmetia.rss.controllers.NewsActivity
import com.ralmetia.rss.controllers.RssDetailActivity
import com.ralmetia.rss.controllers.RssFeedFragment
import com.ralmetia.scanner.controllers.CropActivity
import com.ralmetia.scanner.controllers.DocListActivity
import com.ralmetia.scanner.controllers.DocTypeChooser
import com.ralmetia.scanner.controllers.LoanDocFolderChooser
import com.ralmetia.scanner.controllers.MultiLoanChooser
import com.ralmetia.scanner.controllers.NewScanFragment
import com.ralmetia.scanner.controllers.RequestDocumentDialog
import com.ralmetia.scanner.controllers.ScannerBackFragment
import com.ralmetia.scanner.controllers.ScannerTipsActivity
import com.ralmetia.share.controllers.ChooseContactActivity
import com.ralmetia.share.controllers.ShareActivity
import com.ralmetia.share.controllers.UnifiedShareFlowActivity
import com.ralmetia.share.controllers.UnifiedShareFlowAgentSelectionFragment
import com.ralmetia.share.controllers.UnifiedShareFlowAppCustomizeFragment
import com.ralmetia.share.controllers.UnifiedShareFlowCustomLinksFragment
import com.ralmetia.share.controllers.UnifiedShareFlowMainFragment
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
import pricing.controllers.PricingViewModel
import rss.RssViewModel
import share.ShareViewModel
import underwriting.AusViewModel
import verification.voie.VOIEViewModel

/**
 * What every screen, view, view model and service hands itself to in order to get its
 * dependencies. The inject overloads come from AppInjector; each visit method fills the same
 * screen and, where AppInjector has an overload for it, is that overload under the name the
 * screen calls.
 */
interface ScreenVisitor : AppInjector {
    /**
     * The five visit methods from here write their parameter types out by full package path
     * instead of importing them. Each still forwards to whichever inject overload matches that
     * declared type. This parameter is the class in com.ralmetia.core.services, so a class with
     * the same simple name in another package does not match this signature.
     */
    fun visitFirebaseMessagingService(target: com.ralmetia.core.services.FirebaseMessagingService) = inject(target)
    /**
     * Visit bodies are default implementations. An implementing class may override any of them,
     * and where it does not, this body runs and calls inject with the same target. The visit
     * method's return type is inferred from the inject overload it calls.
     */
    fun visitBorrowerDashboardFolderFragment(target: com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardFolderFragment) = inject(target)
    /**
     * CreditOrderPendingFragment and the two previous-report fragments below it come from
     * creditV2.controllers, the same package as the imported credit fragments further down. They
     * sit outside the sorted run that begins at visitAUSActivity.
     */
    fun visitCreditOrderPendingFragment(target: com.ralmetia.creditV2.controllers.CreditOrderPendingFragment) = inject(target)
    fun visitCreditPreviousReportsListFragment(target: com.ralmetia.creditV2.controllers.CreditPreviousReportsListFragment) = inject(target)
    fun visitCreditPreviousReportFragment(target: com.ralmetia.creditV2.controllers.CreditPreviousReportFragment) = inject(target)
    /**
     * An abstract overload with no default body, so a class implementing ScreenVisitor does not
     * compile until it provides this. Its place between visit methods has no effect on dispatch,
     * because overloads are chosen by parameter type, not by position.
     */
    fun inject(target: app.chat.input.ChatInputViewModel)
    /**
     * MessagesViewModel has no visit wrapper, so code holding one reaches this overload by calling
     * inject directly. The viewmodels package is spelled out because it is not imported.
     */
    fun inject(target: viewmodels.MessagesViewModel)
    /**
     * ActivityFeedViewModel shares the activityfeed package with ActivityFeedAdapter2, which has
     * its own abstract overload further down. The two are separate overloads, each chosen by the
     * declared type of the argument.
     */
    fun inject(target: activityfeed.ActivityFeedViewModel)
    /**
     * Two classes share the simple name AUSActivity, one in underwriting.views and one in
     * aus.controllers. Both are written in full. The wrapper below adds a Controller suffix, so
     * the method name alone tells a caller which of the two classes it accepts.
     */
    fun visitAUSActivity(target: com.ralmetia.underwriting.views.AUSActivity) = inject(target)
    fun visitAUSActivityController(target: com.ralmetia.aus.controllers.AUSActivity) = inject(target)
    /**
     * From visitAUSActivity to visitValvoRioMainFragment the wrappers are sorted by method name in
     * case-sensitive order, with upper-case letters before lower-case ones. That is why the AUS
     * entries come before the Abstract ones. A new wrapper belongs where its name falls in that
     * order.
     */
    fun visitAUSFindingsActivity(target: AUSFindingsActivity) = inject(target)
    /**
     * The parameter is the abstract base class. When a concrete subclass passes itself here, the
     * inject call still resolves against the base type, so the subclass gets the base-type
     * overload rather than one specific to its own class.
     */
    fun visitAbstractCustomFormFragment(target: AbstractCustomFormFragment) = inject(target)
    /**
     * The same base-type binding applies to AbstractOBFragment. OBActivity, from the same pricing
     * package, has its own wrapper further down.
     */
    fun visitAbstractOBFragment(target: AbstractOBFragment) = inject(target)
    /**
     * AbstractVOIEFragment and VOIEPageFragment have separate wrappers. Which overload runs
     * depends on which wrapper a fragment calls, not on the fragment's runtime class.
     */
    fun visitAbstractVOIEFragment(target: AbstractVOIEFragment) = inject(target)
    /**
     * This bottom sheet is the activityFeed class. DisclosureAssignmentBottomSheet in
     * loans.client.dialogs is a different type with its own wrapper, and each binds to its own
     * overload.
     */
    fun visitActivityFeedDisclosureAssignmentBottomSheet(target: ActivityFeedDisclosureAssignmentBottomSheet) = inject(target)
    fun visitAddDocumentBottomSheet(target: AddDocumentBottomSheet) = inject(target)
    fun visitAppraisalsActivity(target: AppraisalsActivity) = inject(target)
    fun visitArticlesActivity(target: ArticlesActivity) = inject(target)
    fun visitBorrowerContextPickerActivity(target: BorrowerContextPickerActivity) = inject(target)
    fun visitBorrowerDashboardActivity(target: BorrowerDashboardActivity) = inject(target)
    fun visitBorrowerDashboardCompletedTasksFragment(target: BorrowerDashboardCompletedTasksFragment) = inject(target)
    /**
     * The compose dashboard activity and fragment are separate classes from the
     * BorrowerDashboardActivity and fragments around them. Each has its own wrapper and resolves
     * to its own overload.
     */
    fun visitBorrowerDashboardComposeActivity(target: BorrowerDashboardComposeActivity) = inject(target)
    fun visitBorrowerDashboardComposeFragment(target: BorrowerDashboardComposeFragment) = inject(target)
    fun visitBorrowerDashboardLoanDetailsFragment(target: BorrowerDashboardLoanDetailsFragment) = inject(target)
    fun visitBorrowerDashboardLoanProgressFragment(target: BorrowerDashboardLoanProgressFragment) = inject(target)
    fun visitBorrowerDashboardMainFragment(target: BorrowerDashboardMainFragment) = inject(target)
    fun visitBorrowerTaskActivity(target: BorrowerTaskActivity) = inject(target)
    /**
     * Not every target is a screen. This wrapper, like the ones for CountyView and
     * MessageEntryView, accepts a view class, and the forwarding to inject works the same way for
     * it.
     */
    fun visitBorrowerTaskWebView(target: BorrowerTaskWebView) = inject(target)
    fun visitCalculatorWebActivity(target: CalculatorWebActivity) = inject(target)
    fun visitCallBottomSheet(target: CallBottomSheet) = inject(target)
    fun visitCallMessageBottomSheet(target: CallMessageBottomSheet) = inject(target)
    /**
     * ChatActivity here and InlineChatActivity further down are separate types with separate
     * wrappers. InlineChatController is handled by register at the end of the interface, not by a
     * visit method.
     */
    fun visitChatActivity(target: ChatActivity) = inject(target)
    fun visitChatCreationFragment(target: ChatCreationFragment) = inject(target)
    fun visitChatInputFragment(target: ChatInputFragment) = inject(target)
    fun visitChatListFragment(target: ChatListFragment) = inject(target)
    fun visitChooseContactActivity(target: ChooseContactActivity) = inject(target)
    fun visitCompensafeActivity(target: CompensafeActivity) = inject(target)
    fun visitContactBottomSheet(target: ContactBottomSheet) = inject(target)
    fun visitContactsFragment(target: ContactsFragment) = inject(target)
    fun visitCountyDialog(target: CountyDialog) = inject(target)
    fun visitCountyView(target: CountyView) = inject(target)
    fun visitCreditAuthBorrowerSelectionFragment(target: CreditAuthBorrowerSelectionFragment) = inject(target)
    /**
     * CreditOrderActivity comes from the credit package and CreditOrderActivityV2 from creditV2.
     * Both are kept, each with its own wrapper and its own overload.
     */
    fun visitCreditOrderActivity(target: CreditOrderActivity) = inject(target)
    fun visitCreditOrderActivityV2(target: CreditOrderActivityV2) = inject(target)
    fun visitCreditOrderChickenOut(target: CreditOrderChickenOut) = inject(target)
    fun visitCreditOrderCreditFragment(target: CreditOrderCreditFragment) = inject(target)
    fun visitCreditOrderFailedFragment(target: CreditOrderFailedFragment) = inject(target)
    fun visitCreditOrderProgressActivity(target: CreditOrderProgressActivity) = inject(target)
    fun visitCreditReportsActivity(target: CreditReportsActivity) = inject(target)
    fun visitCreditReportsFragment(target: CreditReportsFragment) = inject(target)
    fun visitCreditRequestAuthFragment(target: CreditRequestAuthFragment) = inject(target)
    fun visitCrmSyncFragment(target: CrmSyncFragment) = inject(target)
    fun visitCropActivity(target: CropActivity) = inject(target)
    fun visitCustomFormRequestActivity(target: CustomFormRequestActivity) = inject(target)
    fun visitCustomFormRequestBottomSheet(target: CustomFormRequestBottomSheet) = inject(target)
    fun visitCustomFormRequestSenderActivity(target: CustomFormRequestSenderActivity) = inject(target)
    fun visitCustomFormRequestSenderFragment(target: CustomFormRequestSenderFragment) = inject(target)
    /**
     * DeleteDocumentDialog from loans.client.dialogs and DeleteDocumentValvoRioDialog from
     * borrower.valvoRio.views are distinct types. The same split holds for EditDocBottomSheet and
     * EditDocValvoRioBottomSheet below.
     */
    fun visitDeleteDocumentDialog(target: DeleteDocumentDialog) = inject(target)
    fun visitDeleteDocumentValvoRioDialog(target: DeleteDocumentValvoRioDialog) = inject(target)
    fun visitDeleteLoanAppDialog(target: DeleteLoanAppDialog) = inject(target)
    /**
     * The activity goes through this wrapper, while DevToolsViewModel goes through an abstract
     * inject overload further down. Filling both therefore takes two separate calls.
     */
    fun visitDevToolsActivity(target: DevToolsActivity) = inject(target)
    fun visitDisclosureAssignmentBottomSheet(target: DisclosureAssignmentBottomSheet) = inject(target)
    fun visitDocListActivity(target: DocListActivity) = inject(target)
    fun visitDocTypeChooser(target: DocTypeChooser) = inject(target)
    fun visitDocUploadFragment(target: DocUploadFragment) = inject(target)
    fun visitDynamicLetterWebViewActivity(target: DynamicLetterWebViewActivity) = inject(target)
    fun visitDynamicLinkActivity(target: DynamicLinkActivity) = inject(target)
    fun visitEditDocBottomSheet(target: EditDocBottomSheet) = inject(target)
    fun visitEditDocValvoRioBottomSheet(target: EditDocValvoRioBottomSheet) = inject(target)
    fun visitEducationActivity(target: EducationActivity) = inject(target)
    fun visitEsignActivity(target: EsignActivity) = inject(target)
    fun visitExpertChooserActivity(target: ExpertChooserActivity) = inject(target)
    fun visitGlossaryActivity(target: GlossaryActivity) = inject(target)
    fun visitHomeActivity(target: HomeActivity) = inject(target)
    fun visitImageViewerFragment(target: ImageViewerFragment) = inject(target)
    fun visitInAppFeedbackWebViewActivity(target: InAppFeedbackWebViewActivity) = inject(target)
    fun visitInlineChatActivity(target: InlineChatActivity) = inject(target)
    fun visitLetterGenerationMainActivity(target: LetterGenerationMainActivity) = inject(target)
    fun visitLicenseActivity(target: LicenseActivity) = inject(target)
    fun visitLoanAppBottomSheet(target: LoanAppBottomSheet) = inject(target)
    fun visitLoanAppDetailsActivity(target: LoanAppDetailsActivity) = inject(target)
    fun visitLoanAppHistoryActivity(target: LoanAppHistoryActivity) = inject(target)
    /**
     * LoanDetailsV2 is the activity class itself. LoanDetailsV2ViewModel is a different type,
     * handled by its own abstract overload below.
     */
    fun visitLoanDetailsV2(target: LoanDetailsV2) = inject(target)
    fun visitLoanDocFolderChooser(target: LoanDocFolderChooser) = inject(target)
    fun visitLoanListActivity(target: LoanListActivity) = inject(target)
    fun visitLoanListFragment(target: LoanListFragment) = inject(target)
    fun visitLoanMilestoneContactDialog(target: LoanMilestoneContactDialog) = inject(target)
    fun visitLoanProgressActivity(target: LoanProgressActivity) = inject(target)
    fun visitLoanRequirementBottomSheet(target: LoanRequirementBottomSheet) = inject(target)
    fun visitMessageEntryView(target: MessageEntryView) = inject(target)
    fun visitMultiLoanChooser(target: MultiLoanChooser) = inject(target)
    fun visitMyLoanBouncerActivity(target: MyLoanBouncerActivity) = inject(target)
    fun visitNewLoanAppDialog(target: NewLoanAppDialog) = inject(target)
    fun visitNewScanFragment(target: NewScanFragment) = inject(target)
    fun visitNewsActivity(target: NewsActivity) = inject(target)
    fun visitNotificationControlActivity(target: NotificationControlActivity) = inject(target)
    fun visitOBActivity(target: OBActivity) = inject(target)
    fun visitPartnerFlowActivity(target: PartnerFlowActivity) = inject(target)
    /**
     * The four partner-flow fragments share a package and a naming pattern, but each resolves to
     * its own overload. Nothing here covers them through a common base type.
     */
    fun visitPartnerFlowFragment1(target: PartnerFlowFragment1) = inject(target)
    fun visitPartnerFlowFragment2(target: PartnerFlowFragment2) = inject(target)
    fun visitPartnerFlowFragment3(target: PartnerFlowFragment3) = inject(target)
    fun visitPartnerFlowFragment4(target: PartnerFlowFragment4) = inject(target)
    /**
     * PdfViewerFragment and PdfViewerFragmentNew are separate classes. Each wrapper binds only to
     * the overload for its own type.
     */
    fun visitPdfViewerFragment(target: PdfViewerFragment) = inject(target)
    fun visitPdfViewerFragmentNew(target: PdfViewerFragmentNew) = inject(target)
    fun visitPendingCustomFormRequestBottomSheet(target: PendingCustomFormRequestBottomSheet) = inject(target)
    fun visitProfileActionsFragment(target: ProfileActionsFragment) = inject(target)
    fun visitProfileActivity(target: ProfileActivity) = inject(target)
    fun visitRejectLoanDocDialog(target: RejectLoanDocDialog) = inject(target)
    fun visitRelatedContactsAgentSelectActivity(target: RelatedContactsAgentSelectActivity) = inject(target)
    fun visitRelatedContactsFragment(target: RelatedContactsFragment) = inject(target)
    fun visitRelatedContactsMainActivity(target: RelatedContactsMainActivity) = inject(target)
    fun visitRelatedContactsOtherPartnerSelectActivity(target: RelatedContactsOtherPartnerSelectActivity) = inject(target)
    fun visitRequestDocumentDialog(target: RequestDocumentDialog) = inject(target)
    fun visitRequestedDocsActivity(target: RequestedDocsActivity) = inject(target)
    fun visitReturnLoanAppDialog(target: ReturnLoanAppDialog) = inject(target)
    fun visitRssDetailActivity(target: RssDetailActivity) = inject(target)
    fun visitRssFeedFragment(target: RssFeedFragment) = inject(target)
    fun visitSNFragmentContainerActivity(target: SNFragmentContainerActivity) = inject(target)
    fun visitScannerBackFragment(target: ScannerBackFragment) = inject(target)
    fun visitScannerTipsActivity(target: ScannerTipsActivity) = inject(target)
    fun visitSendMessageDialog(target: SendMessageDialog) = inject(target)
    fun visitShareActivity(target: ShareActivity) = inject(target)
    fun visitShareAppDialog(target: ShareAppDialog) = inject(target)
    fun visitTabbedContactsActivity(target: TabbedContactsActivity) = inject(target)
    fun visitTwoFactorAuthDialog(target: TwoFactorAuthDialog) = inject(target)
    /**
     * The unified share flow spans one activity, four fragments and two bottom sheets, each with
     * its own wrapper. ShareActivity and ShareAppDialog are wrapped separately, and ShareViewModel
     * is injected through the abstract overload below.
     */
    fun visitUnifiedShareFlowActivity(target: UnifiedShareFlowActivity) = inject(target)
    fun visitUnifiedShareFlowAgentSelectionFragment(target: UnifiedShareFlowAgentSelectionFragment) = inject(target)
    fun visitUnifiedShareFlowAppCustomizeFragment(target: UnifiedShareFlowAppCustomizeFragment) = inject(target)
    fun visitUnifiedShareFlowBottomSheet(target: UnifiedShareFlowBottomSheet) = inject(target)
    fun visitUnifiedShareFlowCustomLinksFragment(target: UnifiedShareFlowCustomLinksFragment) = inject(target)
    fun visitUnifiedShareFlowMainFragment(target: UnifiedShareFlowMainFragment) = inject(target)
    fun visitUnifiedShareFlowPicBottomSheet(target: UnifiedShareFlowPicBottomSheet) = inject(target)
    /**
     * The four VOA types each get a wrapper. None of them has a matching view-model overload in
     * this interface.
     */
    fun visitVOAAccountDetailsActivity(target: VOAAccountDetailsActivity) = inject(target)
    fun visitVOABouncerActivity(target: VOABouncerActivity) = inject(target)
    fun visitVOARefreshErrorPage(target: VOARefreshErrorPage) = inject(target)
    fun visitVOAViewerActivity(target: VOAViewerActivity) = inject(target)
    /**
     * VOIEActivity and the VOIE sheets go through wrappers. VOIEViewModel is filled through its
     * own abstract overload near the end.
     */
    fun visitVOIEActivity(target: VOIEActivity) = inject(target)
    fun visitVOIEPageFragment(target: VOIEPageFragment) = inject(target)
    fun visitVOIEReportRefreshBottomSheet(target: VOIEReportRefreshBottomSheet) = inject(target)
    fun visitVOIEViewReportBottomSheet(target: VOIEViewReportBottomSheet) = inject(target)
    fun visitValvoRioActivity(target: ValvoRioActivity) = inject(target)
    fun visitValvoRioFolderFragment(target: ValvoRioFolderFragment) = inject(target)
    /**
     * The sorted run ends here. Anything after the blank line has no default body.
     */
    fun visitValvoRioMainFragment(target: ValvoRioMainFragment) = inject(target)

    /**
     * From here down every member is abstract and has no visit wrapper. Code holding these objects
     * calls inject, injectPaginatedLoans, injectMultiLoanApp or register directly, and an
     * implementing class must provide each of them.
     */
    fun inject(target: ActivityFeedAdapter2)
    fun inject(target: AppSettingsViewModel)
    fun inject(target: BorrowerContextPickerViewModel)
    fun inject(target: DevToolsViewModel)
    fun inject(target: BadgeViewModel)
    fun inject(target: CustomFormRequestsViewModel)
    fun inject(target: ChatActivityViewModel)
    fun inject(target: ChatViewModel)
    fun inject(target: ContactProfileViewModel)
    fun inject(target: ContactsPartnerViewModel)
    fun inject(target: ContactsViewModel)
    fun inject(target: CrmSyncViewModel)
    fun inject(target: HomeViewModel)
    /**
     * Two different classes are named BorrowerDashboardViewModel, this one in app.dashboard.items
     * and another in dashboard. Both are written in full so that the two overloads stay distinct,
     * and a caller gets whichever one matches the type it holds.
     */
    fun inject(target: app.dashboard.items.BorrowerDashboardViewModel)
    fun inject(target: AddLoanDocViewModel)
    fun inject(target: DocRequestViewModel)
    fun inject(target: JsBridge)
    fun inject(target: LoanDocumentsViewModel)
    fun inject(target: LoanViewModel)
    fun inject(target: RelatedContactsViewModel)
    fun inject(target: LoanDetailsV2ViewModel)
    fun inject(target: LoansViewModel)
    fun inject(target: NewLoanDetailsViewModel)
    fun inject(target: TodoAdapter)
    fun inject(target: NotificationControlViewModel)
    fun inject(target: CrashReportingTree)
    fun inject(target: TwoFactorViewModel)
    /**
     * These two overloads name their parameter viewModel instead of target. Positional calls are
     * unaffected, but a call with a named argument must use viewModel here and target everywhere
     * else.
     */
    fun inject(viewModel: DialogSheetBase)
    fun inject(viewModel: DialogSheetHost)
    fun inject(target: ValvoRioViewModel)
    /**
     * AUSViewModel from aus.controllers and AusViewModel from underwriting differ only in letter
     * case and package. They are separate types with separate overloads.
     */
    fun inject(target: AUSViewModel)
    /**
     * CreditViewModel is imported from creditV2.controllers, the package of the V2 credit screens
     * listed above.
     */
    fun inject(target: CreditViewModel)
    fun inject(target: dashboard.BorrowerDashboardViewModel)
    fun inject(target: PricingViewModel)
    fun inject(target: RssViewModel)
    fun inject(target: ShareViewModel)
    fun inject(target: AusViewModel)
    fun inject(target: VOIEViewModel)
    /**
     * This method is named apart from the inject overloads, so calling inject with a
     * PaginatedLoansViewModel does not reach it; a caller must use this name. The same holds for
     * injectMultiLoanApp below.
     */
    fun injectPaginatedLoans(target: PaginatedLoansViewModel)
    fun injectMultiLoanApp(target: MultiLoanAppViewModel)
    /**
     * register, not inject, is the entry point for InlineChatController. Like the other members in
     * this block, it has no default body, and whatever it does is up to the implementing class.
     */
    fun register(target: InlineChatController)
}
