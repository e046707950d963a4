package oh

import m6.o_2

/**
 * A stateless singleton, so one function instance serves every read call.
 */
object LoanBorrowerFragmentReader : (o_2) -> LoanBorrowerFragment {
  override fun invoke(reader: o_2) = LoanBorrowerFragment.invoke(reader)
}
