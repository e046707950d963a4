package oh

import app.loan.AllowableCustomFormRequestsFragment
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Delegates to the fragment's companion invoke, like its sibling readers.
 */
object AllowableCustomFormRequestsFragmentReader : (ResponseReader) -> AllowableCustomFormRequestsFragment {
  override fun invoke(reader: ResponseReader) = AllowableCustomFormRequestsFragment(reader)
}
