package oh

import m6.o_2

/**
 * Reads the top-level folder fragment; list items use LoanDocFolderItemReader instead.
 */
object LoanDocFolderFragmentReader : (o_2) -> LoanDocFolderFragment {
  override fun invoke(reader: o_2) = LoanDocFolderFragment.invoke(reader)
}
