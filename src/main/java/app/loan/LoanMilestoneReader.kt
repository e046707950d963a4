/*
 * Builds a LoanMilestone from a response reader by delegating to the companion map of
 * LoanMilestone.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

object LoanMilestoneReader : Function1<ResponseReader, LoanOverview.LoanMilestone> {
  override fun invoke(reader: ResponseReader): LoanOverview.LoanMilestone = LoanOverview.LoanMilestone.Companion.map(reader)
}
