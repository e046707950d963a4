/*
 * Forwards a ResponseReader to FullLoanFragment.SellerAgent.invoke and returns its result, as a
 * singleton function value.
 */
package oh

import app.loan.FullLoanFragment
import com.apollographql.apollo.api.internal.ResponseReader

object SellerAgentReader : (ResponseReader) -> FullLoanFragment.SellerAgent {
  override fun invoke(reader: ResponseReader) = FullLoanFragment.SellerAgent.invoke(reader)
}
