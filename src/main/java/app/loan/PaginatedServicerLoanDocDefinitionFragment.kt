/*
 * Converts a paginated servicer loan document definition between response data and
 * PaginatedServicerLoanDocDefinitionFragment. map reads __typename, an ID-typed id, name and an
 * optional description by index from responseFields. marshaller writes the same four fields in the
 * same order, so the array indices tie both directions to the constructor properties.
 */
package app.loan

import app.loan3.FieldDataType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class PaginatedServicerLoanDocDefinitionFragment(
  val __typename: String,
  val id: String,
  val name: String,
  val description: String?
) {
  val marshaller: ResponseFieldMarshaller
    get() = ResponseFieldMarshaller {
      it.writeString(responseFields[0], __typename)
      it.writeCustom(responseFields[1] as ResponseField.CustomTypeField, id)
      it.writeString(responseFields[2], name)
      it.writeString(responseFields[3], description)
    }

  companion object {
    private val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, FieldDataType.ID, null),
        ResponseField.forString("name", "name", null, false, null),
        ResponseField.forString("description", "description", null, true, null)
      )

    fun map(reader: ResponseReader): PaginatedServicerLoanDocDefinitionFragment {
      val __typename = reader.readString(responseFields[0])!!
      // id is a custom scalar of FieldDataType.ID read as a String. Like __typename and name it is
      // required, so a null throws here.
      val id = reader.readCustomType<String>(responseFields[1] as ResponseField.CustomTypeField)!!
      val name = reader.readString(responseFields[2])!!
      // description is the only field marked optional in its definition, so a missing value stays
      // null instead of throwing.
      val description = reader.readString(responseFields[3])
      return PaginatedServicerLoanDocDefinitionFragment(
          __typename = __typename,
          id = id,
          name = name,
          description = description
      )
    }
  }
}
