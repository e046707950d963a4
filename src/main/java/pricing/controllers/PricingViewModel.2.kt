package pricing.controllers

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.g0_2
import app.badges.LoanForm
import app.ext.LoansRepository
import app.ext.hasValue
import app.ext.isEmptyValue
import app.ext.nullIfBlank
import app.ext.tryLaunch
import app.loan.LoanContact
import app.loan2.LoanId
import app.loan3.ErrorCode
import app.loan3.LockState
import bl.b
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.loans.client.R
import com.ralmetia.pricing.utils.OBUtils
import events.ContactId
import unnamed.GetComplianceQuestionsQuery
import graphql.LockRateMutation
import graphql.ProductSearchMutation
import graphql.SubmitComplianceQuestionsMutation
import io.reactivex.a0_2
import javax.inject.Inject
import k6.j_2
import kotlin.collections.f0
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.json.JSONObject
import pricing.controllers.PricingState.*
import quotes.AssignmentsProvider
import quotes.FeeDetails
import quotes.Quote
import quotes.QuoteResult
import quotes.RateDetails
import r6.a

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

    private val _searchForm = g0_2<LoanForm>()
    val searchForm: LiveData<LoanForm> = _searchForm

    private val _moreInfoForm = g0_2<LoanForm>()
    val moreInfoForm: LiveData<LoanForm> = _moreInfoForm

    private val _complianceForm = g0_2<LoanForm>()
    val complianceForm: LiveData<LoanForm> = _complianceForm


    private val quoteData = g0_2<Quote>()
    val quote: LiveData<Quote> = quoteData

    private val _selectedRate = g0_2<QuoteResult>()
    val selectedRate: LiveData<QuoteResult> = _selectedRate

    val selectedRateDetails: RateDetails?
        get() = selectedRate.e()?.rateDetails()

    fun updateQuoteField(str: String) {
        val updatedQuote = quote.e()?.updateField(str)
        quoteData.l(updatedQuote)
    }

    /** Get compliance questions
     * */
    fun fetchComplianceQuestions(loanId: Int?): Job {
        return tryLaunch(Dispatchers.b(), {
            val response = snServiceProvider.complianceClient().d(
                GetComplianceQuestionsQuery(complianceQuestionsId = j_2.c(loanId))
            ).a()

            val complianceQuestions = (response.b() as GetComplianceQuestionsQuery.GetComplianceQuestionsData?)?.obComplianceQuestions.nullIfBlank()
            // A blank or missing questions payload is treated as no questions, and the state goes
            // back to Idle instead of showing a form.
            if (complianceQuestions != null) {
                eventsData.l(Loading)
                _complianceForm.l(LoanForm.fromJson(JSONObject(complianceQuestions)))
            } else {
                eventsData.l(Idle)
            }
        }, { ex -> postGenericOBError(ex) })
    }

    fun fetchProductQuote(quote: Quote, productId: String): a0_2<FeeDetails> {
        return obUtils.subscribeToProduct(
            quote = quote,
            productId = productId
        )
    }

    fun fetchRates(): a0_2<AssignmentsProvider> {
        // With no quote loaded, the caller gets a failing result carrying the generic request
        // error instead of a network call.
        val quote = quoteData.e() ?: return a0_2.g(
            OBUtils.OBError(LoansRepository.getString(this, R.string.error_completing_request))
        )

        return obUtils.fetchQuote(quote)
    }

    fun selectRate(productIdx: Int, rateIdx: Int) {
        val selectedRate = quoteData.e()?.selectRate(productIdx, rateIdx)

        // A null selection from the quote is reported with the default label and message.
        if (selectedRate != null) {
            _selectedRate.l(selectedRate)
        } else {
            postError(null, null)
        }
    }

    fun fetchSearchForm(modifiable: Boolean, loanId: LoanId?): Job {
        // Errors from loadForm are reported in the inner handler, and anything thrown escapes to
        // the outer handler, so a single failure may be reported twice.
        return tryLaunch(Dispatchers.c(), {
            _searchForm.o(
                obUtils.loadForm(
                    modifiable = modifiable,
                    loanId = loanId
                ).e { ex -> postGenericOBError(ex) }.b()
            )
        }, { ex -> postGenericOBError(ex) })
    }

    /**
     * Lock selected rate
     * */
    fun lockRate(loanGuid: String) {
        // With no rate selected, nothing is sent and no event is raised.
        val selectedRate = _selectedRate.e() ?: return

        tryLaunch(Dispatchers.b(), {
            val response = snServiceProvider.pricingClient().b(
                LockRateMutation(
                    quoteId = selectedRate.quote().id(),
                    rateId = selectedRate.rate().id(),
                    loanId = loanGuid,
                    rate = selectedRate.rate().value("rate").toDouble(),
                    price = selectedRate.rate().value("price").toDouble(),
                    lockPeriod = selectedRate.rate().value("lock_period").toInt(),
                    isUserInitInside = j_2.c(false)
                )
            ).a()

            (response.b() as LockRateMutation.Data?)?.result()?.apply {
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
                                eventsData.l(RateLockSuccess(rateLockExpiration.toInt()))
                            }
                        }
                        LockState.PENDING -> {
                            eventsData.l(Empty)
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
            response.c()?.f0()?.apply {
                postError(null, a())
            }
        }, { ex -> postGenericOBError(ex) })
    }

    fun productSearch(
        loanGuid: String,
        isInclusive: Boolean = true,
        productFilter: String? = null,
        maxResults: Int? = null
    ): Job {
        return tryLaunch(Dispatchers.b(), {
            val response = snServiceProvider.pricingClient().b(
                ProductSearchMutation(
                    loanId = loanGuid,
                    isLiveSearch = j_2.c(isInclusive),
                    loanFilter = j_2.c(productFilter),
                    maxRates = j_2.b(maxResults)
                )
            ).a()

            (response.b() as ProductSearchMutation.Data?)?.result()?.apply {
                if (success()) {
                    data()?.run {
                        quoteData.l(Quote.fromJson(JSONObject(this)))
                        eventsData.l(Success)
                    }
                } else {
                    // The more-info form and the error message are handled independently, so a
                    // failed search can raise both MoreInfoRequired and a request error.
                    errorData()?.run {
                        _moreInfoForm.l(LoanForm.fromJson(JSONObject(this)))
                        // A null promptRegisterUser() counts as false, so only an explicit true
                        // asks for user registration.
                        eventsData.l(MoreInfoRequired(promptRegisterUser() == true))
                    }
                    errorContent()?.errorCategory()?.errorMessage()?.apply {
                        postRequestError(this)
                    }
                }
            }

            // Handle generic errors
            response.c()?.f0()?.apply {
                postError(null, a())
            }
        }, { ex -> postGenericOBError(ex) })
    }

    fun submitComplianceQuestions(
        answers: String,
        loanGuid: String,
        loanId: Int?
    ): Job {
        return tryLaunch(Dispatchers.b(), {
            val response = (snServiceProvider.complianceClient().b(
                SubmitComplianceQuestionsMutation(
                    complianceQuestionAnswers = answers,
                    loanId = loanGuid,
                    complianceQuestionsId = j_2.c(loanId)
                )
            ).a())
            val isSuccess = response.b()?.result()?.success()

            // Both checks run in turn, so the result of hasValue and isEmptyValue decides whether
            // Cancelled, ComplianceError, both or neither are raised.
            if (isSuccess.hasValue()) {
                eventsData.l(Cancelled)
            }

            if (isSuccess.isEmptyValue()) {
                response.b()?.result()?.errorContent()?.apply {
                    // When the error has no content, ComplianceError is raised with null label and
                    // message.
                    eventsData.l(ComplianceError(errorCategory().errorMessage().label, errorCategory().errorMessage().message))
                } ?: eventsData.l(ComplianceError(null, null))
            }
        }, { ex -> postGenericOBError(ex) })
    }

    /**
     * Submits the form for generating quote
     * */
    fun submitQuoteForm(form: LoanForm): Job {
        // Store local copy
        _searchForm.o(form)

        return tryLaunch(Dispatchers.c(), {
            // As in fetchSearchForm, a failure can reach postGenericOBError through both handlers.
            obUtils.getQuote(form).e { throwable ->
                postGenericOBError(throwable)
            }.b().apply {
                quoteData.o(this)
                eventsData.l(Success)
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
                eventsData.l(InvalidProductRateLockError(r.label, r.message))
            }
            ErrorCode.EXPIRED_SEARCH_ERROR -> {
                eventsData.l(ExpiredSearchRateLockError(r.label, r.message))
            }
            ErrorCode.COMPLIANCE_QUESTION_ANSWER_ERROR -> {
                eventsData.l(ComplianceError(r.label, r.message))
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
        eventsData.l(UnknownError(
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
