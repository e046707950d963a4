/*
 * Reads and writes one loan-details union row, and keeps the button fields only when the row's
 * type is LoanDetailsButton. invoke always reads __typename first, then the inline fragment at
 * RESPONSE_FIELDS[1]. That fragment's type condition decides whether an AsLoanDetailsButton is
 * built. For any other type, asLoanDetailsButton stays null and marshaller writes only __typename.
 * AsLoanDetailsButton has its own four-entry field array, which it reads and writes by the same
 * indices.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * A button row of the loan details page: title, action and icon.
 */
data class LoanDetailsButtonFragment(
  val __typename: String = "LoanDetailsUnion",
  val asLoanDetailsButton: AsLoanDetailsButton?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@LoanDetailsButtonFragment.__typename)
    // When asLoanDetailsButton is null, no button fields are written. Otherwise they go straight
    // into this row's writer rather than into a nested object.
    this@LoanDetailsButtonFragment.asLoanDetailsButton?.marshaller()?.marshal(writer)
  }

  companion object {
    /**
     * Both methods use these entries by position: index 0 is the non-null __typename and index 1
     * is the fragment gated on LoanDetailsButton.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("LoanDetailsButton"))))
    )

    operator fun invoke(reader: ResponseReader): LoanDetailsButtonFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val asLoanDetailsButton = readFragment<AsLoanDetailsButton>(RESPONSE_FIELDS[1]) { reader ->
        AsLoanDetailsButton(reader)
      }
      LoanDetailsButtonFragment(
        __typename = __typename,
        asLoanDetailsButton = asLoanDetailsButton
      )
    }
  }

  data class AsLoanDetailsButton(
    val __typename: String = "LoanDetailsButton",
    val title: String?,
    val action: String?,
    val icon: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsLoanDetailsButton.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AsLoanDetailsButton.title)
      writer.writeString(RESPONSE_FIELDS[2], this@AsLoanDetailsButton.action)
      writer.writeString(RESPONSE_FIELDS[3], this@AsLoanDetailsButton.icon)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("action", "action", null, true, null),
        ResponseField.forString("icon", "icon", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AsLoanDetailsButton = reader.run {
        // title, action and icon are nullable and may come back null; only __typename is forced
        // with !!.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val title = readString(RESPONSE_FIELDS[1])
        val action = readString(RESPONSE_FIELDS[2])
        val icon = readString(RESPONSE_FIELDS[3])
        AsLoanDetailsButton(
          __typename = __typename,
          title = title,
          action = action,
          icon = icon
        )
      }
    }
  }
}
