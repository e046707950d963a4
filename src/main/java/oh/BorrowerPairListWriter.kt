package oh

import app.loan.FullLoanFragment
import com.apollographql.apollo.api.internal.ResponseWriter

// Writes each item's marshaller; a null item is written as null.
object BorrowerPairListWriter : (List<FullLoanFragment.BorrowerPair?>?, ResponseWriter.ListItemWriter) -> Unit {
  override fun invoke(list: List<FullLoanFragment.BorrowerPair?>?, listItemWriter:
      ResponseWriter.ListItemWriter) {
    // Makes one writeObject call per element, including null elements; a null list makes none.
    list?.forEach { listItemWriter.writeObject(it?.marshaller()) }
  }
}
