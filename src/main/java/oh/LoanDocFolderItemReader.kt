package oh

import m6.o_2

// Reads a single list item as a nested object.
object LoanDocFolderItemReader : (o_2.b_2) -> FullLoanFragment.LoanDocFolder {
  /**
   * Same shape as the other item readers; only the target type differs.
   */
  override fun invoke(reader: o_2.b_2) =
      reader.a { FullLoanFragment.LoanDocFolder.invoke(it) }
}
