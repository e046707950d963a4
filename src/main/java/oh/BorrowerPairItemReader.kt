package oh

import app.loan.FullLoanFragment
import com.apollographql.apollo.api.internal.ResponseReader

// Reads a single list item as a nested object.
object BorrowerPairItemReader : (ResponseReader.ListItemReader) ->
    FullLoanFragment.BorrowerPair {
  /**
   * Each call consumes exactly one list element through reader.a.
   */
  override fun invoke(reader: ResponseReader.ListItemReader) =
      reader.readObject { FullLoanFragment.BorrowerPair.invoke(it) }
}
