package oh

import m6.o_2

/**
 * Same body as BuyerAgentLoanPartnerFragmentReader; both produce a LoanPartnerFragment.
 */
object SellerAgentLoanPartnerFragmentReader : (o_2) -> LoanPartnerFragment {
  override fun invoke(reader: o_2) = LoanPartnerFragment.invoke(reader)
}
