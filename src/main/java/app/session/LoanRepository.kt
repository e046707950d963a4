/*
 * Supplies loan data as a single-item Maybe. A cached response is returned first; otherwise the
 * network is asked on the IO scheduler and the result is delivered on the main thread.
 */
package app.session

import api.ApiClientManager
import app.ext.maybeOfNullable
import com.ralmetia.GlobalApplication
import com.ralmetia.core.exceptions.NotConnectedException
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.auth2.LoanQuery
import app.auth2.LoanResponse

class LoanRepository(
    private val application: GlobalApplication,
    private val serviceProvider: ApiClientManager
) {
    private var cachedLoan: LoanResponse? = null

    /**
     * Checks run in order: offline gives NotConnectedException, loan access uses the group expert
     * list, then a non-blank email looks up the officer, and otherwise nothing is emitted.
     */
    private fun fetchFromNetwork(email: String?): Maybe<LoanResponse> {
        return when {
            !application.isNetworkAvailable() -> Maybe.error(NotConnectedException())
            application.bootstrap.isLoanAccessible() -> serviceProvider.service.getGroupExpertList(
                application.bootstrap.getGroupId(),
                application.bootstrap.getGroupId(),
                application.bootstrap.getVersionName(),
                application.bootstrap.getAccountId()
            ).firstElement()
            !email.isNullOrBlank() -> serviceProvider.service.lookupLoanOfficer(LoanQuery(email)).firstElement()
            else -> Maybe.empty()
        }
    }

    private fun updateCache(it: LoanResponse) {
        // Caches only when loan access holds and there is at least one expert.
        if (application.bootstrap.isLoanAccessible() && it.experts.isNotEmpty())
            cachedLoan = it
    }

    fun observeLoan(email: String?): Maybe<LoanResponse> {
        val actual = fetchFromNetwork(email)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                updateCache(it)
            }

        val maybe = this.cachedLoan.maybeOfNullable()

        // concat subscribes to the network only when the cache is empty, and firstElement keeps a
        // single result.
        return Maybe.concat(maybe, actual).firstElement()
    }
}
