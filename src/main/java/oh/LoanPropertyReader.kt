package oh

import m6.o_2

/**
 * Holds no state and can be used wherever an (o_2) -> LoanProperty function is expected.
 */
object LoanPropertyReader : (o_2) -> FullLoanFragment.LoanProperty {
  override fun invoke(reader: o_2) = FullLoanFragment.LoanProperty.invoke(reader)
}
