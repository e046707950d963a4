/*
 * Writes a nullable list of LoanMilestone items, one object each via its marshaller. A null list
 * writes nothing, and a null element passes null.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseWriter

object LoanMilestoneListWriter : Function2<List<LoanOverview.LoanMilestone?>?, ResponseWriter.ListItemWriter, Unit> {
  override fun invoke(list: List<LoanOverview.LoanMilestone?>?, listItemWriter: ResponseWriter.ListItemWriter) {
    list?.forEach {
      listItemWriter.writeObject(it?.marshaller())
    }
  }
}
