/*
 * Writes a nullable list of NestedItem values, one object each via its marshaller. A null list
 * writes nothing, and a null element passes null.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseWriter

object NestedItemListWriter : Function2<List<LoanOverview.NestedItem?>?, ResponseWriter.ListItemWriter, Unit> {
  override fun invoke(list: List<LoanOverview.NestedItem?>?, listItemWriter: ResponseWriter.ListItemWriter) {
    list?.forEach {
      listItemWriter.writeObject(it?.marshaller())
    }
  }
}
