package oh

import m6.o_2

/**
 * Parsing rules live in FullLoanFragment.ObLoan.invoke; this only adapts the signature.
 */
object ObLoanReader : (o_2) -> FullLoanFragment.ObLoan {
  override fun invoke(reader: o_2) = FullLoanFragment.ObLoan.invoke(reader)
}
