/*
 * Drives the pricing and rate lock flow of a loan through GraphQL calls and exposes every outcome
 * as LiveData. It runs two parallel tracks. The first (formData, products, selection, result) is
 * fed by getPricingForm, selectProduct and the LoanForm-based productSearch. The second
 * (searchForm, moreInfoForm, complianceForm, quote, selectedRate, events) is fed by the loan-guid
 * product search, the compliance calls and lockRate. lockRate uses the rate chosen by selectRate
 * on a loaded quote and does nothing without one. Work runs through tryLaunch on Main or IO.
 * Errors end up as one-shot events: GenericPricingError on result, or OBUnknownError or a typed
 * error on events.
 */
package pricing.controllers

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.core.data.StringPreference
import com.ralmetia.loans.client.R
import app.badges.LoanForm
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import livedata.SingleLiveEvent
import org.json.JSONObject
import pricing.Quote
import pricing.QuoteResult
import prefs.PrefsStore
import unnamed.GetPricingFormQuery
import unnamed.ProductSearchQuery
import app.ext.LiveDataUtils
import app.ext.ResourceUtils
import app.ext.tryLaunch
import app.ext.hasValue
import app.ext.isEmptyValue
import app.ext.nullIfBlank
import app.loan.LoanContact
import app.loan2.LoanId
import app.loan3.ErrorCode
import app.loan3.LockState
import com.ralmetia.pricing.utils.OBUtils
import unnamed.GetComplianceQuestionsQuery
import graphql.LockRateMutation
import graphql.ProductSearchMutation
import graphql.SubmitComplianceQuestionsMutation
import io.reactivex.Single
import kotlinx.coroutines.rx2.await
import pricing.controllers.PricingState.*
import pricing.FeeDetails
import pricing.IneligibleProducts
import pricing.RateDetails
import app.badges.LoanForm.Companion.mapMortech
import app.badges.LoanForm.Companion.mapSupreme

@Suppress("CheckResult")
class PricingViewModel(app: Application) : SNBaseViewModel(app) {
    @Inject
    lateinit var prefs: PrefsStore

    private val mutableFormState = MutableLiveData<LoanForm>()
    val formData: LiveData<LoanForm> = mutableFormState

    private val mutableProductsState = MutableLiveData<Quote>()
    val products: LiveData<Quote> = mutableProductsState

    private val mutableSelectionState = MutableLiveData<QuoteResult>()
    /**
     * Recomputed on each read from the current selection; null until selectProduct has stored one.
     */
    val selectedItem get() = mutableSelectionState.value?.rateDetails()
    val selection: LiveData<QuoteResult> = mutableSelectionState

    /**
     * A single-delivery event holder, so a pricing outcome is meant to be handled once rather than
     * treated as lasting state.
     */
    private val mutableResultEvent = SingleLiveEvent<PricingState>()
    val result: LiveData<PricingState> = mutableResultEvent

    /**
     * Fills prefs and obUtils; both are lateinit, so this must run before any method uses them,
     * which construction ensures.
     */
    init {
        GlobalApplication.appComponent().inject(this)
    }

    /**
     * Main is used, so the form can be set with value directly; any thrown exception goes to
     * handlePricingError.
     */
    fun getPricingForm(
        orgGuid: String? = null, loanGuid: String? = null, loanAppGuid: String? = null
    ) = tryLaunch(context = Dispatchers.Main, block = {
        val response = snServiceProvider.apollo.query(
            GetPricingFormQuery(
                Input.optional(orgGuid), Input.optional(loanGuid), Input.optional(loanAppGuid)
            )
        ).await()
        val formValue = response.data?.pricing?.form?.definition?.let {
            // The definition arrives untyped; anything that is not a string counts as a missing
            // form and ends in the default error.
            if (it is String) {
                LoanForm.fromJson(JSONObject(it))
            } else {
                null
            }
        }
        if (formValue != null) {
            mutableFormState.value = formValue
        } else {
            showDefaultError()
        }
    },
        onError = ::handlePricingError
    )

    /**
     * With no products loaded the lookup is null, which shows the default error and leaves the
     * previous selection in place.
     */
    fun selectProduct(index: Int, option: Int) {
        val value = mutableProductsState.value?.select(index, option)
        if (value != null)
            mutableSelectionState.value = value
        else
            showDefaultError()
    }

    fun productSearch(customForm: LoanForm): Job {
        // Read once, outside the coroutine, so the search uses the vendor preference as it is at
        // call time; both mapping functions receive it.
        val vendor = prefs.getString(StringPreference.PRICING_VENDOR)
        return tryLaunch(context = Dispatchers.Main, block = {
            val response = snServiceProvider.apolloSearch.query(
                ProductSearchQuery(
                    mortechSearchParams = Input.optional(customForm.mapMortech(vendor)),
                    supremeSearchParams = Input.optional(customForm.mapSupreme(vendor))
                )
            ).await()
            val products =
                (response.data?.pricing?.products?.productsJson as? String)?.let { Quote.fromJson(JSONObject(it)) }
            if (products != null) {
                mutableProductsState.value = products
                mutableResultEvent.value = PricingState.Success
            } else {
                showDefaultError()
            }
            // show errors
            response.errors?.forEach {
                showError(it.message)
                return@tryLaunch // stop on the first error
            }
        },
            onError = ::handlePricingError
        )
    }

    /**
     * Uses the exception's message when it has one, otherwise the default text.
     */
    private fun handlePricingError(error: Throwable) = error.message?.let {
        showError(it)
    } ?: showDefaultError()

    private fun showDefaultError() = showErrorResource(R.string.error_completing_request)

    /**
     * Errors are posted through LiveDataUtils.postEvent, while Success in productSearch is set directly
     * on the event.
     */
    private fun showErrorResource(@StringRes resId: Int) {
        LiveDataUtils.postEvent(
            mutableEvent = mutableResultEvent,
            value = (PricingState.GenericPricingError(ResourceUtils.getString(this, resId)))
        )
    }

    private fun showError(message: String) {
        LiveDataUtils.postEvent(mutableEvent = mutableResultEvent,
            value = (PricingState.GenericPricingError(message))
        )
    }

    @Inject
    lateinit var obUtils: OBUtils

    /**
     * Every write to this holder, including those from Main blocks, goes through postValue, so
     * values reach observers on a later main-thread pass.
     */
    private var eventsData = SingleLiveEvent<PricingState>()
    var events: LiveData<PricingState> = eventsData
        private set

    private val _searchForm = MutableLiveData<LoanForm>()
    val searchForm: LiveData<LoanForm> = _searchForm

    private val _moreInfoForm = MutableLiveData<LoanForm>()
    val moreInfoForm: LiveData<LoanForm> = _moreInfoForm

    private val _complianceForm = MutableLiveData<LoanForm>()
    val complianceForm: LiveData<LoanForm> = _complianceForm


    /**
     * Written by the loan-guid product search, submitQuoteForm and updateQuoteField; selectRate
     * and fetchIneligibleProducts read it.
     */
    private val quoteData = MutableLiveData<Quote>()
    val quote: LiveData<Quote> = quoteData

    private val _selectedRate = MutableLiveData<QuoteResult>()
    val selectedRate: LiveData<QuoteResult> = _selectedRate

    val selectedRateDetails: RateDetails?
        get() = selectedRate.value?.rateDetails()

    /**
     * Because postValue is used, reading quote right after this call still returns the old quote;
     * with no quote loaded, null is posted.
     */
    fun updateQuoteField(str: String) {
        val updatedQuote = quote.value?.updateField(str)
        quoteData.postValue(updatedQuote)
    }

    /** Get compliance questions
     * */
    fun fetchComplianceQuestions(businessChannel: Int?): Job {
        // Loading is posted before the form, and both use postValue, so an observer of events can
        // see Loading before complianceForm changes.
        return tryLaunch(Dispatchers.IO, {
            val response = snServiceProvider.complianceClient().query(
                GetComplianceQuestionsQuery(businessChannel = Input.optional(businessChannel))
            ).await()

            val complianceQuestions = response.data?.obComplianceQuestions.nullIfBlank()
            if (complianceQuestions != null) {
                eventsData.postValue(Loading)
                _complianceForm.postValue(LoanForm.fromJson(JSONObject(complianceQuestions)))
            } else {
                eventsData.postValue(Idle)
            }
        }, { ex -> postGenericOBError(ex) })
    }

    /** The pricing progress shown by the pending screen, advancing until resetProgress. */
    fun progressLiveData(): LiveData<Float> = doFakeProgress()

    /**
     * Looks up the compliance questions of the business channel before a rate lock: Loading (the
     * questions form follows in complianceForm) when there are some, Idle when there are none.
     */
    fun checkCompliance(businessChannel: Int?): Job = fetchComplianceQuestions(businessChannel)

    /**
     * The first product search on the loan, the one the pending screen waits for; the business
     * channel is used later, by checkCompliance.
     */
    fun startRateLock(loanGuid: String, businessChannel: Int? = null): Job = productSearch(loanGuid)

    /**
     * Searches the loan's products again with the fields the search asked for (the form's output
     * JSON) as the loan filter.
     */
    fun submitRateLockForm(loanGuid: String, isInclusive: Boolean, formJson: String, businessChannel: Int?): Job =
        productSearch(loanGuid, isInclusive, formJson)

    /**
     * Delegates to obUtils; the quote comes from the caller, not from quoteData.
     */
    fun fetchFeeDetails(quote: Quote, productId: String): Single<FeeDetails> {
        return obUtils.fetchFeeDetails(
            quote = quote,
            productId = productId
        )
    }

    /**
     * Without a loaded quote this fails at once with an OBError carrying the default message, and
     * no request is made.
     */
    fun fetchIneligibleProducts(): Single<IneligibleProducts> {
        val quote = quoteData.value ?: return Single.error(
            OBUtils.OBError(ResourceUtils.getString(this, R.string.error_completing_request))
        )

        return obUtils.fetchIneligibleProducts(quote)
    }

    /**
     * If no quote is loaded, an OBUnknownError carrying both default texts is posted instead.
     */
    fun selectRate(productIdx: Int, rateIdx: Int) {
        val selectedRate = quoteData.value?.selectRate(productIdx, rateIdx)

        if (selectedRate != null) {
            _selectedRate.postValue(selectedRate)
        } else {
            postError(null, null)
        }
    }

    fun fetchSearchForm(modifiable: Boolean, loanId: LoanId?): Job {
        // Runs on Main, so setValue is allowed; forceRefresh follows modifiable.
        return tryLaunch(Dispatchers.Main, {
            _searchForm.setValue(
                obUtils.loadForm(
                    forceRefresh = modifiable,
                    tempLoanId = loanId
                ).doOnError { ex -> postGenericOBError(ex) }.await()
            )
        }, { ex -> postGenericOBError(ex) })
    }

    /**
     * Lock selected rate
     * */
    fun lockRate(loanGuid: String) {
        // Returns without posting any event when no rate has been selected.
        val selectedRate = _selectedRate.value ?: return

        tryLaunch(Dispatchers.IO, {
            // The quote id, rate id and the three numeric rate fields all come from the stored
            // selection; the loan guid is the only value taken from the caller.
            val response = snServiceProvider.pricingClient().mutate(
                LockRateMutation(
                    quoteId = selectedRate.quote().id(),
                    rateId = selectedRate.rate().id(),
                    loanId = loanGuid,
                    rate = selectedRate.rate().value("rate").toDouble(),
                    price = selectedRate.rate().value("price").toDouble(),
                    lockPeriod = selectedRate.rate().value("lock_period").toInt(),
                    isUserInitInside = Input.optional(false)
                )
            ).await()

            response.data?.result()?.apply {
                if (success()) {
                    // After success, LOCKED needs an expiration to report RateLockSuccess, PENDING
                    // posts Empty, and any other non-null status becomes an error.
                    when (status()) {
                        LockState.LOCKED -> {
                            val rateLockExpiration = rateLockExpirationDate()

                            if (rateLockExpiration == null) {
                                postError(null, "No lock period received.")
                            } else {
                                eventsData.postValue(RateLockSuccess(rateLockExpiration.toInt()))
                            }
                        }
                        LockState.PENDING -> {
                            eventsData.postValue(Empty)
                        }
                        // A missing status is ignored
                        null -> {}
                        else -> {
                            postError(null, "No lock status received.")
                        }
                    }
                } else {
                    // A failed lock without an error message posts nothing from this branch.
                    errorContent()?.errorCategory()?.errorMessage()?.apply {
                        postRequestError(this)
                    }
                }
            }

            // Handle generic errors
            response.errors?.firstOrNull()?.apply {
                postError(null, message)
            }
        }, { ex -> postGenericOBError(ex) })
    }

    /**
     * Overloads the LoanForm-based productSearch above; this one writes to quote and events
     * instead of products and result.
     */
    fun productSearch(
        loanGuid: String,
        isInclusive: Boolean = true,
        productFilter: String? = null,
        maxResults: Int? = null
    ): Job {
        // Runs on IO, which is why every state change here uses postValue.
        return tryLaunch(Dispatchers.IO, {
            val response = snServiceProvider.pricingClient().mutate(
                ProductSearchMutation(
                    loanId = loanGuid,
                    isLiveSearch = Input.optional(isInclusive),
                    loanFilter = Input.optional(productFilter),
                    maxRates = Input.fromNullable(maxResults)
                )
            ).await()

            response.data?.result()?.apply {
                if (success()) {
                    // A successful result without data posts nothing at all.
                    data()?.run {
                        quoteData.postValue(Quote.fromJson(JSONObject(this)))
                        eventsData.postValue(Success)
                    }
                } else {
                    // The more-info form and the error message are handled independently, so a
                    // failed search can raise both RequiresMoreInfo and a request error.
                    errorData()?.run {
                        _moreInfoForm.postValue(LoanForm.fromJson(JSONObject(this)))
                        // Only an explicit true from promptRegisterUser sets the flag; null counts
                        // as false.
                        eventsData.postValue(RequiresMoreInfo(promptRegisterUser() == true))
                    }
                    errorContent()?.errorCategory()?.errorMessage()?.apply {
                        postRequestError(this)
                    }
                }
            }

            // Handle generic errors
            response.errors?.firstOrNull()?.apply {
                postError(null, message)
            }
        }, { ex -> postGenericOBError(ex) })
    }

    fun submitComplianceQuestions(
        answers: String,
        loanGuid: String,
        businessChannel: Int?
    ): Job {
        return tryLaunch(Dispatchers.IO, {
            val response = (snServiceProvider.complianceClient().mutate(
                SubmitComplianceQuestionsMutation(
                    complianceQuestionAnswers = answers,
                    loanId = loanGuid,
                    complianceQuestionsId = Input.optional(businessChannel)
                )
            ).await())
            // success is read as a nullable value. The two checks below are separate ifs, so the
            // extension functions alone decide whether one event, both, or neither is posted.
            val isSuccess = response.data?.result()?.success()

            if (isSuccess.hasValue()) {
                eventsData.postValue(Cancelled)
            }

            if (isSuccess.isEmptyValue()) {
                response.data?.result()?.errorContent()?.apply {
                    // When errorContent is absent, a ComplianceError with both fields null is
                    // posted instead.
                    eventsData.postValue(ComplianceError(errorCategory().errorMessage().label, errorCategory().errorMessage().message))
                } ?: eventsData.postValue(ComplianceError(null, null))
            }
        }, { ex -> postGenericOBError(ex) })
    }

    /**
     * Submits the form for generating quote
     * */
    fun submitQuoteForm(form: LoanForm): Job {
        // Store local copy
        _searchForm.setValue(form)

        // quoteData uses setValue because this runs on Main, but Success still goes through
        // postValue like every other write to events.
        return tryLaunch(Dispatchers.Main, {
            obUtils.submitForm(form).doOnError { throwable ->
                postGenericOBError(throwable)
            }.await().apply {
                quoteData.setValue(this)
                eventsData.postValue(Success)
            }

        }, { ex -> postGenericOBError(ex) })
    }

    /**
     * Handles API error response
     * */
    private fun postRequestError(error: LoanContact) {
        // Each known error code maps to its own state, and any other code falls back to
        // OBUnknownError with the server's label and message.
        when(error.type) {
            ErrorCode.INVALID_PRODUCT_ERROR -> {
                eventsData.postValue(InvalidProductRateLockError(error.label, error.message))
            }
            ErrorCode.EXPIRED_SEARCH_ERROR -> {
                eventsData.postValue(ExpiredSearchRateLockError(error.label, error.message))
            }
            ErrorCode.COMPLIANCE_QUESTION_ANSWER_ERROR -> {
                eventsData.postValue(ComplianceError(error.label, error.message))
            }
            else -> {
                postError(error.label, error.message)
            }
        }
    }

    /**
     * A null label or message is replaced with a default string resource, so OBUnknownError always
     * carries text.
     */
    private fun postError(label: String?, message: String?) {
        eventsData.postValue(OBUnknownError(
            label ?: ResourceUtils.getString(this, R.string.err),
            message ?: ResourceUtils.getString(this, R.string.error_completing_request)
        ))
    }

    /**
     * Only the throwable's message is kept; a null message becomes the default text in postError.
     */
    private fun postGenericOBError(t: Throwable) {
        postError(null, t.message)
    }
}
