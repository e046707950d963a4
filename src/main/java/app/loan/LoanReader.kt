/*
 * Builds a Loan from a response reader by delegating to the companion map of Loan.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

object LoanReader : Function1<ResponseReader, LoanOverview.Loan> {
  override fun invoke(reader: ResponseReader): LoanOverview.Loan = LoanOverview.Loan.Companion.map(reader)
}
