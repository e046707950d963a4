/*
 * Maps a response object that carries only its __typename into DocumentDraftsFragment, and
 * marshaller writes it back under the same field definition.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class DocumentDraftsFragment(
  val __typename: String = "DocumentDrafts"
) {
  val marshaller: ResponseFieldMarshaller
    get() = ResponseFieldMarshaller {
      it.writeString(responseFields[0], __typename)
    }

  companion object {
    private val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

    fun map(reader: ResponseReader): DocumentDraftsFragment {
      // The field is declared non-null, so a missing value throws here through !! instead of
      // falling back to the constructor's default.
      val __typename = reader.readString(responseFields[0])!!
      return DocumentDraftsFragment(
          __typename = __typename
      )
    }
  }
}
