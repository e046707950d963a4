/*
 * Wraps FullLoanFragment.ServicerProfile.invoke as a stateless object that fits wherever a
 * (ResponseReader) -> ServicerProfile function is expected.
 */
package oh

import app.loan.FullLoanFragment
import com.apollographql.apollo.api.internal.ResponseReader

object ServicerProfileReader : (ResponseReader) -> FullLoanFragment.ServicerProfile {
  override fun invoke(reader: ResponseReader) = FullLoanFragment.ServicerProfile.invoke(reader)
}
