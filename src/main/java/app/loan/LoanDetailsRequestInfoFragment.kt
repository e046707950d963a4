/*
 * Converts one member of a union between Apollo response data and Kotlin objects, and fills the
 * request-info fields only when the member's type is LoanDetailsRequestInfo. The companion's
 * invoke reads __typename, then passes the same reader through readFragment to
 * AsLoanDetailsRequestInfo. marshaller writes __typename and then lets the inner object write its
 * fields into the same writer. Each class indexes its own private RESPONSE_FIELDS array from both
 * directions, so their orders must match.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The row of the loan details page that asks for access to the loan's information: title, button text and the loan.
 */
data class LoanDetailsRequestInfoFragment(
  val __typename: String = "LoanDetailsUnion",
  val asLoanDetailsRequestInfo: AsLoanDetailsRequestInfo?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@LoanDetailsRequestInfoFragment.__typename)
    // A null inner object writes only __typename. Otherwise title, buttonText and
    // requestInfoLoanGuid are written beside it, not nested.
    this@LoanDetailsRequestInfoFragment.asLoanDetailsRequestInfo?.marshaller()?.marshal(writer)
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("LoanDetailsRequestInfo"))))
    )

    operator fun invoke(reader: ResponseReader): LoanDetailsRequestInfoFragment = reader.run {
      // The !! throws when __typename is absent.
      val __typename = readString(RESPONSE_FIELDS[0])!!
      // For any union member other than LoanDetailsRequestInfo, the type condition leaves this
      // null.
      val asLoanDetailsRequestInfo = readFragment<AsLoanDetailsRequestInfo>(RESPONSE_FIELDS[1]) { reader ->
        AsLoanDetailsRequestInfo(reader)
      }
      LoanDetailsRequestInfoFragment(
        __typename = __typename,
        asLoanDetailsRequestInfo = asLoanDetailsRequestInfo
      )
    }
  }

  data class AsLoanDetailsRequestInfo(
    val __typename: String = "LoanDetailsRequestInfo",
    val title: String?,
    val buttonText: String?,
    val requestInfoLoanGuid: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsLoanDetailsRequestInfo.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AsLoanDetailsRequestInfo.title)
      writer.writeString(RESPONSE_FIELDS[2], this@AsLoanDetailsRequestInfo.buttonText)
      writer.writeString(RESPONSE_FIELDS[3], this@AsLoanDetailsRequestInfo.requestInfoLoanGuid)
    }

    companion object {
      /**
       * Entry 3 maps the schema field loanGuid to the response key requestInfoLoanGuid, so stored
       * data and the writer both use requestInfoLoanGuid. A bare loanGuid key is not read into
       * this object.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("buttonText", "buttonText", null, true, null),
        ResponseField.forString("requestInfoLoanGuid", "loanGuid", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AsLoanDetailsRequestInfo = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val title = readString(RESPONSE_FIELDS[1])
        val buttonText = readString(RESPONSE_FIELDS[2])
        val requestInfoLoanGuid = readString(RESPONSE_FIELDS[3])
        AsLoanDetailsRequestInfo(
          __typename = __typename,
          title = title,
          buttonText = buttonText,
          requestInfoLoanGuid = requestInfoLoanGuid
        )
      }
    }
  }
}
