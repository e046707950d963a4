/*
 * Holds a person's contact, identity and address data with the same fields, types and write order
 * as OrderVOIEInput, and serializes them as a GraphQL input object. All fields but street2 are
 * non-null Strings and are always written. street2 has no default, so callers must pass
 * Input.absent() to leave it out or a value to send it.
 */
package app.loan3

import java.io.IOException
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

data class VerificationOrderFormType(
  val email: String,
  val first_name: String,
  val last_name: String,
  val ssn: String,
  val dob: String,
  val street1: String,
  val street2: Input<String>,
  val city: String,
  val state: String,
  val zip: String,
  val phone: String,
) : InputType {

  override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
    @Throws(IOException::class)
    override fun marshal(writer: InputFieldWriter) {
      // Keys are the property names as declared, in snake_case, so renaming a property here does
      // not change the sent key.
      writer.writeString("email", email)
      writer.writeString("first_name", first_name)
      writer.writeString("last_name", last_name)
      writer.writeString("ssn", ssn)
      writer.writeString("dob", dob)
      writer.writeString("street1", street1)
      // street2 is only written when it was set (defined), with its value (value)
      if (street2.defined) writer.writeString("street2", street2.value)
      writer.writeString("city", city)
      writer.writeString("state", state)
      writer.writeString("zip", zip)
      writer.writeString("phone", phone)
    }
  }
}
