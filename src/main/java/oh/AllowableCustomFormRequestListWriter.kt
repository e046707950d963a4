package oh

import app.loan.FullLoanFragment
import com.apollographql.apollo.api.internal.ResponseWriter

// Writes each item's marshaller; a null item is written as null.
object AllowableCustomFormRequestListWriter : (List<FullLoanFragment.AllowableCustomFormRequest?>?, ResponseWriter.ListItemWriter) -> Unit {
  override fun invoke(list: List<FullLoanFragment.AllowableCustomFormRequest?>?, listItemWriter:
      ResponseWriter.ListItemWriter) {
    // A null list skips forEach, so writeObject is never called; a null item still calls writeObject with null.
    list?.forEach { listItemWriter.writeObject(it?.marshaller()) }
  }
}
