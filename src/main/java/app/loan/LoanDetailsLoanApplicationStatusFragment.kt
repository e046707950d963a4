/*
 * Converts one member of a union between Apollo response data and Kotlin objects, and fills the
 * application status fields only when the member's type is LoanDetailsLoanApplicationStatus.
 * Reading starts in the companion's invoke: it takes __typename and then hands the same reader to
 * AsLoanDetailsLoanApplicationStatus. Writing goes the other way through marshaller, which emits
 * __typename and then delegates to the inner marshaller on the same writer. Positions in each
 * private RESPONSE_FIELDS array are shared by marshaller and invoke, so the array, the writes and
 * the reads must stay in step.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The loan application status row of the loan details page: title, description, button text, whether it opens the
 * embedded application and allows changes, and the loan application's guid.
 */
data class LoanDetailsLoanApplicationStatusFragment(
  val __typename: String = "LoanDetailsUnion",
  val asLoanDetailsLoanApplicationStatus: AsLoanDetailsLoanApplicationStatus?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@LoanDetailsLoanApplicationStatusFragment.__typename)
    // A null inner object leaves only __typename in the output. A present one writes its fields
    // beside __typename in the same object, not under a nested key.
    this@LoanDetailsLoanApplicationStatusFragment.asLoanDetailsLoanApplicationStatus?.marshaller()?.marshal(writer)
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("LoanDetailsLoanApplicationStatus"))))
    )

    operator fun invoke(reader: ResponseReader): LoanDetailsLoanApplicationStatusFragment = reader.run {
      // The !! throws when __typename is missing; every other field in this file may be null.
      val __typename = readString(RESPONSE_FIELDS[0])!!
      // readFragment applies the type condition on __typename, so any other union member gives
      // null here instead of a half-filled status.
      val asLoanDetailsLoanApplicationStatus = readFragment<AsLoanDetailsLoanApplicationStatus>(RESPONSE_FIELDS[1]) { reader ->
        AsLoanDetailsLoanApplicationStatus(reader)
      }
      LoanDetailsLoanApplicationStatusFragment(
        __typename = __typename,
        asLoanDetailsLoanApplicationStatus = asLoanDetailsLoanApplicationStatus
      )
    }
  }

  data class AsLoanDetailsLoanApplicationStatus(
    val __typename: String = "LoanDetailsLoanApplicationStatus",
    val title: String?,
    val description: String?,
    val buttonText: String?,
    val useEmbedded: Boolean?,
    val allowChanges: Boolean?,
    val loanAppGuid: String?
  ) {
    /**
     * The order of these writes follows RESPONSE_FIELDS index by index, and each value is written
     * with the type its entry declares, either string or boolean.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsLoanDetailsLoanApplicationStatus.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AsLoanDetailsLoanApplicationStatus.title)
      writer.writeString(RESPONSE_FIELDS[2], this@AsLoanDetailsLoanApplicationStatus.description)
      writer.writeString(RESPONSE_FIELDS[3], this@AsLoanDetailsLoanApplicationStatus.buttonText)
      writer.writeBoolean(RESPONSE_FIELDS[4], this@AsLoanDetailsLoanApplicationStatus.useEmbedded)
      writer.writeBoolean(RESPONSE_FIELDS[5], this@AsLoanDetailsLoanApplicationStatus.allowChanges)
      writer.writeString(RESPONSE_FIELDS[6], this@AsLoanDetailsLoanApplicationStatus.loanAppGuid)
    }

    companion object {
      /**
       * Apart from __typename, every entry is marked nullable, so a response may leave out any of
       * them without the read failing.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("description", "description", null, true, null),
        ResponseField.forString("buttonText", "buttonText", null, true, null),
        ResponseField.forBoolean("useEmbedded", "useEmbedded", null, true, null),
        ResponseField.forBoolean("allowChanges", "allowChanges", null, true, null),
        ResponseField.forString("loanAppGuid", "loanAppGuid", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AsLoanDetailsLoanApplicationStatus = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val title = readString(RESPONSE_FIELDS[1])
        val description = readString(RESPONSE_FIELDS[2])
        val buttonText = readString(RESPONSE_FIELDS[3])
        // useEmbedded and allowChanges are Boolean?, so a missing value stays null instead of
        // turning into false. Code that branches on them has to decide what null means, for
        // example by writing useEmbedded == true.
        val useEmbedded = readBoolean(RESPONSE_FIELDS[4])
        val allowChanges = readBoolean(RESPONSE_FIELDS[5])
        // loanAppGuid uses the same key for the response and the schema, unlike the aliased guid
        // fields elsewhere in this package.
        val loanAppGuid = readString(RESPONSE_FIELDS[6])
        AsLoanDetailsLoanApplicationStatus(
          __typename = __typename,
          title = title,
          description = description,
          buttonText = buttonText,
          useEmbedded = useEmbedded,
          allowChanges = allowChanges,
          loanAppGuid = loanAppGuid
        )
      }
    }
  }
}
