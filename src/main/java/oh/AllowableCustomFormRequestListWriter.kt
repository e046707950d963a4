package oh

import m6.p_2

// Writes each item's marshaller; a null item is written as null.
object AllowableCustomFormRequestListWriter : (List<FullLoanFragment.AllowableCustomFormRequest?>?, p_2.b_2) -> Unit {
  override fun invoke(list: List<FullLoanFragment.AllowableCustomFormRequest?>?, listItemWriter:
      p_2.b_2) {
    // A null list skips forEach, so c is never called; a null item still calls c with null.
    list?.forEach { listItemWriter.c(it?.marshaller) }
  }
}
