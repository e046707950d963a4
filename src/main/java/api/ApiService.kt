/*
 * Declares the server's REST endpoints for Retrofit. On each method, the annotations give the HTTP
 * verb, the path, the query, path and header values and the body, and the return type picks an
 * RxJava 2 wrapper or a plain Call. ApiClientManager turns this interface into working services
 * against the current environment's base URL, using its OkHttpClient, two converter factories and
 * a call adapter that subscribes on the io scheduler. Kotlin fills in default arguments at the
 * call site, so Retrofit sees every parameter, and defaults built from android.os.Build are read
 * again on each call. For the Rx return types, a non-2xx response arrives as an HttpException
 * error.
 */
package api

import android.os.Build
import app.auth2.ActivationLookup
import app.auth2.AuthPingResponse
import app.auth2.AuthenticationAttempt
import app.auth2.LoanQuery
import app.auth2.LoanResponse
import app.auth2.Session
import app.auth2.SwitchContext
import app.badges.CustomFormRequest
import app.badges.CustomFormRequestsResponse
import app.badges.LoanForm
import app.contact.Contact
import app.contact.ContactMessage
import app.contact.ContactLinksRequest
import app.contact.LinkIdsRequest
import app.contact.Link
import app.contact.Profile
import app.contact.ShareAppEmailRequest
import app.contact.SyncStatus
import app.document.DocNameList
import app.loan2.AllLoans
import app.loan2.Assignment
import app.loan2.AssignmentRedirectResponse
import app.loan2.AssignmentsResponse
import app.loan2.CountyLimitsRequest
import app.loan2.CustomLoanFiltersResponse
import app.loan2.DisclosuresResponse
import app.loan2.LetterEmailParametersResponse
import app.loan2.Loan
import app.loan2.LoanApp
import app.loan2.LoanAppResponse
import app.loan2.LoanAppReturnRequest
import app.loan2.LoanAppStatus
import app.loan2.LoanAppsResponse
import app.loan2.LoanRequirementRequest
import app.loan2.RemoteLoanMilestoneEventsResponse
import app.loan2.StateCountyList
import app.loan2.VoaUrl
import app.stats.StatsPayload
import web.FetchUrlResponse
import pricing.FeeDetails
import pricing.IneligibleProducts
import pricing.Quote
import newsmodel.ArticleFeed
import newsmodel.NewsFeed
import glossary.GlossaryResponse
import baseurl.DefaultResult
import messaging2.DeviceSnapshot
import messaging2.MessageRequest
import messaging2.PushToken
import okhttp3.ResponseBody
import credit.CreditReport
import credit.CreditReportStatusResponse
import credit.CreditReportsResponse
import prospect.ProspectResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url
import share.ProspectRequest
import share.SharingContent
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import twofactor.AuthMethodList
import twofactor.TokenResponse

/**
 * Retrofit implements these methods at runtime from their annotations and, unless the Retrofit
 * instance validates eagerly, checks each method the first time it is called, so a bad annotation
 * throws at that first call.
 */
interface ApiService {
  /**
   * Requesting a list of loan apps for the user
   */
  @GET("/app_api/v1/loan_apps")
  fun requestLoanApps(
    @Query("multi_phase_supported") multiPhaseSupported: Boolean = true
  ): Flowable<LoanAppsResponse>

  /**
   * Delete a Loan App for the user
   */
  @POST("/app_api/v1/delete_loan_app")
  fun deleteLoanApp(
    @Body data: Map<String, String>,
    @Query("multi_phase_supported") multiPhaseSupported: Boolean = true
  ): Completable

  /**
   * A Boolean query value goes out as its string form, so the default adds
   * multi_phase_supported=true, and passing false sends multi_phase_supported=false instead of
   * dropping the parameter.
   */
  @GET("/app_api/v1/loan_app_info")
  fun requestLoanApp(
    @Query("loan_app_id") guid: String,
    @Query("multi_phase_supported") multiPhaseSupported: Boolean = true
  ): Observable<LoanAppResponse>

  /**
   * Create a new Loan App for the user
   */
  @POST("/app_api/v1/new_loan_app")
  fun newLoanApp(
    @Query("loan_app_name") name: String,
    @Query("multi_phase_supported") multiPhaseSupported: Boolean = true
  ): Single<LoanAppResponse>

  /**
   * Returns information about loan apps that the parameter loan app is associated with
   */
  @GET("/app_api/v1/loan_app_status")
  fun getLoanAppStatus(
    @Query("multi_phase_supported") multiPhaseSupported: Boolean = true,
    @Query("loan_app_id") guid: String
  ): Observable<LoanAppStatus>

  /**
   * An Observable from Retrofit emits the one parsed body and then completes, or it fails, so one
   * call never yields two items.
   */
  @GET("/api/v1/two_factor_auth/request_authentication")
  fun requestTwoFactorAuthentication(): Observable<AuthMethodList>

  /**
   * This path has no leading slash, so it resolves against the base URL's path instead of
   * replacing it. With a base path of / both forms reach
   * /api/v1/two_factor_auth/send_verification_code. With a base path of /v2/, this form reaches
   * /v2/api/v1/... while a form that starts with a slash still reaches /api/v1/...
   */
  @POST("api/v1/two_factor_auth/send_verification_code")
  fun sendVerificationCode(
    @Query("auth_method") method: String
  ): Completable

  @POST("/api/v1/two_factor_auth/authenticate")
  fun authenticateTwoFactor(
    @Query("code") code: String
  ): Observable<TokenResponse>

  @POST("/api/v1/two_factor_auth/verify_phone")
  fun verifyPhone(
    @Query("phone") phone: String
  ): Observable<Map<String, Any>>

  /**
   * Retrofit percent-encodes the GUID before putting it in place of {document_guid}.
   */
  @DELETE("api/v1/loans/delete_document/{document_guid}")
  fun deleteDocument(
    @Path("document_guid") documentGuid: String
  ): Completable

  /**
   * The new name travels as an encoded query parameter, not in a body, so the server gets it from
   * the URL.
   */
  @PUT("api/v1/loans/rename_document/{document_guid}")
  fun renameDocument(
    @Path("document_guid") documentGuid: String,
    @Query("document_name") documentName: String
  ): Completable

  @POST("/app_api/v1/return_loan_app")
  fun returnLoanApp(
    @Body request: LoanAppReturnRequest,
    @Query("multi_phase_supported") multiPhaseSupported: Boolean = true
  ): Observable<LoanApp>

  /**
   * These pricing calls share the /integrations/v2/ob prefix. getIneligibleProducts and
   * getProductFees name a search by its search_id, and getProductFees also names a product_id.
   */
  @GET("/integrations/v2/ob/new_pricing_form")
  fun getNewPricingForm(
    @Query("loan_guid") loanGuid: String
  ): Single<LoanForm>

  @GET("/integrations/v2/ob/search/{search_id}/ineligible")
  fun getIneligibleProducts(
    @Path("search_id") searchId: String
  ): Single<IneligibleProducts>

  @GET("/integrations/v2/ob/search/{search_id}/products/{product_id}/fees")
  fun getProductFees(
    @Path("search_id") searchId: String,
    @Path("product_id") productId: String
  ): Single<FeeDetails>

  @POST("/integrations/v2/ob/search.json")
  fun searchOpenBanking(
    @Body form: LoanForm
  ): Single<Quote>

  /**
   * The form comes back as a LoanForm, but orderCredit takes the filled form as a String body.
   */
  @GET("app_api/v1/credit_auth_form")
  fun getCreditAuthForm(
    @Query("guid") loanGuid: String
  ): Observable<LoanForm>

  @GET("/app_api/v1/credit_reports")
  fun getCreditReports(
    @Query("guid") loanGuid: String
  ): Single<CreditReportsResponse>

  @GET("app_api/v1/credit_report_status")
  fun getCreditReportStatus(
    @Query("guid") creditReportGuid: String
  ): Maybe<CreditReportStatusResponse>

  /**
   * The String body goes to whichever of the two converter factories in ApiClientManager first
   * accepts String, so that factory decides how the text is written.
   */
  @POST("app_api/v1/order_credit_from_form")
  fun orderCredit(
    @Query("guid") loanGuid: String,
    @Body creditAuthForm: String
  ): Single<CreditReport>

  /**
   * device_type defaults to android, so most callers pass only the push token and the device id.
   */
  @GET("/app_api/v1/logout")
  fun logout(
    @Query("endpoint_arn") pushToken: String,
    @Query("device_id") deviceId: String,
    @Query("device_type") deviceType: String = "android"
  ): Completable

  /**
   * The map becomes the JSON request body through the converter, so its keys are the field names
   * the server reads.
   */
  @POST("/auth/v1/sync")
  fun syncAuth(@Body authData: Map<String,String>): Maybe<AuthenticationAttempt>

  @GET("/auth/v1/ping/{guid}")
  fun pingAuth(
    @Path("guid") guid: String
  ): Maybe<AuthPingResponse>

  @GET("/app_api/v1/loan/{guid}")
  fun getLoan(
    @Path(value = "guid") guid: String
  ): Observable<Loan.LocalLoan>

  @GET("/app_api/v1/new_loan_access_request")
  fun createLoanAccessRequest(
    @Query("loan_guid") loanGuid: String,
    @Query("is_granting_access") isGrantingAccess: Boolean
  ): Observable<Map<String, Any>>

  @POST("/app_api/v1/loan/{id}/request_loan_access")
  fun requestLoanAccess(
    @Path(value = "id") id: String
  ): Completable

  @GET("/app_api/v1/remote_loan/{guid}")
  fun getRemoteLoan(
    @Path(value = "guid") guid: String
  ): Observable<Loan.RemoteLoan>

  @GET("/app_api/v1/custom_loan_filters.json")
  fun getCustomLoanFilters(): Observable<CustomLoanFiltersResponse>

  /**
   * page defaults to 1, so callers that want later pages must pass the number explicitly.
   */
  @GET("/app_api/v1/remote_loan_milestone_events/{loan_guid}")
  fun getLoanMilestoneEvents(
    @Path(value = "loan_guid") guid: String,
    @Query(value = "type") type: String,
    @Query(value = "page") page: Int = 1
  ): Observable<RemoteLoanMilestoneEventsResponse>

  @POST("/app_api/v1/retrieve_county_limits.json")
  fun retrieveCountyLimits(
    @Body request: CountyLimitsRequest
  ): Observable<StateCountyList>

  @GET("/api/v1/disclosures")
  fun getDisclosures(
    @Query(value = "loan_guid") loanGuid: String
  ): Observable<DisclosuresResponse>

  @GET("/app_api/v1/loans")
  fun getLoans(): Observable<AllLoans>

  @GET("/api/v1/assignments/{assignment_guid}")
  fun getAssignment(
    @Path(value = "assignment_guid") guid: String
  ): Observable<Assignment>

  @GET("/api/v1/incomplete_assignments")
  fun getIncompleteAssignments(): Observable<AssignmentsResponse>

  @GET("/app_api/v1/letter_inputs/{letter_type}")
  fun getLetterInputs(
    @Path("letter_type") letterType: String,
    @Query("loan_guid") loanGuid: String,
    @Query("loan_app_guid") loanAppGuid: String
  ): Single<LoanForm>

  @GET("/app_api/v1/retrieve_glossary_terms.json")
  fun getGlossaryTerms(): Observable<GlossaryResponse>

  /**
   * The loan app data goes as a raw String body, while loan_app_id goes in the query string.
   */
  @POST("/app_api/v1/save_loan_app")
  fun saveLoanApp(
    @Query("loan_app_id") loanAppId: String,
    @Body data: String,
    @Query("multi_phase_supported") multiPhaseSupported: Boolean = true
  ): Maybe<LoanAppResponse>

  @POST("/api/v1/loan_docs/reject_doc")
  fun rejectDoc(
    @Query("doc_id") docId: String,
    @Query("push_msg") pushMsg: String
  ): Completable

  @POST("/app_api/v1/letter_email_parameters/{letter_type}")
  @Streaming
  fun getLetterEmailParameters(
    @Path("letter_type") letterType: String,
    @Query("loan_guid") loanGuid: String,
    @Query("loan_app_guid") loanAppGuid: String,
    @Body form: LoanForm
  ): Observable<LetterEmailParametersResponse>


  @POST("/app_api/v1/mark_appraisal_history_item_read")
  fun markAppraisalHistoryItemRead(
    @Query("appraisal_history_guid") historyItemGuid: String
  ): Completable

  @POST("/api/v1/loans/request_document/{loan_guid}")
  fun requestLoanDocument(
    @Path("loan_guid") loanGuid: String,
    @Body loanRequirementRequest: LoanRequirementRequest
  ): Completable

  @POST("/app_api/v1/make_servicer_default/{guid}")
  fun makeServicerDefault(
    @Path("guid") servicerGuid: String
  ): Completable

  @GET("/app_api/v1/contact/servicer/{id}?sharing_content=false")
  fun getServicerContact(@Path("id") id: String): Observable<Contact.LOContact>

  /** The profile (page, branding and links) of a loan officer contact. */
  @GET("/app_api/v1/contact/{guid}/profile.json")
  fun getContactProfile(@Path("guid") guid: String): Maybe<Profile>

  @POST("/app_api/v1/contact/delete_partner/{guid}")
  fun deletePartnerContact(
    @Path("guid") guid: String
  ): Completable

  @POST("/app_api/v1/contact/partner")
  fun createPartnerContact(
    @Body partner: Contact.PartnerContact
  ): Observable<Contact.PartnerContact>

  /**
   * The same path serves two verbs: GET returns a parsed SyncStatus, and POST returns the raw
   * ResponseBody for the caller to read.
   */
  @GET("/api/v1/contacts/sync")
  fun getContacts(): Single<SyncStatus>

  @POST("/api/v1/contacts/sync")
  fun syncContacts(): Observable<ResponseBody>

  @GET("/app_api/v1/sharing_content/{contact_type}/{contact_guid}")
  fun getSharingContent(
    @Path("contact_type") contactType: String,
    @Path("contact_guid") contactGuid: String
  ): Observable<SharingContent>

  /**
   * An absolute URL in the annotation replaces the base URL, so this call goes to the same host
   * whatever environment ApiClientManager was built for.
   */
  @GET("https://api.service.example/app_api/v1/api_base_urls.json")
  fun getApiBaseUrls(): Maybe<DefaultResult>

  @GET("/app_api/v1/doc_recommendations")
  fun getDocRecommendations(): Observable<DocNameList>

  /**
   * The Accept header defaults to application/json, and a caller can pass another media type to
   * ask for a different representation.
   */
  @GET("/api/v1/assignments/{assignment_guid}/entity")
  fun getAssignmentRedirect(
    @Path("assignment_guid") assignmentGuid: String,
    @Header("Accept") responseType: String = "application/json"
  ): Observable<AssignmentRedirectResponse>

  @POST("/api/v1/prospects")
  fun createProspects(@Body prospects: ProspectRequest): Observable<ProspectResponse>

  /**
   * The loan app id is sent under the query name set_value and the key under set_key.
   */
  @GET("/api/v1/verification_of_assets/get_android_app_user_sso_url")
  fun getAssetVerificationSsoUrl(
    @Query(value = "page_number") pageNumber: Int,
    @Query(value = "phase_number") phaseNumber: Int,
    @Query(value = "set_value") loanAppId: String,
    @Query(value = "set_key") key: String,
    @Query(value = "package_name") packageName: String
  ): Observable<VoaUrl>

  @GET("/api/v1/links")
  fun getLinks(
    @Query(value = "contact_type") contactType: String,
    @Query(value = "contact_guid") contactGuid: String,
    @Query(value = "contact_only") contactOnly: Boolean,
    @Query(value = "activation_code") activationCode: String
  ): Observable<Link>

  @POST("/api/v1/links")
  fun createLinks(
    @Body linksRequest: ContactLinksRequest
  ): Observable<Link>

  // DELETE with a request body
  @HTTP(path = "/api/v1/links", method = "DELETE", hasBody = true)
  fun deleteLinks(
    @Body linksRequest: LinkIdsRequest
  ): Observable<Link>

  /**
   * Sends email of app sharing info to the server
   */
  @POST("/app_api/v1/send_share_app_email")
  fun sendShareAppEmail(
    @Body shareAppEmailRequest: ShareAppEmailRequest
  ): Completable

  @GET("/app_api/v1/share_app_template")
  fun getShareAppTemplate(
    @Query("servicer_guid") servicerGuid: String,
    @Query("partner_guid") partnerGuid: String?,
    @Query("share_type") shareType: String?
  ): Observable<ResponseBody>

  /**
   * The same endpoint is declared twice, once here and once at sendMessageRequest, each with its
   * own body type, and each body is serialized by the converter for that type.
   */
  @POST("/app_api/v1/send_message")
  fun sendMessage(@Body request: ContactMessage): Completable

  @POST("/app_api/v1/send_message")
  fun sendMessageRequest(
    @Body messageRequest: MessageRequest
  ): Completable

  /**
   * loginSSO uses the same path but sets the Authorization header itself and adds device
   * parameters.
   */
  @GET("/app_api/v1/user")
  fun getUser(): Observable<Session>

  /**
   * os defaults to Android and sharing_content to false, and the other query values must be
   * supplied.
   */
  @GET("/profiles/json/{profile_code}/profile.json")
  fun getUnAuthenticatedProfile(
    @Path("profile_code") profileCode: String,
    @Query("os") os: String = "Android",
    @Query("app_version") appVersion: String,
    @Query("custom_app_id") customAppId: String,
    @Query("group_id") groupId: String,
    @Query("app_id") appId: String,
    @Query("code") code: String,
    @Query("sharing_content") sharingContent: Boolean = false
  ): Observable<Profile>

  @GET("/install/activation_lookup.json?")
  fun lookupActivation(
    @Query("app_version") appVersion: String,
    @Query("group_id") groupId: String,
    @Query("app_id") appId: String,
    @Query("device_model") deviceModel: String = Build.MANUFACTURER + ' '.toString() + Build.MODEL,
    @Query("device_os") deviceOs: String = "Android ${Build.VERSION.RELEASE}",
    @Query("device_type") deviceType: String = Build.PRODUCT ?: ""
  ): Observable<ActivationLookup>

  @GET("/app_api/v1/profile.json")
  fun getAuthenticatedProfile(
    @Query("os") os: String = "Android",
    @Query("app_version") appVersion: String,
    @Query("custom_app_id") customAppId: String,
    @Query("group_id") groupId: String,
    @Query("app_id") appId: String,
    @Query("code") code: String,
    @Query("sharing_content") sharingContent: Boolean = false
  ): Observable<Profile>

  @POST("/profiles_api/v1/lo_lookup.json")
  fun lookupLoanOfficer(
    @Body expertRequest: LoanQuery
  ): Observable<LoanResponse>

  /**
   * The device_model and device_os defaults are built the same way as in lookupActivation.
   */
  @GET("/group_profiles/json/{group}/loanofficers.json?")
  fun getGroupExpertList(
    @Path("group") group: String,
    @Query("group_id") groupId: String,
    @Query("app_version") appVersion: String,
    @Query("app_id") appId: String,
    @Query("device_model") deviceModel: String = Build.MANUFACTURER + ' '.toString() + Build.MODEL,
    @Query("device_os") deviceOs: String = "Android ${Build.VERSION.RELEASE}",
    @Query("device_type") deviceType: String = Build.PRODUCT
  ): Observable<LoanResponse>

  @GET("/sessions/switch_context")
  fun switchContext(
    @Query("sac") shortAuthCode: String,
    @Query("fromMobile") fromMobile: Boolean
  ): Observable<SwitchContext>

  @GET("/api/v1/news_feed/rss.xml")
  fun getNewsFeed(): Observable<NewsFeed>

  @GET("/blog/rss/{device_id}.xml")
  fun getBlogRss(
    @Path("device_id") deviceId: String,
    @Query("code") activationCode: String,
    @Query("servicer_guid") servicerGuid: String
  ): Observable<ArticleFeed>

  @GET
  fun fetchUrl(
    @Url url: String
  ): Observable<FetchUrlResponse>

  /**
   * This returns a plain Call, so the caller must execute or enqueue it and check the Response
   * itself, with no Rx adapter or io scheduler involved.
   */
  @GET
  fun downloadUrl(
    @Url downloadUrl: String
  ): Call<okhttp3.ResponseBody>

  @GET("/api/v1/form_requests/{request_guid}")
  fun getFormRequest(
    @Path("request_guid") requestGuid: String
  ): Single<CustomFormRequest>

  @POST("/api/v1/form_requests/{request_guid}/save")
  fun saveFormRequest(
    @Path("request_guid") requestGuid: String,
    @Body loanForm: LoanForm
  ): Single<CustomFormRequest>

  @POST("/api/v1/form_requests/{request_guid}/complete")
  fun completeFormRequest(
    @Path("request_guid") requestGuid: String,
    @Body loanForm: LoanForm
  ): Single<CustomFormRequest>

  /**
   * Either filter can be null, and Retrofit then omits it, so passing both as null requests the
   * list with no filter.
   */
  @GET("/api/v1/form_requests")
  fun getFormRequests(
    @Query("app_user_guid") appUserGuid: String?,
    @Query("loan_guid") loanGuid: String?
  ): Observable<CustomFormRequestsResponse>

  @POST("/api/v1/form_requests")
  fun createFormRequest(
    @Query("form_type") formType: String,
    @Query("loan_guid") loanGuid: String,
    @Query(value = "borrower_guids[]") borrowerGuids: Array<String>
  ): Completable

  // downloading file with streaming
  @GET
  @Streaming
  fun downloadFileWithProgress(
    @Url downloadUrl: String,
    @Header("sn-progress-identifier") downloadId: String
  ):Call<ResponseBody>

  @POST("/app_api/v2/device_snapshot")
  fun sendDeviceSnapshot(
    @Body snapshot: DeviceSnapshot
  ): Completable

  /**
   * device_type defaults to android, and the registered token comes back as a PushToken.
   */
  @POST("/app_api/v1/register_push_token")
  fun registerToken(
    @Query("device_token") token: String,
    @Query("device_type") deviceType: String = "android"
  ): Single<PushToken>

  /**
   * The Authorization header is passed in on this call, so it applies only to this request.
   */
  @GET("/app_api/v1/user")
  fun loginSSO(
    @Header("Authorization") authToken: String,
    @Query("device_id") deviceId: String,
    @Query("device_type") deviceType: String = "android"
  ): Observable<Session>

  @POST("/stats/collect")
  fun sendStats(
    @Body payload: StatsPayload
  ): Completable

  /** The loan's members by role, for the share flow's main screen. */
  @GET("/app_api/v1/loans/{loan_id}/members")
  fun getMembersAndContacts(
    @Path("loan_id") loanId: String
  ): Single<share.MembersResponse>
}
