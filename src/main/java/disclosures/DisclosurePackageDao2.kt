package disclosures

import api.ApiClientManager
import app.loan2.DocRequest
import app.loan2.LoanId
import io.reactivex.Maybe
import java.util.concurrent.ConcurrentHashMap

/**
 * The disclosure packages of each loan, as document requests: loaded from the service once and
 * kept in memory until refreshed or evicted (at sign-out).
 */
class DisclosurePackageDao2(private val serviceProvider: ApiClientManager) {
    private val packages = ConcurrentHashMap<String, List<DocRequest>>()

    fun loadDisclosures(loanId: LoanId, refresh: Boolean): Maybe<List<DocRequest>> {
        val cached = if (refresh) null else packages[loanId.guid]
        if (cached != null) return Maybe.just(cached)
        return serviceProvider.service.getDisclosures(loanId.guid)
            .firstElement()
            .map { it.disclosures }
            .doOnSuccess { packages[loanId.guid] = it }
    }

    fun evictAll() = packages.clear()
}
