package oh

import m6.o_2

/**
 * A function-type object, so it can be passed wherever a reader lambda is expected.
 */
object ServicerProfileReader : (o_2) -> FullLoanFragment.ServicerProfile {
  override fun invoke(reader: o_2) = FullLoanFragment.ServicerProfile.invoke(reader)
}
