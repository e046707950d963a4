package oh

import m6.o_2

/**
 * Mirrors BuyerAgentReader, so keep both in step if their invoke changes.
 */
object SellerAgentReader : (o_2) -> FullLoanFragment.SellerAgent {
  override fun invoke(reader: o_2) = FullLoanFragment.SellerAgent.invoke(reader)
}
