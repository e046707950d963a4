/*
 * Converts a GraphQL ErrorMessage object to and from Apollo's response reader and writer.
 * RESPONSE_FIELDS holds the four fields by index, and invoke reads them in the same order that
 * marshaller writes them, so a value written by marshaller reads back equal. The type enum is sent
 * as a string: marshaller writes its rawValue and invoke turns it back into an ErrorCode through
 * ErrorCode.safeValueOf.
 */
package app.loan

import app.loan3.ErrorCode
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The error message of a pricing (rate lock, product search or compliance) result: its error code,
 * a short label and the message to show.
 */
data class LoanContact(
  val __typename: String = "ErrorMessage",
  val type: ErrorCode?,
  val label: String?,
  val message: String?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@LoanContact.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@LoanContact.type?.rawValue)
    writer.writeString(RESPONSE_FIELDS[2], this@LoanContact.label)
    writer.writeString(RESPONSE_FIELDS[3], this@LoanContact.message)
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forEnum("type", "type", null, true, null),
      ResponseField.forString("label", "label", null, true, null),
      ResponseField.forString("message", "message", null, true, null)
    )

    operator fun invoke(reader: ResponseReader): LoanContact = reader.run {
      // __typename is declared non-null in RESPONSE_FIELDS, so a missing value fails here with a
      // NullPointerException.
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val type = readString(RESPONSE_FIELDS[1])?.let { ErrorCode.safeValueOf(it) }
      val label = readString(RESPONSE_FIELDS[2])
      val message = readString(RESPONSE_FIELDS[3])
      LoanContact(__typename = __typename, type = type, label = label, message = message)
    }
  }
}
