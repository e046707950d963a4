/*
 * Exposes LoanBorrowerFragment.parse as a singleton (ResponseReader) -> LoanBorrowerFragment
 * function value.
 */
package oh

import app.loan.LoanBorrowerFragment
import com.apollographql.apollo.api.internal.ResponseReader

object LoanBorrowerFragmentReader : (ResponseReader) -> LoanBorrowerFragment {
  override fun invoke(reader: ResponseReader) = LoanBorrowerFragment.parse(reader)
}
