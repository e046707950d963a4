package oh

import m6.p_2

// Writes each item's marshaller; a null item is written as null.
object LoanDocFolderListWriter : (List<FullLoanFragment.LoanDocFolder?>?, p_2.b_2) -> Unit {
  override fun invoke(list: List<FullLoanFragment.LoanDocFolder?>?, listItemWriter:
      p_2.b_2) {
    // Item order is kept as given, and a null list makes no writer calls.
    list?.forEach { listItemWriter.c(it?.marshaller) }
  }
}
