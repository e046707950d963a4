/*
 * Maps the borrower fragment of a GraphQL response into this data class and writes it back. map
 * reads the same three fields that marshaller writes, each looked up in RESPONSE_FIELDS by
 * position.
 */
package loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * A borrower (or co-borrower) of a loan application as the AUS screen names it: first and last name, either may be null.
 */
data class AUSLoanAppBorrowerFragment(
  val __typename: String = "UserLoanAppBorrower",
  val firstName: String?,
  val lastName: String?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@AUSLoanAppBorrowerFragment.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@AUSLoanAppBorrowerFragment.firstName)
    writer.writeString(RESPONSE_FIELDS[2], this@AUSLoanAppBorrowerFragment.lastName)
  }

  companion object {
    /**
     * Positions 0 to 2 are the ones map and marshaller index. The fourth argument marks first_name
     * and last_name as optional, and __typename as required.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("first_name", "first_name", null, true, null),
      ResponseField.forString("last_name", "last_name", null, true, null)
    )

    fun map(reader: ResponseReader): AUSLoanAppBorrowerFragment = reader.run {
      // __typename is required, so a missing one throws here and fails the whole mapping; null
      // names pass through.
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val firstName = readString(RESPONSE_FIELDS[1])
      val lastName = readString(RESPONSE_FIELDS[2])
      AUSLoanAppBorrowerFragment(
        __typename = __typename,
        firstName = firstName,
        lastName = lastName
      )
    }
  }
}
