/*
 * Sort specification for contact queries: which field to order by and in which direction.
 */
package app.loan3

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class HermesContactsQueryOrdering(
  val field_: ContactsQueryField,
  val direction: SortOrder
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
    writer.writeString("field", field_.rawValue)
    writer.writeString("direction", direction.rawValue)
  }
}
