/*
 * Wraps FullLoanFragment.PartnerLoanTaskCount.invoke as a stateless function object that takes a
 * ResponseReader and returns a PartnerLoanTaskCount.
 */
package oh

import app.loan.FullLoanFragment
import com.apollographql.apollo.api.internal.ResponseReader

object PartnerLoanTaskCountReader : (ResponseReader) -> FullLoanFragment.PartnerLoanTaskCount {
  override fun invoke(reader: ResponseReader) = FullLoanFragment.PartnerLoanTaskCount.invoke(reader)
}
