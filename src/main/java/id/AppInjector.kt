/*
 * Declares a single interface whose only members are abstract overloads of inject, one per target
 * type, each taking that object and returning Unit. A caller passes an already created screen,
 * view, dialog, receiver, service or provider, and the class that implements the interface decides
 * what gets filled in on it. Nothing here holds state or enforces any call order. Kotlin picks the
 * overload from the argument's declared type at compile time, so a call compiles only if an
 * overload exists for that type or one of its supertypes. Every overload is abstract, so an
 * implementation must give each one a body.
 */
package id


import com.ralmetia.activityFeed.controllers.ActivityFeedActivity
import com.ralmetia.activityFeed.controllers.ActivityFeedAppraisalFragment
import com.ralmetia.activityFeed.controllers.ActivityFeedDisclosureAssignmentBottomSheet
import com.ralmetia.activityFeed.controllers.FragmentActivityFeedMain
import com.ralmetia.activityFeed.controllers.FragmentActivityFeedTaskPage
import com.ralmetia.auth.controllers.AppSettingsActivity
import com.ralmetia.auth.controllers.AuthenticationMainActivity
import com.ralmetia.auth.controllers.BorrowerContextPickerActivity
import com.ralmetia.auth.controllers.DevToolsActivity
import com.ralmetia.auth.controllers.DynamicLinkActivity
import com.ralmetia.auth.controllers.ExpertChooserActivity
import com.ralmetia.auth.controllers.PasscodeActivity
import com.ralmetia.auth.controllers.SSOActivity
import com.ralmetia.auth.controllers.RalmeTiaMain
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
import com.ralmetia.chat.receivers.NotificationClickedReceiver
import com.ralmetia.chat.receivers.NotificationDismissedReceiver
import com.ralmetia.chat.receivers.NotificationQuickReplyReceiver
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
import com.ralmetia.notifications.activities.NotificationControlActivity
import com.ralmetia.pdf.PdfViewerActivity
import com.ralmetia.pdf.PdfViewerFragment
import com.ralmetia.pdf.PdfViewerFragmentNew
import com.ralmetia.pricing.controllers.AbstractOBFragment
import com.ralmetia.pricing.controllers.OBActivity
import com.ralmetia.rss.controllers.ArticlesActivity
import com.ralmetia.rss.controllers.NewsActivity
import com.ralmetia.rss.controllers.RssDetailActivity
import com.ralmetia.rss.controllers.RssFeedFragment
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
import com.ralmetia.underwriting.views.AUSActivity
import com.ralmetia.underwriting.views.AUSFindingsActivity
import com.ralmetia.verification.controllers.AbstractVOIEFragment
import com.ralmetia.verification.controllers.VOIEActivity
import com.ralmetia.verification.controllers.VOIEPageFragment
import com.ralmetia.verification.controllers.VOIEReportRefreshBottomSheet
import com.ralmetia.verification.controllers.VOIEViewReportBottomSheet









/**
 * Members-injection entry points for the app's screens, views, receivers and services.
 */
interface AppInjector {
    /**
     * Every overload has the same name and the same parameter name, so they differ only by
     * parameter type. Adding a second overload for a type already listed is a compile error, and
     * the order of declarations has no effect on which one is chosen.
     */
    fun inject(target: SNBottomNav)
    /**
     * ProfileView is imported from the contacts views package. Another class with the same simple
     * name would need its own overload and a fully qualified name, as is done for AUSActivity near
     * the end.
     */
    fun inject(target: ProfileView)
    /**
     * The import binds this name to com.ralmetia.core.services.FirebaseMessagingService, not to
     * the Firebase library class with the same simple name. A value whose declared type is the
     * library class has no matching overload here.
     */
    fun inject(target: FirebaseMessagingService)

    /**
     * Authentication screens from auth controllers. Every parameter type is non-null, so a Kotlin
     * caller cannot pass null to any overload.
     */
    fun inject(target: AppSettingsActivity)
    fun inject(target: AuthenticationMainActivity)
    fun inject(target: BorrowerContextPickerActivity)
    fun inject(target: DevToolsActivity)
    fun inject(target: DynamicLinkActivity)
    fun inject(target: ExpertChooserActivity)
    fun inject(target: PasscodeActivity)
    fun inject(target: SSOActivity)
    /**
     * PasscodeKeypadView comes from auth views. Views and activities share one overload set, so
     * nothing limits a target to a particular kind of Android component.
     */
    fun inject(target: PasscodeKeypadView)
    fun inject(target: RalmeTiaMain)

    /**
     * PartnerFlowFragment3 is declared apart from fragments 1, 2 and 4 below. Its position has no
     * effect, because resolution depends only on the parameter type.
     */
    fun inject(target: PartnerFlowFragment3)

    /**
     * These two creditV2 fragments are separated from the rest of the creditV2 group further down.
     * They behave exactly as if they were listed there.
     */
    fun inject(target: CreditErrorFragment)
    fun inject(target: CreditReportsFragment)

    /**
     * HomeActivity and ContactsFragment come from contacts controllers, and CrmSyncFragment comes
     * from contacts views.
     */
    fun inject(target: HomeActivity)
    fun inject(target: ContactsFragment)
    fun inject(target: CrmSyncFragment)

    fun inject(target: PartnerFlowActivity)
    fun inject(target: PartnerFlowFragment1)
    fun inject(target: PartnerFlowFragment4)
    fun inject(target: PartnerFlowFragment2)
    fun inject(target: LicenseActivity)

    /**
     * SNFilterDrawer is imported from loans client views. The rest of this group mixes loans
     * client fragments and activities.
     */
    fun inject(target: SNFilterDrawer)
    fun inject(target: LoanAppReviewFragment)
    fun inject(target: RelatedContactsFragment)
    fun inject(target: RelatedContactsOtherPartnerSelectActivity)
    fun inject(target: RelatedContactsMainActivity)
    fun inject(target: RelatedContactsAgentSelectActivity)
    fun inject(target: VOAAccountDetailsFragment)
    fun inject(target: VOATransactionsFragment)

    /**
     * These types come from loans client activities, except DynamicLetterWebView, which comes from
     * loans client views.
     */
    fun inject(target: LoanDetailsV2)
    fun inject(target: LoanProgressActivity)
    fun inject(target: MyLoanBouncerActivity)
    fun inject(target: LoanAppDetailsActivity)
    fun inject(target: LoanAppHistoryActivity)
    fun inject(target: VOAViewerActivity)
    fun inject(target: NewMyLoanActivity)
    fun inject(target: LoanListActivity)
    fun inject(target: EmbeddedLoanAppActivity)
    fun inject(target: LetterGenerationMainActivity)
    fun inject(target: EsignActivity)
    fun inject(target: DynamicLetterWebViewActivity)
    fun inject(target: DynamicLetterWebView)
    fun inject(target: VOARequestFormActivity)
    fun inject(target: AppraisalsActivity)
    fun inject(target: VOABouncerActivity)
    fun inject(target: RequestedDocsActivity)
    fun inject(target: VOAAccountDetailsActivity)
    fun inject(target: VOARefreshErrorPage)

    /**
     * LoanListFragment is imported from the loans client activities package, while the other three
     * fragments here come from loans client fragments. If that class moves to another package,
     * only the import changes.
     */
    fun inject(target: LoanListFragment)
    fun inject(target: NewLoanDetailsFragment)
    fun inject(target: DocUploadFragment)
    fun inject(target: LoanRequestsFragment)

    /**
     * Activity feed fragments and activity. ActivityFeedDisclosureAssignmentBottomSheet, from the
     * same package, is declared later among the dialogs.
     */
    fun inject(target: FragmentActivityFeedMain)
    fun inject(target: FragmentActivityFeedTaskPage)
    fun inject(target: ActivityFeedAppraisalFragment)
    fun inject(target: ActivityFeedActivity)

    /**
     * Scanner controllers with one exception: ImageViewerFragment is imported from chat
     * controllers, and this overload binds to that class wherever it is passed.
     */
    fun inject(target: ScannerMain)
    fun inject(target: CameraActivity)
    fun inject(target: DocTypeChooser)
    fun inject(target: DocReviewActivity)
    fun inject(target: DocSendActivity)
    fun inject(target: CropActivity)
    fun inject(target: ImageViewerFragment)
    fun inject(target: ScannerTipsActivity)
    fun inject(target: ScannerBackFragment)
    fun inject(target: LoanDocFolderChooser)
    fun inject(target: MultiLoanChooser)
    fun inject(target: RequestDocumentDialog)
    fun inject(target: DocRequestActivity)
    fun inject(target: DocListActivity)
    fun inject(target: NewScanFragment)

    /**
     * Types from the dashboardCompose package. They are distinct classes from the dashboard types
     * below, and each has its own overload.
     */
    fun inject(target: BorrowerDashboardComposeActivity)
    fun inject(target: BorrowerDashboardComposeFragment)

    /**
     * Dashboard and valvoRio controllers are interleaved here. AddDocumentBottomSheet comes from
     * dashboard views, while LoanRequirementBottomSheet and RejectLoanDocDialog come from loans
     * client dialogs.
     */
    fun inject(target: BorrowerDashboardActivity)
    fun inject(target: ValvoRioActivity)
    fun inject(target: BorrowerDashboardMainFragment)
    fun inject(target: ValvoRioMainFragment)
    fun inject(target: BorrowerDashboardLoanProgressFragment)
    fun inject(target: BorrowerDashboardLoanDetailsFragment)
    fun inject(target: ValvoRioFolderFragment)
    fun inject(target: BorrowerDashboardCompletedTasksFragment)
    fun inject(target: BorrowerDashboardFolderFragment)
    fun inject(target: AddDocumentBottomSheet)
    fun inject(target: LoanRequirementBottomSheet)
    fun inject(target: RejectLoanDocDialog)

    /**
     * BorrowerTaskActivity is a controller and BorrowerTaskWebView is a view, and both belong to
     * the same overload set.
     */
    fun inject(target: BorrowerTaskActivity)
    fun inject(target: BorrowerTaskWebView)

    /**
     * Dialogs and bottom sheets drawn from several packages: loans client dialogs, contacts views,
     * activity feed controllers, verification controllers, forms views, valvoRio views and
     * dashboard views.
     */
    fun inject(target: LoanAppBottomSheet)
    fun inject(target: CallBottomSheet)
    fun inject(target: CallMessageBottomSheet)
    fun inject(target: LoanBottomSheet)
    /**
     * DisclosureAssignmentBottomSheet and ActivityFeedDisclosureAssignmentBottomSheet are separate
     * types with separate overloads. Each call binds to the one that matches the argument's
     * declared type.
     */
    fun inject(target: DisclosureAssignmentBottomSheet)
    fun inject(target: ActivityFeedDisclosureAssignmentBottomSheet)
    fun inject(target: NewLoanAppDialog)
    fun inject(target: SendMessageDialog)
    fun inject(target: DeleteLoanAppDialog)
    fun inject(target: ReturnLoanAppDialog)
    fun inject(target: LoanMilestoneContactDialog)
    fun inject(target: DeleteDocumentDialog)
    fun inject(target: VOIEViewReportBottomSheet)
    /**
     * CountyDialog and CountyView both come from forms views.
     */
    fun inject(target: CountyDialog)
    fun inject(target: CountyView)
    fun inject(target: AdditionalBorrowersBottomSheet)
    fun inject(target: UnrelateContactBottomSheet)
    fun inject(target: EditDocValvoRioBottomSheet)
    fun inject(target: DeleteDocumentValvoRioDialog)
    fun inject(target: EditDocBottomSheet)

    /**
     * Contact and profile screens from contacts controllers, plus ChooseContactActivity from share
     * controllers.
     */
    fun inject(target: TabbedContactsActivity)
    fun inject(target: ProfileActivity)
    fun inject(target: ProfileActionsFragment)
    fun inject(target: ProfileInfoFragment)
    fun inject(target: ContactBottomSheet)
    fun inject(target: ChooseContactActivity)
    fun inject(target: SocialLinkActivity)

    /**
     * Share flow types from share controllers and share dialogs. No overload in this interface
     * takes a platform base type such as Fragment or Activity, so a new share screen needs either
     * its own overload or an app supertype that already has one.
     */
    fun inject(target: UnifiedShareFlowMainFragment)
    fun inject(target: UnifiedShareFlowPicBottomSheet)
    fun inject(target: UnifiedShareFlowBottomSheet)
    fun inject(target: ShareActivity)
    fun inject(target: ShareAppDialog)
    fun inject(target: UnifiedShareFlowSettingsFragment)
    fun inject(target: UnifiedShareFlowCustomLinksFragment)
    fun inject(target: UnifiedShareFlowAppCustomizeFragment)
    fun inject(target: UnifiedShareFlowAgentSelectionFragment)
    fun inject(target: UnifiedShareFlowContactInfoSelectFragment)
    fun inject(target: UnifiedShareFlowActivity)
    fun inject(target: UnifiedShareFlowNotificationsFragment)

    /**
     * Custom form types from forms controllers. Both CustomFormFragment and
     * AbstractCustomFormFragment have overloads.
     */
    fun inject(target: CustomFormFragment)
    fun inject(target: PendingCustomFormRequestBottomSheet)
    /**
     * Kotlin chooses between overloads by the argument's declared type, not its runtime class.
     * When a class and one of its supertypes both have overloads, the most specific match for the
     * declared type wins. A reference held as the supertype therefore calls the supertype's
     * overload, even if the object is the subclass.
     */
    fun inject(target: AbstractCustomFormFragment)
    fun inject(target: CustomFormRequestBottomSheet)
    fun inject(target: CustomFormRequestSenderFragment)
    fun inject(target: CustomFormRequestSenderActivity)
    fun inject(target: CustomFormRequestActivity)

    /**
     * CreditV2 controllers, except CreditOrderChickenOut. That class is imported from credit
     * controllers, like the two activities at the end of this group.
     */
    fun inject(target: CreditPreviousReportsListFragment)
    fun inject(target: CreditRequestAuthFragment)
    fun inject(target: CreditPreviousReportFragment)
    fun inject(target: CreditMethodOfAuthFragment)
    fun inject(target: CreditAuthBorrowerSelectionFragment)
    fun inject(target: CreditOrderPendingFragment)
    fun inject(target: CreditOrderFailedFragment)
    fun inject(target: CreditChooseReportTypeFragment)
    fun inject(target: CreditOrderChickenOut)
    fun inject(target: CreditOrderCreditFragment)
    fun inject(target: CreditOrderActivityV2)
    fun inject(target: CreditOrderActivity)
    fun inject(target: CreditReportsActivity)

    /**
     * Verification types. AbstractVOIEFragment has its own overload next to the concrete
     * VOIEPageFragment, so the declared-type rule above decides which one runs.
     */
    fun inject(target: AbstractVOIEFragment)
    fun inject(target: VOIEActivity)
    fun inject(target: VOIEPageFragment)
    fun inject(target: VOIEReportRefreshBottomSheet)

    /**
     * Pricing controllers, again with one overload for an abstract-named fragment and one for the
     * activity.
     */
    fun inject(target: AbstractOBFragment)
    fun inject(target: OBActivity)


    /**
     * PdfViewerFragment and PdfViewerFragmentNew are distinct types, so each call binds by the
     * declared type of its argument.
     */
    fun inject(target: PdfViewerFragment)
    fun inject(target: PdfViewerFragmentNew)
    fun inject(target: PdfViewerActivity)

    fun inject(target: CompensafeActivity)

    /**
     * Chat types. The three notification receivers from chat receivers share this overload set
     * with screens and views. MessagesActivity comes from messages controllers and
     * MessageEntryView from chat views.
     */
    fun inject(target: ChatCreationFragment)
    fun inject(target: ChatListFragment)
    fun inject(target: ChatInputFragment)
    fun inject(target: InlineChatActivity)
    fun inject(target: NotificationClickedReceiver)
    fun inject(target: NotificationDismissedReceiver)
    fun inject(target: NotificationQuickReplyReceiver)
    fun inject(target: MessagesActivity)
    fun inject(target: ChatActivity)
    fun inject(target: MessageEntryView)

    /**
     * Types from core views, core controllers and core dialogs.
     */
    fun inject(target: SNDrawerLayout)
    fun inject(target: SNFragmentContainerActivity)
    fun inject(target: ConfirmationDialog)

    /**
     * CallerIDProvider is imported directly from com.ralmetia.callerid, with no controllers or
     * views subpackage.
     */
    fun inject(target: CallerIDProvider)

    /**
     * CreditOrderProgressActivity comes from credit controllers, like CreditOrderActivity above,
     * but is declared on its own.
     */
    fun inject(target: CreditOrderProgressActivity)

    fun inject(target: TwoFactorAuthDialog)

    fun inject(target: NewsActivity)
    fun inject(target: ArticlesActivity)
    fun inject(target: RssFeedFragment)
    fun inject(target: RssDetailActivity)

    /**
     * InAppFeedbackWebView comes from inAppFeedback views, and its activity comes from
     * inAppFeedback activities.
     */
    fun inject(target: InAppFeedbackWebView)
    fun inject(target: InAppFeedbackWebViewActivity)

    fun inject(target: NotificationControlActivity)

    fun inject(target: GlossaryActivity)
    fun inject(target: EducationActivity)

    /**
     * CalculatorWebView comes from calc views and CalculatorWebActivity from calc controllers.
     */
    fun inject(target: CalculatorWebView)
    fun inject(target: CalculatorWebActivity)

    /**
     * Through the import, AUSActivity here means com.ralmetia.underwriting.views.AUSActivity.
     */
    fun inject(target: AUSActivity)
    /**
     * A second class with the simple name AUSActivity lives in com.ralmetia.aus.controllers. Only
     * one of the two can be imported under that name, so this one is written fully qualified. The
     * two overloads coexist because their parameter types differ: a caller holding the
     * aus.controllers type binds here, and one holding the underwriting type binds to the overload
     * above.
     */
    fun inject(target: com.ralmetia.aus.controllers.AUSActivity)
    /**
     * AUSFindingsActivity is imported from underwriting views, the same package as the imported
     * AUSActivity.
     */
    fun inject(target: AUSFindingsActivity)
}
