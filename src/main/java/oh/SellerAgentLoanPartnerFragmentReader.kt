/*
 * Passes a ResponseReader to LoanPartnerFragment.map, the same call that
 * BuyerAgentLoanPartnerFragmentReader makes, under a separate name.
 */
package oh

import app.loan.LoanPartnerFragment
import com.apollographql.apollo.api.internal.ResponseReader

object SellerAgentLoanPartnerFragmentReader : (ResponseReader) -> LoanPartnerFragment {
  override fun invoke(reader: ResponseReader) = LoanPartnerFragment.map(reader)
}
