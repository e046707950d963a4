/*
 * Writes a nullable list of BorrowerPair items, one object each via its marshaller. A null list
 * writes nothing, and a null element passes null.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseWriter

object BorrowerPairListWriter : Function2<List<LoanOverview.BorrowerPair?>?, ResponseWriter.ListItemWriter, Unit> {
  override fun invoke(list: List<LoanOverview.BorrowerPair?>?, listItemWriter: ResponseWriter.ListItemWriter) {
    list?.forEach {
      listItemWriter.writeObject(it?.marshaller())
    }
  }
}
