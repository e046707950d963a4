package oh

import app.loan.FullLoanFragment
import com.apollographql.apollo.api.internal.ResponseWriter

// Writes each item's marshaller; a null item is written as null.
object LoanDocFolderListWriter : (List<FullLoanFragment.LoanDocFolder?>?, ResponseWriter.ListItemWriter) -> Unit {
  override fun invoke(list: List<FullLoanFragment.LoanDocFolder?>?, listItemWriter:
      ResponseWriter.ListItemWriter) {
    // Item order is kept as given, and a null list makes no writer calls.
    list?.forEach { listItemWriter.writeObject(it?.marshaller()) }
  }
}
