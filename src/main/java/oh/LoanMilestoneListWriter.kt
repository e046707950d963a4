package oh

import m6.p_2

// Writes each item's marshaller; a null item is written as null.
object LoanMilestoneListWriter : (List<FullLoanFragment.LoanMilestone?>?, p_2.b_2) -> Unit {
  override fun invoke(list: List<FullLoanFragment.LoanMilestone?>?, listItemWriter:
      p_2.b_2) {
    // A null list writes nothing at all, not even an empty list.
    list?.forEach { listItemWriter.c(it?.marshaller) }
  }
}
