package pricing.controllers

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.core.data.DocumentEvent
import com.ralmetia.loans.client.R
import app.badges.LoanForm
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import livedata.SingleLiveEvent
import org.json.JSONObject
import quotes.Quote
import quotes.QuoteResult
import prefs.PrefsStore
import unnamed.GetPricingFormQuery
import unnamed.ProductSearchQuery
import app.ext.LiveDataUtils
import app.ext.ResourceUtils
import app.ext.tryLaunch

class PricingViewModel(app: Application) : SNBaseViewModel(app) {
    @Inject
    lateinit var prefs: PrefsStore

    private val mutableFormState = MutableLiveData<LoanForm>()
    val formData: LiveData<LoanForm> = mutableFormState

    private val mutableProductsState = MutableLiveData<Quote>()
    val products: LiveData<Quote> = mutableProductsState

    private val mutableSelectionState = MutableLiveData<QuoteResult>()
    val selectedItem get() = mutableSelectionState.value?.product
    val selection: LiveData<QuoteResult> = mutableSelectionState

    /**
     * A single-shot event, so a state such as Success is delivered once and not replayed to an
     * observer that subscribes later, for example after a rotation.
     */
    private val mutableResultEvent = SingleLiveEvent<PricingState>()
    val result: LiveData<PricingState> = mutableResultEvent

    /**
     * Injection runs at construction; prefs is lateinit and must not be read before this block.
     */
    init {
        GlobalApplication.appComponent().inject(this)
    }

    fun getPricingForm(
        orgGuid: String? = null, loanGuid: String? = null, loanAppGuid: String? = null
    ) = tryLaunch(context = Dispatchers.Main, operation = {
        val response = snServiceProvider.apollo.query(
            GetPricingFormQuery(
                Input.optional(orgGuid), Input.optional(loanGuid), Input.optional(loanAppGuid)
            )
        ).await()
        val formValue = response.data?.pricing?.form?.definition?.let {
            // A definition that is not a String gives null and leads to the default error, not an
            // exception.
            if (it is String) {
                LoanForm.fromJson(JSONObject(it))
            } else {
                null
            }
        }
        if (formValue != null) {
            // Assigning value directly requires the main thread, which the Dispatchers.Main
            // context provides.
            mutableFormState.value = formValue
        } else {
            showDefaultError()
        }
    },
        onError = ::handlePricingError
    )

    fun selectProduct(index: Int, option: Int) {
        // If there are no products yet, or select returns null, the selection is left unchanged
        // and the default error is shown.
        val value = mutableProductsState.value?.select(index, option)
        if (value != null)
            mutableSelectionState.value = value
        else
            showDefaultError()
    }

    fun productSearch(customForm: LoanForm): Job {
        // The vendor is read once, before the launch, and passed to both mappers, which decide
        // which of mortech and supreme is filled.
        val vendor = prefs.getString(DocumentEvent.PRICING_VENDOR)
        return tryLaunch(context = Dispatchers.Main, operation = {
            val response = snServiceProvider.apolloSearch.query(
                ProductSearchQuery(
                    mortech = Input.optional(LoanForm.mapMortech(customForm, vendor)),
                    supreme = Input.optional(LoanForm.mapSupreme(customForm, vendor))
                )
            ).await()
            val products =
                (response.data?.pricing?.products?.productsJson as? String)?.let { Quote.fromJson(JSONObject(it)) }
            if (products != null) {
                mutableProductsState.value = products
                // When products arrive, Success is set even if the response also carries errors;
                // the error event posted below can then follow it.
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
     * A throwable with no message falls back to the generic error string.
     */
    private fun handlePricingError(error: Throwable) = error.message?.let {
        showError(it)
    } ?: showDefaultError()

    private fun showDefaultError() = showErrorResource(R.string.error_completing_request)

    /**
     * Errors are posted through LiveDataUtils.postEvent, while Success at line 229 is set directly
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

}
