/*
 * Wraps an object whose concrete type is known only through __typename, and keeps LoanDocFolder
 * details in a nested AsLoanDocFolder when the type matches. LoanDetailsMapper.map reads the type
 * name and then the inline fragment, which hands off to AsLoanDocFolderMapper.map. toMarshaller
 * writes the type name and then the nested marshaller, if there is one. Each class indexes its own
 * companion's fields array.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ResponseField.Companion.forCustomType
import com.apollographql.apollo.api.ResponseField.Companion.forFragment
import com.apollographql.apollo.api.ResponseField.Companion.forString
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import app.loan3.FieldDataType as CustomType

data class LoanDetailsLoanDocFolderFragment(
  val __typename: String,
  val asLoanDocFolder: AsLoanDocFolder?
) {
  /**
   * Read-only alias for asLoanDocFolder; it is null whenever the object was not a LoanDocFolder.
   */
  val loanDocFolder: AsLoanDocFolder? get() = asLoanDocFolder

  fun toMarshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(fields[0], __typename)
    writer.writeFragment(asLoanDocFolder?.toMarshaller())
  }

  data class AsLoanDocFolder(
    val __typename: String,
    val folderGuid: String,
    val folderName: String?,
    val folderStatus: String?,
    val status_message: String?,
    val owning_loan_guid: String?,
    val owning_user_loan_app_guid: String?,
    val owning_app_user_guid: String?
  ) {
    /**
     * These getters only rename the raw properties; they add no logic, and the marshaller writes
     * the raw properties instead.
     */
    val guid: String get() = folderGuid
    val name: String? get() = folderName
    val status: String? get() = folderStatus
    val statusMessage: String? get() = status_message

    /**
     * Here fields resolves to AsLoanDocFolderMapper's eight-entry array, not the outer two-entry
     * one, because the nested companion is the nearer scope.
     */
    fun toMarshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(fields[0], __typename)
      // The cast holds because forCustomType builds the entries at indices 1, 5, 6 and 7; these
      // identifiers go through the ID custom type rather than writeString.
      writer.writeCustom(fields[1] as ResponseField.CustomTypeField, folderGuid)
      writer.writeString(fields[2], folderName)
      writer.writeString(fields[3], folderStatus)
      writer.writeString(fields[4], status_message)
      writer.writeCustom(fields[5] as ResponseField.CustomTypeField, owning_loan_guid)
      writer.writeCustom(fields[6] as ResponseField.CustomTypeField, owning_user_loan_app_guid)
      writer.writeCustom(fields[7] as ResponseField.CustomTypeField, owning_app_user_guid)
    }

    companion object AsLoanDocFolderMapper {
      private val fields: Array<ResponseField> = arrayOf(
        forString("__typename", "__typename", null, false, null),
        forCustomType("folderGuid", "guid", null, false, CustomType.ID, null),
        forString("folderName", "name", null, true, null),
        forString("folderStatus", "status", null, true, null),
        forString("status_message", "status_message", null, true, null),
        forCustomType("owning_loan_guid", "owning_loan_guid", null, true, CustomType.ID, null),
        forCustomType("owning_user_loan_app_guid", "owning_user_loan_app_guid", null, true, CustomType.ID, null),
        forCustomType("owning_app_user_guid", "owning_app_user_guid", null, true, CustomType.ID, null)
      )

      /**
       * Only __typename and folderGuid are required and unwrapped with !!, so a folder without a
       * guid throws here; every other property may be null.
       */
      fun map(reader: ResponseReader): AsLoanDocFolder = AsLoanDocFolder(
        __typename = reader.readString(fields[0])!!,
        folderGuid = reader.readCustomType<String>(fields[1] as ResponseField.CustomTypeField)!!,
        folderName = reader.readString(fields[2]),
        folderStatus = reader.readString(fields[3]),
        status_message = reader.readString(fields[4]),
        owning_loan_guid = reader.readCustomType<String>(fields[5] as ResponseField.CustomTypeField),
        owning_user_loan_app_guid = reader.readCustomType<String>(fields[6] as ResponseField.CustomTypeField),
        owning_app_user_guid = reader.readCustomType<String>(fields[7] as ResponseField.CustomTypeField)
      )
    }
  }

  companion object LoanDetailsMapper {
    private val fields: Array<ResponseField> = arrayOf(
      forString("__typename", "__typename", null, false, null),
      // Inline fragment, read only when the object is a LoanDocFolder
      forFragment(
        "__typename",
        "__typename",
        listOf(ResponseField.Condition.typeCondition(arrayOf("LoanDocFolder")))
      )
    )

    fun map(reader: ResponseReader): LoanDetailsLoanDocFolderFragment = LoanDetailsLoanDocFolderFragment(
      __typename = reader.readString(fields[0])!!,
      asLoanDocFolder = reader.readFragment(fields[1]) { AsLoanDocFolder.map(it) }
    )
  }
}
