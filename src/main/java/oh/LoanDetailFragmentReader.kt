/*
 * Exposes LoanDetailFragment.fromResponse as a singleton function from ResponseReader to
 * LoanDetailFragment.
 */
package oh

import app.loan.LoanDetailFragment
import com.apollographql.apollo.api.internal.ResponseReader

object LoanDetailFragmentReader : (ResponseReader) -> LoanDetailFragment {
  override fun invoke(reader: ResponseReader) = LoanDetailFragment.fromResponse(reader)
}
