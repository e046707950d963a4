package oh

import m6.o_2

/**
 * No counting happens here; the values come straight from the nested type's reader.
 */
object PartnerLoanTaskCountReader : (o_2) -> FullLoanFragment.PartnerLoanTaskCount {
  override fun invoke(reader: o_2) = FullLoanFragment.PartnerLoanTaskCount.invoke(reader)
}
