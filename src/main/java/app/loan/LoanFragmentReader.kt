package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Delegates to LoanFragment's companion map for reading.
 */
object LoanFragmentReader : Function1<ResponseReader, LoanFragment> {
  override fun invoke(reader: ResponseReader): LoanFragment = LoanFragment.map(reader)
}
