package oh

import m6.o_2

/**
 * Passes the reader straight through; field order comes from BorrowerPairFragment.
 */
object BorrowerPairFragmentReader : (o_2) -> BorrowerPairFragment {
  override fun invoke(reader: o_2) = BorrowerPairFragment.invoke(reader)
}
