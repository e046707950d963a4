package oh

import m6.o_2

// Reads a single list item as a nested object.
object LoanDetailItemReader : (o_2.b_2) -> FullLoanFragment.LoanDetail {
  /**
   * Element parsing happens inside a, so the element type decides the parsing.
   */
  override fun invoke(reader: o_2.b_2) =
      reader.a { FullLoanFragment.LoanDetail.invoke(it) }
}
