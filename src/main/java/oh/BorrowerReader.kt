/*
 * Wraps FullLoanFragment.Borrower.invoke as a stateless function value that reads a Borrower from
 * a ResponseReader.
 */
package oh

import app.loan.FullLoanFragment
import com.apollographql.apollo.api.internal.ResponseReader

object BorrowerReader : (ResponseReader) -> FullLoanFragment.Borrower {
  override fun invoke(reader: ResponseReader) = FullLoanFragment.Borrower.invoke(reader)
}
