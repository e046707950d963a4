/*
 * Wraps the pricing service calls for open banking: fee details for one product of a quote's loan,
 * the products a quote's loan is not eligible for, submitting a loan form to get a quote, and
 * loading a pricing form. Each call runs its request on the io scheduler and delivers the result
 * on the Android main thread. A submitted quote goes through handleQuoteResponse, which stores a
 * good quote in the single shared QuoteCache and turns a bad one into an OBError. loadForm reads
 * forms from that same cache's LRU map unless forceRefresh is set, and clearCache empties that
 * map.
 */
package com.ralmetia.pricing.utils

import android.util.LruCache
import prefs.PrefsStore
import pricing.FeeDetails
import pricing.IneligibleProducts
import pricing.Quote
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import app.loan2.LoanId
import api.ApiClientManager
import app.badges.LoanForm

class OBUtils(private val snServiceProvider: ApiClientManager) {
    @Inject
    lateinit var prefsStore: PrefsStore

    fun clearCache() {
        QuoteCache.clear()
    }

    fun fetchFeeDetails(quote: Quote, productId: String): Single<FeeDetails> {
        return snServiceProvider.service
            .getProductFees(quote.loanId, productId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    fun fetchIneligibleProducts(quote: Quote): Single<IneligibleProducts> {
        return snServiceProvider.service
            .getIneligibleProducts(quote.loanId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * A quote with hasError set or a blank loanId fails the Single with OBError. Any other quote
     * is stored in QuoteCache before it is emitted.
     */
    fun submitForm(form: LoanForm): Single<Quote> {
        return snServiceProvider.service
            .searchOpenBanking(form)
            .flatMap { quote: Quote -> handleQuoteResponse(this, quote) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    fun loadForm(forceRefresh: Boolean, tempLoanId: LoanId?): Single<LoanForm> {
        // A null tempLoanId becomes "", which getForm reads under the "DEFAULT" key, so every form
        // without an id shares one slot.
        val cached = if (forceRefresh) null else getCachedForm(tempLoanId?.id ?: "")
        return if (cached != null) {
            Single.just(cached)
        } else {
            // The fetched form goes through checkFormResponse, so a form with a non-blank error
            // field arrives as an error, not a value.
            snServiceProvider.service
                .getNewPricingForm(tempLoanId?.id ?: "")
                .flatMap { form -> checkFormResponse(form) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        }
    }

    /**
     * Carries the quote's errorMessage to subscribers of submitForm.
     */
    class OBError(msg: String) : RuntimeException(msg)

    private fun cacheQuote(quote: Quote) {
        QuoteCache.storeQuote(quote)
    }

    private fun getCachedForm(id: String): LoanForm? {
        return QuoteCache.getForm(id)
    }

    /**
     * Cache storage point for the final [Quote] object and pricing forms
     */
    private class QuoteCache(maxEntries: Int) {
        private var quote: Quote = Quote()
        private val forms: LruCache<String, LoanForm>

        init {
            // FormCache counts each form as one unit, so maxEntries is the number of forms kept,
            // and the least recently used form is evicted past it.
            forms = FormCache(maxEntries)
        }

        class FormCache(maxEntries: Int) : LruCache<String, LoanForm>(maxEntries) {

            override fun sizeOf(key: String, value: LoanForm): Int {
                return 1
            }
        }

        /**
         * Kotlin creates this object on first access, so one QuoteCache holding up to 5 forms is
         * shared by every OBUtils instance.
         */
        private object InstanceHolder {
            val cache = QuoteCache(5)
        }

        companion object {
            fun getInstance(): QuoteCache {
                return InstanceHolder.cache
            }

            fun storeQuote(quote: Quote) {
                getInstance().quote = quote
            }

            /**
             * Both null and "" map to "DEFAULT", for example getForm("") and getForm(null) read
             * the same entry.
             */
            fun getForm(tempLoanId: String?): LoanForm? {
                val adjustedId = tempLoanId ?: "DEFAULT"
                return getInstance().forms[if (adjustedId.isEmpty()) "DEFAULT" else adjustedId]
            }

            /**
             * Only the forms are evicted, and the stored quote is left as it is.
             */
            fun clear() {
                getInstance().forms.evictAll()
             }
        }
    }

    companion object {

        private fun handleQuoteResponse(utils: OBUtils, quote: Quote): SingleSource<Quote> {
            return if (!quote.hasError && quote.loanId.isNotBlank()) {
                utils.cacheQuote(quote)
                Single.just(quote)
            } else {
                Single.error(OBError(quote.errorMessage))
            }
        }

        private fun checkFormResponse(form: LoanForm): SingleSource<LoanForm> {
            // For example, error "timeout" fails the Single with "Server Error: timeout".
            return if (!form.error.isBlank()) {
                Single.error(RuntimeException("Server Error: " + form.error))
            } else Single.just(form)
        }
    }

}
