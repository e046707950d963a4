package oh

import m6.o_2

/**
 * Reads the top-level milestone fragment; list items use LoanMilestoneItemReader instead.
 */
object LoanMilestoneFragmentReader : (o_2) -> LoanMilestoneFragment {
  override fun invoke(reader: o_2) = LoanMilestoneFragment.invoke(reader)
}
