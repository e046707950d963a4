/*
 * Builds a BorrowerPair from a response reader by delegating to the companion map of BorrowerPair.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

object BorrowerPairReader : Function1<ResponseReader, LoanOverview.BorrowerPair> {
  override fun invoke(reader: ResponseReader): LoanOverview.BorrowerPair = LoanOverview.BorrowerPair.Companion.map(reader)
}
