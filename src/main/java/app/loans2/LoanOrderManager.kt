/*
 * Drives a loan's verification order through GraphQL calls made with Rx2Apollo, turning responses
 * into a LoanForm, LoanDetails, a Voa report or a Boolean. Several calls first find the order guid
 * from the loan or loan app in a RefreshPair. Whenever a pair carries a loan id, that id wins over
 * the loan app id. The order mutations ignore their result and then reload the pair's loan and
 * loan app through the two repositories, so cached copies follow the server. Most chains subscribe
 * on the io scheduler and deliver on the Android main thread.
 */
package app.loans2

import api.ApiClientManager
import app.badges.LoanForm
import app.ext.applyIoSchedule
import app.ext.isTrue
import app.ext.parseDate
import app.loan2.AbstractLoan
import app.loan2.LoanApp
import app.loan2.LoanDetails
import app.loan2.LoanId
import app.loan2.RefreshPair
import app.loan2.Voa
import app.loan2.VoaAccount
import app.loan3.LoanSourceType
import app.loans.LoanAppsRepository
import app.loans.LoanRepository
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.rx2.Rx2Apollo
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.ActivityFeedVOAQuery
import unnamed.ConfirmVoaReportMutation
import unnamed.FetchLoanFormQuery
import unnamed.FetchVerificationOrderGuidQuery
import unnamed.LinkAccountsMutation
import unnamed.RefreshVoaMutation
import unnamed.SubmitVOAReportMutation
import unnamed.VoaLinkStatusMutation
import unnamed.VoaResendEmailMutation
import org.json.JSONObject

class LoanOrderManager(
    private val snServiceProvider: ApiClientManager,
    private val loansRepository: LoanRepository,
    private val loanAppsRepository: LoanAppsRepository
) {

    companion object {
        /**
         * Sent as the entity id to FetchLoanFormQuery when the pair has neither id, in which case
         * the source type is UNKNOWN__.
         */
        private const val EMPTY_GUID = ""
    }

    /**
     * A pair with loan id L and loan app id A sends L with LOAN; only A gives USER_LOAN_APP.
     * firstOrError fails the Single with NoSuchElementException if the query emits nothing.
     */
    fun fetchLoanAppSummary(pair: RefreshPair): Single<LoanForm> {
        val loanSourceType = when {
            pair.loanId != null -> LoanSourceType.LOAN
            pair.loanAppId != null -> LoanSourceType.USER_LOAN_APP
            else -> LoanSourceType.UNKNOWN__
        }
        val entityId = pair.loanId?.id ?: pair.loanAppId?.id ?: EMPTY_GUID
        return Rx2Apollo.from(snServiceProvider.graphQlClient.query(FetchLoanFormQuery(entityId, loanSourceType)))
            .firstOrError()
            .map(::extractLoanApp)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A missing data or loanForm gives an empty LoanForm(); null form or values text is parsed as
     * "{}". Malformed JSON throws JSONException, which fails the Single. A null name removes the
     * "name" key rather than storing it.
     */
    private fun extractLoanApp(response: Response<FetchLoanFormQuery.Data>): LoanForm {
        // The query gives the form's structure and its values as JSON text.
        val toLoanForm = response.data?.loanForm?.let { form ->
            LoanForm.fromJson(
                JSONObject(form.form ?: "{}")
                    .put("name", form.name)
                    .put("values", JSONObject(form.values ?: "{}"))
            )
        }
        return toLoanForm ?: LoanForm()
    }

    /**
     * Accounts are sent by id. The refresh starts only after the mutation completes, so a failed
     * mutation skips it; a null refresh completes at once.
     */
    fun linkAccounts(orderGuid: String, refresh: RefreshPair?, selectedAccounts: List<VoaAccount>): Completable =
        Rx2Apollo.from(
            snServiceProvider.graphQlClient.mutate(
                LinkAccountsMutation(orderGuid, selectedAccounts.map { it.id }))
        )
            .ignoreElements()
            .andThen(refresh?.let(::buildLinkCompletable) ?: Completable.complete())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Same shape as linkAccounts: ConfirmVoaReportMutation, then the optional reload.
     */
    fun submitOrder(orderGuid: String, refresh: RefreshPair?): Completable =
        Rx2Apollo.from(snServiceProvider.graphQlClient.mutate(ConfirmVoaReportMutation(orderGuid)))
            .ignoreElements()
            .andThen(refresh?.let(::buildLinkCompletable) ?: Completable.complete())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Same shape again, running SubmitVOAReportMutation before the optional reload.
     */
    fun cancelOrder(orderGuid: String, refresh: RefreshPair?): Completable =
        Rx2Apollo.from(snServiceProvider.graphQlClient.mutate(SubmitVOAReportMutation(orderGuid)))
            .ignoreElements()
            .andThen(refresh?.let(::buildLinkCompletable) ?: Completable.complete())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * The loan id branch is checked first, so a pair carrying both ids only loads the loan (fresh
     * from the server); a loan app id loads the loan app.
     */
    fun fetchLoanDetails(pair: RefreshPair): Maybe<LoanDetails> =
        when {
            pair.loanId != null -> {
                // The true argument is what makes this a server load rather than a cached one, as
                // the comment above says.
                loansRepository.loadLoan<AbstractLoan>(pair.loanId, true)
                    .map(::extractLoanDetails)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }
            pair.loanAppId != null -> {
                loanAppsRepository.getLoanApp(pair.loanAppId, true)
                    .map(::extractLoanAppDetails)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }
            else -> {
                // Created without scheduler operators, so the error reaches the subscriber on its
                // own thread.
                Maybe.error(Throwable("App user id or loan guid not found"))
            }
        }

    /** The loaded loan or loan app as the details holder. */
    private fun extractLoanDetails(loan: AbstractLoan): LoanDetails = LoanDetails(loan = loan)

    private fun extractLoanAppDetails(loanApp: LoanApp): LoanDetails = LoanDetails(loan = loanApp)

    /**
     * A null account list is passed through Input.optional as null, so the mutation still runs.
     */
    fun updateLinkedAccounts(orderGuid: String, refresh: RefreshPair?, accounts: List<VoaAccount>?): Completable =
        Rx2Apollo.from(snServiceProvider.graphQlClient.mutate(
                RefreshVoaMutation(orderGuid, Input.optional(accounts?.map { it.id })))
        )
            .ignoreElements()
            .andThen(refresh?.let(::buildLinkCompletable) ?: Completable.complete())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * If the mutation emits nothing the Maybe is empty rather than false.
     */
    fun isAccountLinked(orderGuid: String, accountId: String?): Maybe<Boolean> =
        Rx2Apollo.from(snServiceProvider.graphQlClient.mutate(VoaLinkStatusMutation(orderGuid, Input.optional(accountId))))
            .firstElement()
            .map(::extractSuccessFlag)
            .applyIoSchedule()
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Errors from resolving the guid, such as missing ids or no order, end the chain before the
     * mutation runs.
     */
    fun isLoanOrderLinked(pair: RefreshPair): Maybe<Boolean> =
        resolveOrderGuid(pair)
            .flatMap(::queryLinkStatus)

    private fun extractSuccessFlag(response: Response<VoaLinkStatusMutation.Data>): Boolean {
        // A null at any step, from data down to success, gives false.
        return response.data?.voaLinkStatus?.success ?: false
    }

    /**
     * The VOA report of the loan's (or loan app's) verification order: its accounts, type and
     * state, as the VOA viewer shows it. Empty when the order has no report.
     */
    fun fetchVoa(refresh: RefreshPair): Maybe<Voa> =
        resolveOrderGuid(refresh)
            .flatMap { guid ->
                Rx2Apollo.from(snServiceProvider.graphQlClient.query(ActivityFeedVOAQuery(guid = guid)))
                    .firstElement()
                    .flatMap { response ->
                        val report = response.data?.order?.detail?.voa
                        // A missing report gives an empty Maybe, not an error. The guid used for
                        // the query fills in a null report guid, a null account list stays null,
                        // and canSubmit is the inverse of isReviewRequired.
                        if (report == null) Maybe.empty() else Maybe.just(Voa(
                            accounts = report.accountsWrapper?.accountList?.map { VoaAccount.PARSER.converter(it) },
                            orderGuid = report.orderGuid ?: guid,
                            orderDate = response.data?.order?.created_at.parseDate(),
                            voaType = report.voaType,
                            canSubmit = !report.isReviewRequired,
                            isComplete = report.isReady
                        ))
                    }
                    .applyIoSchedule()
            }
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * The first two query flags are (true, false) for a loan and (false, true) for a loan app,
     * matching which extractor reads the response.
     */
    private fun resolveOrderGuid(refresh: RefreshPair): Maybe<String> =
        when {
            refresh.loanId != null -> {
                Rx2Apollo.from(snServiceProvider.graphQlClient.query(FetchVerificationOrderGuidQuery(true, false, refresh.loanId.id)))
                    .firstElement()
                    .map(::extractOrderGuidFromLoan)
                    .applyIoSchedule()
                    .observeOn(AndroidSchedulers.mainThread())
            }
            refresh.loanAppId != null -> {
                Rx2Apollo.from(snServiceProvider.graphQlClient.query(FetchVerificationOrderGuidQuery(false, true, refresh.loanAppId.id)))
                    .firstElement()
                    .map(::extractOrderGuidFromLoanApp)
                    .applyIoSchedule()
                    .observeOn(AndroidSchedulers.mainThread())
            }
            else -> {
                // Fails the Maybe with this exception when the pair has neither id, so callers
                // like fetchVoa and isLoanOrderLinked never reach their queries.
                Maybe.error(Exception("Loan/Loan App ID not being passed"))
            }
        }

    /**
     * Adds no scheduler operators of its own; it runs inside the flatMap of isLoanOrderLinked.
     */
    private fun queryLinkStatus(guid: String): Maybe<Boolean> =
        Rx2Apollo.from(snServiceProvider.graphQlClient.mutate(VoaResendEmailMutation(guid)))
            .firstElement()
            .map(::extractLinkStatus)

    private fun extractLinkStatus(response: Response<VoaResendEmailMutation.Data>): Boolean {
        return response.data?.voaResendEmail?.success.isTrue()
    }

    /**
     * Only the first verification order counts: orders [g1, g2] give g1. A null or empty list
     * throws, which map turns into onError.
     */
    private fun extractOrderGuidFromLoan(response: Response<FetchVerificationOrderGuidQuery.Data>): String {
        val guid = response.data?.loan?.verification_orders?.firstOrNull()?.guid
        guid ?: throw Exception("Error finding order on loan")
        return guid
    }

    /**
     * Same rule as for a loan, read from user_loan_app instead.
     */
    private fun extractOrderGuidFromLoanApp(response: Response<FetchVerificationOrderGuidQuery.Data>): String {
        val guid = response.data?.user_loan_app?.verification_orders?.firstOrNull()?.guid
        guid ?: throw Exception("Error finding order on loan")
        return guid
    }

    /**
     * mergeDelayError subscribes to both reloads at once and waits for both. One failing does not
     * cancel the other, and its error is reported once both end.
     */
    private fun buildLinkCompletable(refresh: RefreshPair): Completable =
        Completable.mergeDelayError(listOf(syncLoan(refresh.loanId), saveLoanAppIfPresent(refresh.loanAppId)))

    /**
     * Loads the loan fresh from the server and drops the result; an empty load simply completes.
     */
    private fun syncLoan(loan: LoanId?): Completable =
        loan?.let { validId ->
            loansRepository.loadLoan<AbstractLoan>(validId, true)
                .flatMapCompletable(::ignoreLoanResult)
        } ?: Completable.complete()

    /**
     * Loads the loan app fresh and drops the result, so only the repository's side effect remains.
     */
    private fun saveLoanAppIfPresent(loanAppId: LoanId?): Completable =
        loanAppId?.let { validId ->
            loanAppsRepository.getLoanApp(validId, true)
                .flatMapCompletable(::toCompletable)
        } ?: Completable.complete()

}

/**
 * Maps any loaded loan app to an immediate completion, dropping the value.
 */
private fun toCompletable(loanApp: LoanApp) =
    Completable.complete()
/**
 * Maps any loaded loan to an immediate completion, dropping the value.
 */
private fun ignoreLoanResult(loan: AbstractLoan) =
    Completable.complete()
