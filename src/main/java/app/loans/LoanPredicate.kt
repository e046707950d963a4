/*
 * Rx filter over loan ids that passes every id unless skipping cached loans was requested and the
 * network is available.
 */
package app.loans

import app.loan2.LoanId
import io.reactivex.functions.Predicate

class LoanPredicate<T>(private val skipWhenCached: Boolean, private val repository: LoanRepository) : Predicate<LoanId> {

    fun isEligible(loanId: LoanId): Boolean {
        // The id is not read; only the flag and the network state decide.
        return if (skipWhenCached && repository.app.isNetworkAvailable) {
            false
        } else {
            true
        }
    }

    override fun test(item: LoanId): Boolean {
        return isEligible(item)
    }

}
