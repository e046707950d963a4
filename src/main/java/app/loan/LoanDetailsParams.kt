/*
 * Converts a result object holding the loan details context between Apollo response data and
 * Kotlin objects. map reads __typename, then reads the nested object stored under the
 * loanDetailsContext key into Values. marshaller writes __typename and passes the Values
 * marshaller to writeObject, so the context stays nested instead of being flattened. Each class
 * reads and writes by index into its own private RESPONSE_FIELDS array.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The context of a loan details page (the LoanDetailsContextFragment): the app user, loan, loan application and
 * doc folder it belongs to, and whether documents may be uploaded there.
 */
data class LoanDetailsParams(
  val __typename: String = "LoanDetailsResult",
  val values: Values?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@LoanDetailsParams.__typename)
    // A null values writes null under loanDetailsContext. Otherwise the context becomes a nested
    // object.
    writer.writeObject(RESPONSE_FIELDS[1], this@LoanDetailsParams.values?.marshaller())
  }

  companion object {
    /**
     * Entry 1 reads the response key loanDetailsContext into the property values, so stored data
     * uses loanDetailsContext and not values.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forObject("loanDetailsContext", "loanDetailsContext", null, true, null)
    )

    /**
     * This entry point is named map rather than invoke, so it is called as
     * LoanDetailsParams.map(reader), not LoanDetailsParams(reader) as with the other classes in
     * this package.
     */
    fun map(reader: ResponseReader): LoanDetailsParams = reader.run {
      // The !! throws when the result has no __typename.
      val __typename = readString(RESPONSE_FIELDS[0])!!
      // readObject builds Values only when loanDetailsContext holds an object; otherwise values is
      // null.
      val values = readObject<Values>(RESPONSE_FIELDS[1]) { reader ->
        Values(reader)
      }
      LoanDetailsParams(
        __typename = __typename,
        values = values
      )
    }
  }

  data class Values(
    val __typename: String = "LoanDetailsContext",
    val appUserGuid: String?,
    val loanGuid: String?,
    val loanAppGuid: String?,
    val loanDocFolderGuid: String?,
    val canUploadDocs: Boolean?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Values.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Values.appUserGuid)
      writer.writeString(RESPONSE_FIELDS[2], this@Values.loanGuid)
      writer.writeString(RESPONSE_FIELDS[3], this@Values.loanAppGuid)
      writer.writeString(RESPONSE_FIELDS[4], this@Values.loanDocFolderGuid)
      writer.writeBoolean(RESPONSE_FIELDS[5], this@Values.canUploadDocs)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("appUserGuid", "appUserGuid", null, true, null),
        ResponseField.forString("loanGuid", "loanGuid", null, true, null),
        ResponseField.forString("loanAppGuid", "loanAppGuid", null, true, null),
        ResponseField.forString("loanDocFolderGuid", "loanDocFolderGuid", null, true, null),
        ResponseField.forBoolean("canUploadDocs", "canUploadDocs", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Values = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val appUserGuid = readString(RESPONSE_FIELDS[1])
        val loanGuid = readString(RESPONSE_FIELDS[2])
        val loanAppGuid = readString(RESPONSE_FIELDS[3])
        val loanDocFolderGuid = readString(RESPONSE_FIELDS[4])
        // canUploadDocs is Boolean?, so a missing value stays null. Code deciding whether uploads
        // are allowed must choose what null means.
        val canUploadDocs = readBoolean(RESPONSE_FIELDS[5])
        Values(
          __typename = __typename,
          appUserGuid = appUserGuid,
          loanGuid = loanGuid,
          loanAppGuid = loanAppGuid,
          loanDocFolderGuid = loanDocFolderGuid,
          canUploadDocs = canUploadDocs
        )
      }
    }
  }
}
