package oh

import m6.o_2

/**
 * Adapts AddressSource.invoke to a function type without adding any logic.
 */
object AddressSourceReader : (o_2) -> AddressSource {
  override fun invoke(reader: o_2) = AddressSource.invoke(reader)
}
