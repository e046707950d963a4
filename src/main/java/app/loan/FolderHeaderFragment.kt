/*
 * Maps a folder header between a GraphQL response reader and a field writer: a title, a subtitle,
 * a subtitle colour and an optional description. map builds the object from the companion's fields
 * array, and toMarshaller writes it back at the same indices.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ResponseField.Companion.forString
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class FolderHeaderFragment(
  val __typename: String,
  val docUploadHeaderTitle: String,
  val subtitle: String,
  val subtitleColor: String,
  val description: String?
) {
  fun toMarshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(fields[0], __typename)
    writer.writeString(fields[1], docUploadHeaderTitle)
    writer.writeString(fields[2], subtitle)
    writer.writeString(fields[3], subtitleColor)
    writer.writeString(fields[4], description)
  }

  companion object FolderHeaderFragmentMapper {
    private val fields: Array<ResponseField> = arrayOf(
      forString("__typename", "__typename", null, false, null),
      forString("docUploadHeaderTitle", "title", null, false, null),
      forString("subtitle", "subtitle", null, false, null),
      forString("subtitleColor", "subtitleColor", null, false, null),
      forString("description", "description", null, true, null)
    )

    /**
     * Four of the five fields are non-optional and read with !!, so any of them missing or null
     * throws; only description may be null.
     */
    fun map(reader: ResponseReader): FolderHeaderFragment = FolderHeaderFragment(
      __typename = reader.readString(fields[0])!!,
      docUploadHeaderTitle = reader.readString(fields[1])!!,
      subtitle = reader.readString(fields[2])!!,
      subtitleColor = reader.readString(fields[3])!!,
      description = reader.readString(fields[4])
    )
  }
}
