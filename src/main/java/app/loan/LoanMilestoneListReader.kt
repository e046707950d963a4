/*
 * Reads each list element as an object and passes it to LoanMilestoneReader to build a
 * LoanMilestone.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

object LoanMilestoneListReader : Function1<ResponseReader.ListItemReader, LoanOverview.LoanMilestone> {
  override fun invoke(reader: ResponseReader.ListItemReader): LoanOverview.LoanMilestone = reader.readObject(LoanMilestoneReader)
}
