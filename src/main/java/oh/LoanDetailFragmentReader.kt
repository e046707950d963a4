package oh

import m6.o_2

/**
 * Reads a top-level LoanDetailFragment, not the FullLoanFragment.LoanDetail list item.
 */
object LoanDetailFragmentReader : (o_2) -> LoanDetailFragment {
  override fun invoke(reader: o_2) = LoanDetailFragment.invoke(reader)
}
