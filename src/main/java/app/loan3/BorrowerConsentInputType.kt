/*
 * Holds a borrower type and a consent method and, when Apollo asks for the marshaller, writes both
 * as GraphQL string fields using each enum's rawValue; both fields are non-null, so every request
 * carries both fields.
 */
package app.loan3

import java.io.IOException
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

data class BorrowerConsentInputType(
  val borrowerType: BorrowerRole2,
  val consentType: ConsentMethod,
) : InputType {

  override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
    @Throws(IOException::class)
    override fun marshal(writer: InputFieldWriter) {
      writer.writeString("borrowerType", borrowerType.rawValue)
      writer.writeString("consentType", consentType.rawValue)
    }
  }
}
