/*
 * Adapts AddressSource.map into a stateless function value from ResponseReader to AddressSource.
 */
package oh

import app.loan.AddressSource
import com.apollographql.apollo.api.internal.ResponseReader

object AddressSourceReader : (ResponseReader) -> AddressSource {
  override fun invoke(reader: ResponseReader) = AddressSource.map(reader)
}
