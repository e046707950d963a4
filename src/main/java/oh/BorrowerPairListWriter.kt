package oh

import m6.p_2

// Writes each item's marshaller; a null item is written as null.
object BorrowerPairListWriter : (List<FullLoanFragment.BorrowerPair?>?, p_2.b_2) -> Unit {
  override fun invoke(list: List<FullLoanFragment.BorrowerPair?>?, listItemWriter:
      p_2.b_2) {
    // Makes one c call per element, including null elements; a null list makes none.
    list?.forEach { listItemWriter.c(it?.marshaller) }
  }
}
