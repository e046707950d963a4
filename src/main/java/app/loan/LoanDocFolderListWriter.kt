/*
 * Writes a nullable list of LoanDocFolder items, one object each via its marshaller. A null list
 * writes nothing, and a null element passes null.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseWriter

object LoanDocFolderListWriter : Function2<List<LoanOverview.LoanDocFolder?>?, ResponseWriter.ListItemWriter, Unit> {
  override fun invoke(list: List<LoanOverview.LoanDocFolder?>?, listItemWriter: ResponseWriter.ListItemWriter) {
    list?.forEach {
      listItemWriter.writeObject(it?.marshaller())
    }
  }
}
