/*
 * Builds a LoanAppUserFragment from a response reader by delegating to its companion map.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

object LoanAppUserFragmentReader : Function1<ResponseReader, LoanAppUserFragment> {
  override fun invoke(reader: ResponseReader): LoanAppUserFragment =
      LoanAppUserFragment.Companion.map(reader)
}
