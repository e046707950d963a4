/*
 * Forwards a ResponseReader to FullLoanFragment.BuyerAgent.invoke and returns its result
 * unchanged, as a singleton function.
 */
package oh

import app.loan.FullLoanFragment
import com.apollographql.apollo.api.internal.ResponseReader

object BuyerAgentReader : (ResponseReader) -> FullLoanFragment.BuyerAgent {
  override fun invoke(reader: ResponseReader) = FullLoanFragment.BuyerAgent.invoke(reader)
}
