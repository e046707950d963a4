package oh

import m6.o_2

/**
 * Returns the shared LoanPartnerFragment type, the same as the seller agent reader.
 */
object BuyerAgentLoanPartnerFragmentReader : (o_2) -> LoanPartnerFragment {
  override fun invoke(reader: o_2) = LoanPartnerFragment.invoke(reader)
}
