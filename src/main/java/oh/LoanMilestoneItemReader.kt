package oh

import m6.o_2

// Reads a single list item as a nested object.
object LoanMilestoneItemReader : (o_2.b_2) -> FullLoanFragment.LoanMilestone {
  /**
   * The result of a is returned directly as the element's value.
   */
  override fun invoke(reader: o_2.b_2) =
      reader.a { FullLoanFragment.LoanMilestone.invoke(it) }
}
