/*
 * Passes a ResponseReader to LoanPartnerFragment.map, the same call that
 * SellerAgentLoanPartnerFragmentReader makes.
 */
package oh

import app.loan.LoanPartnerFragment
import com.apollographql.apollo.api.internal.ResponseReader

object BuyerAgentLoanPartnerFragmentReader : (ResponseReader) -> LoanPartnerFragment {
  override fun invoke(reader: ResponseReader) = LoanPartnerFragment.map(reader)
}
