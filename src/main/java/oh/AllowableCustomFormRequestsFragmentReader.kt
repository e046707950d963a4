package oh

import m6.o_2

/**
 * Delegates through the fragment's FACTORY, unlike sibling readers that call invoke directly.
 */
object AllowableCustomFormRequestsFragmentReader : (o_2) -> AllowableCustomFormRequestsFragment {
  override fun invoke(reader: o_2) = AllowableCustomFormRequestsFragment.FACTORY.read(reader)
}
