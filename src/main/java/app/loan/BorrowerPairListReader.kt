/*
 * Reads each list element as an object and passes it to BorrowerPairReader to build a
 * BorrowerPair.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

object BorrowerPairListReader : Function1<ResponseReader.ListItemReader, LoanOverview.BorrowerPair> {
  override fun invoke(reader: ResponseReader.ListItemReader): LoanOverview.BorrowerPair = reader.readObject(BorrowerPairReader)
}
