package oh

import app.loan.FullLoanFragment
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Holds no state and can be used wherever an (ResponseReader) -> LoanProperty function is expected.
 */
object LoanPropertyReader : (ResponseReader) -> FullLoanFragment.LoanProperty {
  override fun invoke(reader: ResponseReader) = FullLoanFragment.LoanProperty.invoke(reader)
}
