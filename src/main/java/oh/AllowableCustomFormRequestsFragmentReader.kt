package oh

import app.loan.AllowableCustomFormRequestsFragment
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Delegates through the fragment's FACTORY, unlike sibling readers that call invoke directly.
 */
object AllowableCustomFormRequestsFragmentReader : (ResponseReader) -> AllowableCustomFormRequestsFragment {
  override fun invoke(reader: ResponseReader) = AllowableCustomFormRequestsFragment(reader)
}
