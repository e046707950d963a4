package oh

import app.loan.FullLoanFragment
import com.apollographql.apollo.api.internal.ResponseWriter

// Writes each item's marshaller; a null item is written as null.
object LoanDetailListWriter : (List<FullLoanFragment.LoanDetail?>?, ResponseWriter.ListItemWriter) -> Unit {
  override fun invoke(list: List<FullLoanFragment.LoanDetail?>?, listItemWriter:
      ResponseWriter.ListItemWriter) {
    // Null items still produce a call, so the written length matches the list length.
    list?.forEach { listItemWriter.writeObject(it?.marshaller()) }
  }
}
