package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Single-object reader, reused by BorrowerPairListReader for each list element.
 */
object BorrowerPairReader : Function1<ResponseReader, LoanOverview.BorrowerPair> {
  override fun invoke(it: ResponseReader): LoanOverview.BorrowerPair = LoanOverview.BorrowerPair.Companion.map(it)
}
