package oh

import app.loan.FullLoanFragment
import com.apollographql.apollo.api.internal.ResponseWriter

// Writes each item's marshaller; a null item is written as null.
object LoanMilestoneListWriter : (List<FullLoanFragment.LoanMilestone?>?, ResponseWriter.ListItemWriter) -> Unit {
  override fun invoke(list: List<FullLoanFragment.LoanMilestone?>?, listItemWriter:
      ResponseWriter.ListItemWriter) {
    // A null list writes nothing at all, not even an empty list.
    list?.forEach { listItemWriter.writeObject(it?.marshaller()) }
  }
}
