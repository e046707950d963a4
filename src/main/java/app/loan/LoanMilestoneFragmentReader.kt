package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Function-object adapter delegating reading to LoanMilestoneFragment's companion invoke.
 */
object LoanMilestoneFragmentReader : Function1<ResponseReader, LoanMilestoneFragment> {
  override fun invoke(reader: ResponseReader): LoanMilestoneFragment = LoanMilestoneFragment(reader)
}
