/*
 * Converts one member of a union between its Apollo response form and Kotlin objects, and keeps
 * header fields only when that member's type is LoanDetailsHeader. The companion's invoke reads
 * __typename first, then passes the same reader to AsLoanDetailsHeader. marshaller works in the
 * other direction: it writes __typename, then lets the inner type write its fields into the same
 * writer. Each class reads and writes by index into its own private RESPONSE_FIELDS array, so the
 * array, marshaller and invoke must all keep the same order.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * A header row of the loan details page: title, type, the loan or loan application it heads and its badge count.
 */
data class LoanDetailsHeaderFragment(
  val __typename: String = "LoanDetailsUnion",
  val asLoanDetailsHeader: AsLoanDetailsHeader?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@LoanDetailsHeaderFragment.__typename)
    // When asLoanDetailsHeader is null, only __typename is written. Otherwise the header fields go
    // into the same object as __typename, not under a nested key, which matches how readFragment
    // reads them back.
    this@LoanDetailsHeaderFragment.asLoanDetailsHeader?.marshaller()?.marshal(writer)
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("LoanDetailsHeader"))))
    )

    operator fun invoke(reader: ResponseReader): LoanDetailsHeaderFragment = reader.run {
      // The !! throws if __typename is absent, because that field is declared non-nullable and the
      // fragment check below depends on it.
      val __typename = readString(RESPONSE_FIELDS[0])!!
      // The type condition limits the fragment to LoanDetailsHeader, so for any other union member
      // the block does not run and this is null.
      val asLoanDetailsHeader = readFragment<AsLoanDetailsHeader>(RESPONSE_FIELDS[1]) { reader ->
        AsLoanDetailsHeader(reader)
      }
      LoanDetailsHeaderFragment(
        __typename = __typename,
        asLoanDetailsHeader = asLoanDetailsHeader
      )
    }
  }

  data class AsLoanDetailsHeader(
    val __typename: String = "LoanDetailsHeader",
    val title: String?,
    val type: String?,
    val headerLoanGuid: String?,
    val loanAppGuid: String?,
    val badgeCount: Int?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsLoanDetailsHeader.__typename)
      // Each write takes the entry at the same index that invoke reads from; swapping two indices
      // would put a value under the wrong key.
      writer.writeString(RESPONSE_FIELDS[1], this@AsLoanDetailsHeader.title)
      writer.writeString(RESPONSE_FIELDS[2], this@AsLoanDetailsHeader.type)
      writer.writeString(RESPONSE_FIELDS[3], this@AsLoanDetailsHeader.headerLoanGuid)
      writer.writeString(RESPONSE_FIELDS[4], this@AsLoanDetailsHeader.loanAppGuid)
      writer.writeInt(RESPONSE_FIELDS[5], this@AsLoanDetailsHeader.badgeCount)
    }

    companion object {
      /**
       * Entry 3 maps the schema field loanGuid to the response key headerLoanGuid, so both reading
       * and writing use headerLoanGuid. For example, a stored object with headerLoanGuid "a1"
       * fills headerLoanGuid, and a key named loanGuid is not consulted.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("type", "type", null, true, null),
        ResponseField.forString("headerLoanGuid", "loanGuid", null, true, null),
        ResponseField.forString("loanAppGuid", "loanAppGuid", null, true, null),
        ResponseField.forInt("badgeCount", "badgeCount", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AsLoanDetailsHeader = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val title = readString(RESPONSE_FIELDS[1])
        val type = readString(RESPONSE_FIELDS[2])
        val headerLoanGuid = readString(RESPONSE_FIELDS[3])
        val loanAppGuid = readString(RESPONSE_FIELDS[4])
        // badgeCount stays null when the value is missing, so callers cannot assume a count of
        // zero.
        val badgeCount = readInt(RESPONSE_FIELDS[5])
        AsLoanDetailsHeader(
          __typename = __typename,
          title = title,
          type = type,
          headerLoanGuid = headerLoanGuid,
          loanAppGuid = loanAppGuid,
          badgeCount = badgeCount
        )
      }
    }
  }
}
