/*
 * Carries a borrower's identity data and writes it as a GraphQL input object when Apollo calls the
 * marshaller. The required strings are always written in declaration order. borrowerType defaults
 * to Input.absent(), so a caller that does not pass it sends a request without that field at all.
 */
package app.loan3

import java.io.IOException
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

data class BorrowerInformationType(
  val userGuid: String,
  val firstName: String,
  val lastName: String,
  val dob: String,
  val borrowerType: Input<BorrowerRole2> = Input.absent(),
  val ssn: String,
) : InputType {

  override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
    @Throws(IOException::class)
    override fun marshal(writer: InputFieldWriter) {
      // userGuid goes through writeCustom with FieldDataType.ID instead of writeString, unlike the
      // other fields.
      writer.writeCustom("userGuid", FieldDataType.ID, userGuid)
      writer.writeString("firstName", firstName)
      writer.writeString("lastName", lastName)
      writer.writeString("dob", dob)
      // borrowerType is only written when it was set (defined), with its value (value)
      if (borrowerType.defined) writer.writeString("borrowerType", borrowerType.value?.rawValue)
      writer.writeString("ssn", ssn)
    }
  }
}
