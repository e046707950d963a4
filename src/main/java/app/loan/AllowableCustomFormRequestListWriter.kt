/*
 * Writes a nullable list of AllowableCustomFormRequest items, one object per element, each through
 * its marshaller. A null list writes nothing, and a null element passes null to writeObject.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseWriter

object AllowableCustomFormRequestListWriter : Function2<List<LoanOverview.AllowableCustomFormRequest?>?, ResponseWriter.ListItemWriter, Unit> {
  override fun invoke(list: List<LoanOverview.AllowableCustomFormRequest?>?, listItemWriter: ResponseWriter.ListItemWriter) {
    list?.forEach {
      listItemWriter.writeObject(it?.marshaller())
    }
  }
}
