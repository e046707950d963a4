package oh

import m6.p_2

// Writes each item's marshaller; a null item is written as null.
object LoanDetailListWriter : (List<FullLoanFragment.LoanDetail?>?, p_2.b_2) -> Unit {
  override fun invoke(list: List<FullLoanFragment.LoanDetail?>?, listItemWriter:
      p_2.b_2) {
    // Null items still produce a call, so the written length matches the list length.
    list?.forEach { listItemWriter.c(it?.marshaller) }
  }
}
