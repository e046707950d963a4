/*
 * Builds a Summary from a response reader by delegating to the companion map of Summary.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

object SummaryReader : Function1<ResponseReader, LoanOverview.Summary> {
  override fun invoke(reader: ResponseReader): LoanOverview.Summary = LoanOverview.Summary.Companion.map(reader)
}
