/*
 * Fetches feature settings and the pricing vendor over GraphQL and stores them locally. Each load
 * method takes the first response from the Apollo Rx stream and pulls out the part it needs. It
 * then subscribes to a CompletableSource that writes that part: feature flags go to sessionStorage
 * under fixed string keys, and the vendor goes to prefs. Results are observed on the Android main
 * thread, and the two loads share no state, so they can run in any order.
 */
package app.factories

import api.ApiClientManager
import com.apollographql.apollo.api.Response as ApolloResponse
import app.session.SessionStorage
import com.ralmetia.core.data.StringPreference
import graphql.GetFeatureSettingsQuery
import unnamed.GetPricingVendorQuery
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import com.apollographql.apollo.rx2.Rx2Apollo as RxApollo
import prefs.PrefsStore

class SettingsRepository(
    private val snServiceProvider: ApiClientManager,
    private val prefs: PrefsStore,
    private val sessionStorage: SessionStorage
) {

    /**
     * Completes once every flag is written; the query runs when the Completable is subscribed, and
     * completion or error arrives on the main thread.
     */
    fun loadFeatureSettings(): Completable {
        return RxApollo.from(snServiceProvider.graphQlClient.query(GetFeatureSettingsQuery()))
            .firstElement()
            .map(::extractFeatureSettings)
            .flatMapCompletable { saveFeatureSettings(it!!) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The unchecked cast relies on the response coming from GetFeatureSettingsQuery; a response
     * with no data gives null.
     */
    private fun extractFeatureSettings(apolloResponse: ApolloResponse<*>): GetFeatureSettingsQuery.Settings? {
        val data = apolloResponse.data() as GetFeatureSettingsQuery.Data?
        return data?.settings
    }

    /**
     * The seven setting groups are read when the source is built, but nothing is written until
     * flatMapCompletable subscribes to it.
     */
    private fun saveFeatureSettings(settings: GetFeatureSettingsQuery.Settings): CompletableSource {
        val featureSettings = settings.featureSettings
        val analyticsSettings = settings.analyticsSettings
        val obSettings = settings.obSettings
        val ausSettings = settings.ausSettings
        val hermesSettings = settings.hermesSettings
        val voaSettings = settings.voaSettings
        val chatSettings = settings.chatSettings

        // Writes run in order and onComplete fires only after the last one, so a caller that waits
        // for completion sees every flag stored.
        return CompletableSource { emitter ->
            sessionStorage.putBoolean("allow_sending_prequal_and_preapp_through_ralmetia", featureSettings.allowSendingPrequalAndPreapp)
            sessionStorage.putBoolean("rate_locking_enabled", obSettings.rateLockingEnabled)
            sessionStorage.putBoolean("push_updates_to_los_enabled", obSettings.pushUpdatesToLosEnabled)
            sessionStorage.putBoolean("du_enabled", ausSettings.duEnabled)
            sessionStorage.putBoolean("aus_enabled", ausSettings.ausEnabled)
            sessionStorage.putBoolean("lpa_enabled", ausSettings.lpaEnabled)
            sessionStorage.putBoolean("view_du_findings_enabled", ausSettings.viewDuFindingsEnabled)
            sessionStorage.putBoolean("show_snui_contact_page_mobile", featureSettings.showContactPageMobile)
            sessionStorage.putBoolean("hermes_enabled", hermesSettings.hermesEnabled)
            // The enum constant's name is stored as a string, not a boolean, so readers must parse
            // it back.
            sessionStorage.putString("crm_integration", hermesSettings.crmIntegration.name)
            sessionStorage.putBoolean("unified_share_flow_enabled", featureSettings.unifiedShareFlowEnabled)
            sessionStorage.putBoolean("view_dynamic_letters_from_mobile_loan", featureSettings.viewDynamicLettersFromMobileLoan)
            sessionStorage.putBoolean("edit_loan_related_contacts_on_mobile", featureSettings.editLoanRelatedContactsOnMobile)
            sessionStorage.putBoolean("allow_in_app_feedback_links", featureSettings.allowInAppFeedbackLinks)
            sessionStorage.putBoolean("display_new_notification_in_app_feedback_links", featureSettings.displayNewNotificationInAppFeedbackLinks)
            sessionStorage.putBoolean("refine_refreshed_reports_enabled", voaSettings.refineRefreshedReportsEnabled)
            sessionStorage.putBoolean("voie_enabled", voaSettings.voieEnabled)
            sessionStorage.putBoolean("voa_refresh_enabled", voaSettings.voaRefreshEnabled)
            sessionStorage.putBoolean("loan_context", featureSettings.loanContext)
            sessionStorage.putBoolean("allow_sending_attachments", chatSettings.allowSendingAttachments)
            sessionStorage.putBoolean("borrower_dashboard", featureSettings.borrowerDashboard)
            sessionStorage.putBoolean("borrower_dashboard_as_mobile_home_screen", featureSettings.borrowerDashboardAsMobileHomeScreen)
            sessionStorage.putBoolean("partner_profile_edit_enabled", featureSettings.partnerProfileEditEnabled)
            sessionStorage.putBoolean("borrower_multi_doc_upload_enabled", featureSettings.borrowerMultiDocUploadEnabled)
            sessionStorage.putBoolean("notification_control_enabled", featureSettings.notificationControlEnabled)
            // An example of a renamed key: borrowerValvoRioEnabled is stored as
            // borrower_document_portal_enabled.
            sessionStorage.putBoolean("borrower_document_portal_enabled", featureSettings.borrowerValvoRioEnabled)
            sessionStorage.putBoolean("enable_new_partner_loan_experience", featureSettings.enableNewPartnerLoanExperience)
            sessionStorage.putBoolean("sn_watermark_enabled", featureSettings.watermarkEnabled)
            sessionStorage.putBoolean("order_credit_enabled_for_loan", featureSettings.orderCreditEnabledForLoan)
            sessionStorage.putBoolean("order_credit_enabled_for_loan_app", featureSettings.orderCreditEnabledForLoanApp)
            sessionStorage.putBoolean("borrower_1003_v2_enabled", featureSettings.borrower1003V2Enabled)
            sessionStorage.putBoolean("log_analytics_to_heap", featureSettings.logAnalyticsToHeap)
            sessionStorage.putBoolean("show_loa_on_borrower_dashboard", featureSettings.showLoaOnBorrowerDashboard)
            // This flag comes from analyticsSettings, unlike its neighbour logAnalyticsToHeap,
            // which comes from featureSettings.
            sessionStorage.putBoolean("log_analytics_to_pendo", analyticsSettings.logAnalyticsToPendo)
            sessionStorage.putBoolean("compensafe_lo_comp_snapshot", featureSettings.loCompSnapshot)
            emitter.onComplete()
        }
    }

    /**
     * Same shape as loadFeatureSettings, but a missing pricing still completes, because the value
     * is wrapped in Optional.
     */
    fun loadPricingVendor(): Completable {
        return RxApollo.from(snServiceProvider.graphQlClient.query(GetPricingVendorQuery()))
            .firstElement()
            .map(::extractPricingData)
            .flatMapCompletable { savePricingDataFlow(it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Wraps pricing even when it is null, since an Rx map step may not emit null.
     */
    private fun extractPricingData(apolloResponse: ApolloResponse<*>): Optional<GetPricingVendorQuery.Pricing?> {
        val dynamicLetter = apolloResponse.data() as GetPricingVendorQuery.Data?
        return optionalOf(dynamicLetter?.pricing)
    }

    /**
     * Defers the write until subscription, so it happens inside the Completable.
     */
    private fun savePricingDataFlow(vendorItem: Optional<GetPricingVendorQuery.Pricing?>): CompletableSource {
        return CompletableSource { emitter -> savePricingVendor(vendorItem, emitter) }
    }

    /**
     * Takes the observer so it can signal completion right after the write.
     */
    private fun savePricingVendor(
        vendorItem: Optional<GetPricingVendorQuery.Pricing?>,
        emitter: CompletableObserver
    ) {
        // The stored value is null when the response has no data, no pricing or no vendor;
        // otherwise it is the vendor's raw string value.
        prefs.putString(
            StringPreference.PRICING_VENDOR,
            vendorItem.value?.vendor?.rawValue
        )
        emitter.onComplete()
    }
}
