/*
 * Wraps BorrowerPairFragment.invoke as a singleton function that reads a BorrowerPairFragment from
 * a ResponseReader.
 */
package oh

import app.loan.BorrowerPairFragment
import com.apollographql.apollo.api.internal.ResponseReader

object BorrowerPairFragmentReader : (ResponseReader) -> BorrowerPairFragment {
  override fun invoke(reader: ResponseReader) = BorrowerPairFragment.invoke(reader)
}
