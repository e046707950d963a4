package oh

import m6.o_2

// Reads a single list item as a nested object.
object BorrowerPairItemReader : (o_2.b_2) ->
    FullLoanFragment.BorrowerPair {
  /**
   * Each call consumes exactly one list element through reader.a.
   */
  override fun invoke(reader: o_2.b_2) =
      reader.a { FullLoanFragment.BorrowerPair.invoke(it) }
}
