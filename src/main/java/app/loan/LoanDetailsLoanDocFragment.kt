/*
 * Converts one member of a task union between Apollo response data and Kotlin objects, and fills
 * the document fields only when the member's type is LoanDoc. The companion's invoke reads
 * __typename, then uses readFragment to build AsLoanDoc from the same reader. marshaller writes
 * __typename and then lets AsLoanDoc write its fields into that same writer. Reads and writes look
 * up entries by position in each private RESPONSE_FIELDS array, so any reordering must be applied
 * in all three places.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * A loan document task of the loan details page: its id, guid, name, status, whether it can be viewed, image URL
 * and notes.
 */
data class LoanDetailsLoanDocFragment(
  val __typename: String = "LoanDetailsLoanTaskUnion",
  val asLoanDoc: AsLoanDoc?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@LoanDetailsLoanDocFragment.__typename)
    // When asLoanDoc is null, only __typename reaches the writer. Otherwise the document fields
    // are written next to it in the same object, not nested.
    this@LoanDetailsLoanDocFragment.asLoanDoc?.marshaller()?.marshal(writer)
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("LoanDoc"))))
    )

    operator fun invoke(reader: ResponseReader): LoanDetailsLoanDocFragment = reader.run {
      // The !! makes a response without __typename throw instead of producing an object with no
      // type.
      val __typename = readString(RESPONSE_FIELDS[0])!!
      // Because of the LoanDoc type condition, this is null for any other member of the task
      // union.
      val asLoanDoc = readFragment<AsLoanDoc>(RESPONSE_FIELDS[1]) { reader ->
        AsLoanDoc(reader)
      }
      LoanDetailsLoanDocFragment(
        __typename = __typename,
        asLoanDoc = asLoanDoc
      )
    }
  }

  data class AsLoanDoc(
    val __typename: String = "LoanDoc",
    val loanDocId: String?,
    val loanDocGuid: String?,
    val loanDocName: String?,
    val status: String?,
    val can_view: Boolean?,
    val image_url: String?,
    val notes: String?
  ) {
    /**
     * Writes follow RESPONSE_FIELDS index by index: strings at 1 to 4, 6 and 7, and the boolean
     * can_view at 5.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsLoanDoc.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AsLoanDoc.loanDocId)
      writer.writeString(RESPONSE_FIELDS[2], this@AsLoanDoc.loanDocGuid)
      writer.writeString(RESPONSE_FIELDS[3], this@AsLoanDoc.loanDocName)
      writer.writeString(RESPONSE_FIELDS[4], this@AsLoanDoc.status)
      writer.writeBoolean(RESPONSE_FIELDS[5], this@AsLoanDoc.can_view)
      writer.writeString(RESPONSE_FIELDS[6], this@AsLoanDoc.image_url)
      writer.writeString(RESPONSE_FIELDS[7], this@AsLoanDoc.notes)
    }

    companion object {
      /**
       * Entries 1 to 3 alias schema fields under different response keys: id under loanDocId, guid
       * under loanDocGuid and name under loanDocName. Stored data therefore carries those property
       * names as keys; for example, the value under loanDocId becomes loanDocId.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("loanDocId", "id", null, true, null),
        ResponseField.forString("loanDocGuid", "guid", null, true, null),
        ResponseField.forString("loanDocName", "name", null, true, null),
        ResponseField.forString("status", "status", null, true, null),
        ResponseField.forBoolean("can_view", "can_view", null, true, null),
        ResponseField.forString("image_url", "image_url", null, true, null),
        ResponseField.forString("notes", "notes", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AsLoanDoc = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val loanDocId = readString(RESPONSE_FIELDS[1])
        val loanDocGuid = readString(RESPONSE_FIELDS[2])
        val loanDocName = readString(RESPONSE_FIELDS[3])
        val status = readString(RESPONSE_FIELDS[4])
        // can_view is Boolean?, so a missing value stays null and is not the same as false.
        val can_view = readBoolean(RESPONSE_FIELDS[5])
        val image_url = readString(RESPONSE_FIELDS[6])
        val notes = readString(RESPONSE_FIELDS[7])
        AsLoanDoc(
          __typename = __typename,
          loanDocId = loanDocId,
          loanDocGuid = loanDocGuid,
          loanDocName = loanDocName,
          status = status,
          can_view = can_view,
          image_url = image_url,
          notes = notes
        )
      }
    }
  }
}
