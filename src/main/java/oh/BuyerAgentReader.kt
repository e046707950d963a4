package oh

import m6.o_2

/**
 * Kept separate from SellerAgentReader, although both only delegate to invoke.
 */
object BuyerAgentReader : (o_2) -> FullLoanFragment.BuyerAgent {
  override fun invoke(reader: o_2) = FullLoanFragment.BuyerAgent.invoke(reader)
}
