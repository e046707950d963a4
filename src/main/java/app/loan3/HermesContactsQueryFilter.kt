/*
 * Optional filter for contact queries; each flag or search term is sent only when the caller sets
 * it.
 */
package app.loan3

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

/**
 * Every field defaults to Input.absent(), so HermesContactsQueryFilter() marshals to an object
 * with no keys.
 */
data class HermesContactsQueryFilter(
  val snOnlyContacts: Input<Boolean> = Input.absent(),
  val crmOnlyContacts: Input<Boolean> = Input.absent(),
  val connectedContacts: Input<Boolean> = Input.absent(),
  val nameOrEmail: Input<String> = Input.absent()
) : InputType {
  /**
   * Each key is written only when its Input is defined. Input.optional(null) writes an explicit
   * null, while an absent Input leaves the key out.
   */
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
    if (snOnlyContacts.defined) {
      writer.writeBoolean("snOnlyContacts", snOnlyContacts.value)
    }
    if (crmOnlyContacts.defined) {
      writer.writeBoolean("crmOnlyContacts", crmOnlyContacts.value)
    }
    if (connectedContacts.defined) {
      writer.writeBoolean("connectedContacts", connectedContacts.value)
    }
    if (nameOrEmail.defined) {
      writer.writeString("nameOrEmail", nameOrEmail.value)
    }
  }
}
