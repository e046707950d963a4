/*
 * Writes a nullable list of ReferenceEntry items, one object each via its marshaller. A null list
 * writes nothing, and a null element passes null.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseWriter

object ReferenceEntryListWriter : Function2<List<LoanOverview.ReferenceEntry?>?, ResponseWriter.ListItemWriter, Unit> {
  override fun invoke(list: List<LoanOverview.ReferenceEntry?>?, listItemWriter: ResponseWriter.ListItemWriter) {
    list?.forEach {
      listItemWriter.writeObject(it?.marshaller())
    }
  }
}
