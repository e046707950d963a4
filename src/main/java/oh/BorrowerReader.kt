package oh

import m6.o_2

/**
 * Reads a plain object field rather than each element of a list.
 */
object BorrowerReader : (o_2) -> FullLoanFragment.Borrower {
  override fun invoke(reader: o_2) = FullLoanFragment.Borrower.invoke(reader)
}
