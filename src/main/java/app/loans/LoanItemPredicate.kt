/*
 * Rx filter over loans that passes every item unless skipping cached loans was requested and the
 * network is available.
 */
package app.loans

import app.loan2.AbstractLoan
import io.reactivex.functions.Predicate

class LoanItemPredicate<T>(private val skipWhenCached: Boolean, private val repository: LoanRepository) : Predicate<AbstractLoan> {

    fun isEligible(loan: AbstractLoan): Boolean {
        // The loan itself is not read; the result depends only on the flag and the network state.
        return if (skipWhenCached && repository.app.isNetworkAvailable) {
            false
        } else {
            true
        }
    }

    override fun test(item: AbstractLoan): Boolean {
        return isEligible(item)
    }

}
