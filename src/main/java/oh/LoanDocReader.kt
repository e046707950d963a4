package oh

import m6.o_2

/**
 * Adapts LoanDoc.invoke to a function type without adding any logic.
 */
object LoanDocReader : (o_2) -> LoanDoc {
  override fun invoke(reader: o_2) = LoanDoc.invoke(reader)
}
