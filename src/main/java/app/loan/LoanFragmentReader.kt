package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Delegates to LoanFragment's companion map for reading.
 */
object LoanFragmentReader : Function1<ResponseReader, LoanFragment> {
  override fun invoke(it: ResponseReader): LoanFragment = LoanFragment.map(it)
}
