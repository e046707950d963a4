/*
 * Holds a borrower's type name and optional first and last names, read from a GraphQL response and
 * written back out. The companion's fields array drives both directions, so the marshaller and the
 * invoke mapper must use the same index order.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ResponseField.Companion.forString
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class AUSLoanBorrowerFragment(
  val __typename: String,
  val first_name: String?,
  val last_name: String?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(fields[0], __typename)
    writer.writeString(fields[1], first_name)
    writer.writeString(fields[2], last_name)
  }

  companion object AUSLoanBorrowerFragmentMapper {
    private val fields: Array<ResponseField> = arrayOf(
      forString("__typename", "__typename", null, false, null),
      forString("first_name", "first_name", null, true, null),
      forString("last_name", "last_name", null, true, null)
    )

    /**
     * Because this is an operator invoke, callers can write AUSLoanBorrowerFragment(reader); a
     * null __typename fails the !! and throws.
     */
    operator fun invoke(reader: ResponseReader): AUSLoanBorrowerFragment = AUSLoanBorrowerFragment(
      __typename = reader.readString(fields[0])!!,
      first_name = reader.readString(fields[1]),
      last_name = reader.readString(fields[2])
    )
  }
}
