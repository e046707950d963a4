/*
 * Delegates to LoanMilestoneFragment.invoke, so the fragment's reading can be passed around as a
 * stateless function.
 */
package oh

import app.loan.LoanMilestoneFragment
import com.apollographql.apollo.api.internal.ResponseReader

object LoanMilestoneFragmentReader : (ResponseReader) -> LoanMilestoneFragment {
  override fun invoke(reader: ResponseReader) = LoanMilestoneFragment.invoke(reader)
}
