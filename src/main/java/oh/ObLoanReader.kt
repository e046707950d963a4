/*
 * Forwards a ResponseReader to FullLoanFragment.ObLoan.invoke, packaged as a singleton function
 * value.
 */
package oh

import app.loan.FullLoanFragment
import com.apollographql.apollo.api.internal.ResponseReader

object ObLoanReader : (ResponseReader) -> FullLoanFragment.ObLoan {
  override fun invoke(reader: ResponseReader) = FullLoanFragment.ObLoan.invoke(reader)
}
