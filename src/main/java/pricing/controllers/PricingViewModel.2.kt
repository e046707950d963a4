package pricing.controllers

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.badges.LoanForm
import app.ext.ResourceUtils as LoansRepository
import app.ext.hasValue
import app.ext.isEmptyValue
import app.ext.nullIfBlank
import app.ext.tryLaunch
import app.loan.LoanContact
import app.loan2.LoanId
import app.loan3.ErrorCode
import app.loan3.LockState
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.loans.client.R
import com.ralmetia.pricing.utils.OBUtils
import events.ContactId
import unnamed.GetComplianceQuestionsQuery
import graphql.LockRateMutation
import graphql.ProductSearchMutation
import graphql.SubmitComplianceQuestionsMutation
import io.reactivex.Single
import javax.inject.Inject
import com.apollographql.apollo.api.Input
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.rx2.await
import org.json.JSONObject
import pricing.controllers.PricingState.*
import quotes.AssignmentsProvider
import quotes.FeeDetails
import quotes.Quote
import quotes.QuoteResult
import quotes.RateDetails
import com.apollographql.apollo.coroutines.await

@Suppress("CheckResult")
class PricingViewModel(app: Application) : SNBaseViewModel(app) {

    init {
        // Injection runs in init so that obUtils is set before any public method can use it.
        GlobalApplication.appComponent().inject(this)
    }

    @Inject
    lateinit var obUtils: OBUtils

    private var eventsData = ContactId<PricingState>()
    var events: LiveData<PricingState> = eventsData
        private set

    private val _searchForm = MutableLiveData<LoanForm>()
    val searchForm: LiveData<LoanForm> = _searchForm

    private val _moreInfoForm = MutableLiveData<LoanForm>()
    val moreInfoForm: LiveData<LoanForm> = _moreInfoForm

    private val _complianceForm = MutableLiveData<LoanForm>()
    val complianceForm: LiveData<LoanForm> = _complianceForm


    private val quoteData = MutableLiveData<Quote>()
    val quote: LiveData<Quote> = quoteData

    private val _selectedRate = MutableLiveData<QuoteResult>()
    val selectedRate: LiveData<QuoteResult> = _selectedRate

    val selectedRateDetails: RateDetails?
        get() = selectedRate.value?.rateDetails()

    fun updateQuoteField(str: String) {
        val updatedQuote = quote.value?.updateField(str)
        quoteData.postValue(updatedQuote)
    }

    /** Get compliance questions
     * */
    fun fetchComplianceQuestions(loanId: Int?): Job {
        return tryLaunch(Dispatchers.IO, {
            val response = snServiceProvider.complianceClient().query(
                GetComplianceQuestionsQuery(complianceQuestionsId = Input.optional(loanId))
            ).await()

            val complianceQuestions = (response.data as GetComplianceQuestionsQuery.GetComplianceQuestionsData?)?.obComplianceQuestions.nullIfBlank()
            // A blank or missing questions payload is treated as no questions, and the state goes
            // back to Idle instead of showing a form.
            if (complianceQuestions != null) {
                eventsData.postValue(Loading)
                _complianceForm.postValue(LoanForm.fromJson(JSONObject(complianceQuestions)))
            } else {
                eventsData.postValue(Idle)
            }
        }, { ex -> postGenericOBError(ex) })
    }

    fun fetchProductQuote(quote: Quote, productId: String): Single<FeeDetails> {
        return obUtils.subscribeToProduct(
            quote = quote,
            productId = productId
        )
    }

    fun fetchRates(): Single<AssignmentsProvider> {
        // With no quote loaded, the caller gets a failing result carrying the generic request
        // error instead of a network call.
        val quote = quoteData.value ?: return Single.error(
            OBUtils.OBError(LoansRepository.getString(this, R.string.error_completing_request))
        )

        return obUtils.fetchQuote(quote)
    }

    fun selectRate(productIdx: Int, rateIdx: Int) {
        val selectedRate = quoteData.value?.selectRate(productIdx, rateIdx)

        // A null selection from the quote is reported with the default label and message.
        if (selectedRate != null) {
            _selectedRate.postValue(selectedRate)
        } else {
            postError(null, null)
        }
    }

    fun fetchSearchForm(modifiable: Boolean, loanId: LoanId?): Job {
        // Errors from loadForm are reported in the inner handler, and anything thrown escapes to
        // the outer handler, so a single failure may be reported twice.
        return tryLaunch(Dispatchers.Main, {
            _searchForm.setValue(
                obUtils.loadForm(
                    modifiable = modifiable,
                    loanId = loanId
                ).doOnError { ex -> postGenericOBError(ex) }.await()
            )
        }, { ex -> postGenericOBError(ex) })
    }

    /**
     * Lock selected rate
     * */
    fun lockRate(loanGuid: String) {
        // With no rate selected, nothing is sent and no event is raised.
        val selectedRate = _selectedRate.value ?: return

        tryLaunch(Dispatchers.IO, {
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

            (response.data as LockRateMutation.Data?)?.result()?.apply {
                if (success()) {
                    // Only a successful result reaches this branch. LOCKED needs an expiration
                    // date, PENDING raises Empty, and any other non-null status is reported as an
                    // error.
                    when (status()) {
                        LockState.LOCKED -> {
                            val rateLockExpiration = rateLockExpirationDate()

                            if (rateLockExpiration == null) {
                                postError(null, "No lock period received.")
                            } else {
                                // The expiration value is truncated to an Int before it reaches
                                // RateLockSuccess, so any fractional part is dropped.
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

    fun productSearch(
        loanGuid: String,
        isInclusive: Boolean = true,
        productFilter: String? = null,
        maxResults: Int? = null
    ): Job {
        return tryLaunch(Dispatchers.IO, {
            val response = snServiceProvider.pricingClient().mutate(
                ProductSearchMutation(
                    loanId = loanGuid,
                    isLiveSearch = Input.optional(isInclusive),
                    loanFilter = Input.optional(productFilter),
                    maxRates = Input.fromNullable(maxResults)
                )
            ).await()

            (response.data as ProductSearchMutation.Data?)?.result()?.apply {
                if (success()) {
                    data()?.run {
                        quoteData.postValue(Quote.fromJson(JSONObject(this)))
                        eventsData.postValue(Success)
                    }
                } else {
                    // The more-info form and the error message are handled independently, so a
                    // failed search can raise both MoreInfoRequired and a request error.
                    errorData()?.run {
                        _moreInfoForm.postValue(LoanForm.fromJson(JSONObject(this)))
                        // A null promptRegisterUser() counts as false, so only an explicit true
                        // asks for user registration.
                        eventsData.postValue(MoreInfoRequired(promptRegisterUser() == true))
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
        loanId: Int?
    ): Job {
        return tryLaunch(Dispatchers.IO, {
            val response = (snServiceProvider.complianceClient().mutate(
                SubmitComplianceQuestionsMutation(
                    complianceQuestionAnswers = answers,
                    loanId = loanGuid,
                    complianceQuestionsId = Input.optional(loanId)
                )
            ).await())
            val isSuccess = response.data?.result()?.success()

            // Both checks run in turn, so the result of hasValue and isEmptyValue decides whether
            // Cancelled, ComplianceError, both or neither are raised.
            if (isSuccess.hasValue()) {
                eventsData.postValue(Cancelled)
            }

            if (isSuccess.isEmptyValue()) {
                response.data?.result()?.errorContent()?.apply {
                    // When the error has no content, ComplianceError is raised with null label and
                    // message.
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

        return tryLaunch(Dispatchers.Main, {
            // As in fetchSearchForm, a failure can reach postGenericOBError through both handlers.
            obUtils.getQuote(form).doOnError { throwable ->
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
    private fun postRequestError(r: LoanContact) {
        // Each known error code maps to its own state, and any other code falls back to
        // UnknownError with the server's label and message.
        when(r.type) {
            ErrorCode.INVALID_PRODUCT_ERROR -> {
                eventsData.postValue(InvalidProductRateLockError(r.label, r.message))
            }
            ErrorCode.EXPIRED_SEARCH_ERROR -> {
                eventsData.postValue(ExpiredSearchRateLockError(r.label, r.message))
            }
            ErrorCode.COMPLIANCE_QUESTION_ANSWER_ERROR -> {
                eventsData.postValue(ComplianceError(r.label, r.message))
            }
            else -> {
                postError(r.label, r.message)
            }
        }
    }

    /**
     * A null label or message is replaced with a default string resource, so UnknownError always
     * carries text.
     */
    private fun postError(label: String?, message: String?) {
        eventsData.postValue(UnknownError(
            label ?: LoansRepository.getString(this, R.string.err),
            message ?: LoansRepository.getString(this, R.string.error_completing_request)
        ))
    }

    /**
     * The throwable's message may be null, and in that case the default error text is shown.
     */
    private fun postGenericOBError(t: Throwable) {
        postError(null, t.message)
    }
}
