/*
 * Converts a document folder card between response data and DocumentFolderCardFragment. map reads
 * five required fields from a ResponseReader, and marshaller writes them back. Both use the one
 * responseFields array, so each index must pair the same property with the same field definition
 * in both directions. guid is handled as a custom scalar of FieldDataType.ID, not as a plain
 * string.
 */
package app.loan

import app.loan3.FieldDataType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class DocumentFolderCardFragment(
  val __typename: String,
  val title: String,
  val subtitle: String,
  val image: String,
  val guid: String
) {
  val marshaller: ResponseFieldMarshaller
    get() = ResponseFieldMarshaller {
      it.writeString(responseFields[0], __typename)
      it.writeString(responseFields[1], title)
      it.writeString(responseFields[2], subtitle)
      it.writeString(responseFields[3], image)
      // The cast holds because index 4 is built with forCustomType, so moving that entry would
      // make this cast fail at runtime.
      it.writeCustom(responseFields[4] as ResponseField.CustomTypeField, guid)
    }

  companion object {
    private val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("title", "title", null, false, null),
        ResponseField.forString("subtitle", "subtitle", null, false, null),
        ResponseField.forString("image", "image", null, false, null),
        ResponseField.forCustomType("guid", "guid", null, false, FieldDataType.ID, null)
      )

    fun map(reader: ResponseReader): DocumentFolderCardFragment {
      val __typename = reader.readString(responseFields[0])!!
      // Every field here is declared non-null, so a null from the reader throws at its !! and no
      // partial object is built.
      val title = reader.readString(responseFields[1])!!
      val subtitle = reader.readString(responseFields[2])!!
      val image = reader.readString(responseFields[3])!!
      val guid = reader.readCustomType<String>(responseFields[4] as ResponseField.CustomTypeField)!!
      return DocumentFolderCardFragment(
          __typename = __typename,
          title = title,
          subtitle = subtitle,
          image = image,
          guid = guid
      )
    }
  }
}
