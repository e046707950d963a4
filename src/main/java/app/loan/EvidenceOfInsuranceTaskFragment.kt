/*
 * Maps a GraphQL fragment between Apollo's response reader and writer for objects that may be an
 * EvidenceOfInsuranceTask. The companion `invoke` builds the outer object from `__typename` and
 * passes the same reader to the nested type for the inline fragment. `marshaller` writes the
 * values back in the same field order. Each class keeps its own `RESPONSE_FIELDS` array, and its
 * read and write code use the same indices.
 */
package app.loan

import app.loan3.FieldDataType as CustomType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class EvidenceOfInsuranceTaskFragment(
  val __typename: String,
  val asEvidenceOfInsuranceTask: AsEvidenceOfInsuranceTask?
) {
  /**
   * `__typename` is always written. The nested fields are written only when
   * `asEvidenceOfInsuranceTask` is present, because a null value gives `writeFragment` a null
   * marshaller.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
    it.writeString(RESPONSE_FIELDS[0], __typename)
    it.writeFragment(asEvidenceOfInsuranceTask?.marshaller())
  }

  data class AsEvidenceOfInsuranceTask(
    val __typename: String,
    val guid: String,
    val completed: Boolean,
    val activationRoute: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      // The cast holds because index 1 is built with `forCustomType` as an ID. `writeCustom` only
      // accepts a `CustomTypeField`.
      it.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, guid)
      it.writeBoolean(RESPONSE_FIELDS[2], completed)
      it.writeString(RESPONSE_FIELDS[3], activationRoute)
    }

    companion object {
      /**
       * All four fields are declared non-nullable, so each `!!` throws if the response lacks that
       * value instead of building a partial task.
       */
      operator fun invoke(reader: ResponseReader): AsEvidenceOfInsuranceTask =
          AsEvidenceOfInsuranceTask(
              __typename = reader.readString(RESPONSE_FIELDS[0])!!,
              guid = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
              completed = reader.readBoolean(RESPONSE_FIELDS[2])!!,
              activationRoute = reader.readString(RESPONSE_FIELDS[3])!!
          )

      /**
       * `invoke` and `marshaller` both look fields up by index, so any reordering here must match
       * both.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf( ResponseField.forString("__typename",
          "__typename", null, false, null),  ResponseField.forCustomType("guid", "guid", null,
          false, CustomType.ID, null),  ResponseField.forBoolean("completed", "completed", null,
          false, null),  ResponseField.forString("activationRoute", "activationRoute", null, false,
          null))
    }
  }

  companion object {
    /**
     * The lambda receives the reader scoped to the fragment and hands it to the nested `invoke`.
     */
    operator fun invoke(reader: ResponseReader): EvidenceOfInsuranceTaskFragment =
        EvidenceOfInsuranceTaskFragment(
            __typename = reader.readString(RESPONSE_FIELDS[0])!!,
            asEvidenceOfInsuranceTask =
                reader.readFragment<AsEvidenceOfInsuranceTask>(RESPONSE_FIELDS[1]) { reader ->
                  AsEvidenceOfInsuranceTask(reader)
                }
        )

    // The second field is the inline fragment, read only when the type is EvidenceOfInsuranceTask
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf( ResponseField.forString("__typename",
        "__typename", null, false, null),  ResponseField.forFragment("__typename", "__typename",
        listOf(ResponseField.Condition.typeCondition(arrayOf("EvidenceOfInsuranceTask")))))
  }
}
