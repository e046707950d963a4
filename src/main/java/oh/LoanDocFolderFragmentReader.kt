/*
 * Delegates to LoanDocFolderFragment.invoke, so callers can pass the reading of that fragment
 * around as a function value.
 */
package oh

import app.loan.LoanDocFolderFragment
import com.apollographql.apollo.api.internal.ResponseReader

object LoanDocFolderFragmentReader : (ResponseReader) -> LoanDocFolderFragment {
  override fun invoke(reader: ResponseReader) = LoanDocFolderFragment.invoke(reader)
}
