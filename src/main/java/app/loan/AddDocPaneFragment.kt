/*
 * Models the add-document pane of a GraphQL response and converts it both ways with Apollo. The
 * companion's invoke reads it from a ResponseReader, and marshaller writes it back. Both sides
 * address fields by position in the same RESPONSE_FIELDS array.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The dashboard pane that offers to add a document: its icon, text and the action a tap runs.
 */
data class AddDocPaneFragment(
  val __typename: String = "AddDocPane",
  val addDocPaneIcon: String?,
  val text: String?,
  val action: String?
) {
  /**
   * Each index must match the entry invoke reads at that position, or values would land in the
   * wrong fields.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@AddDocPaneFragment.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@AddDocPaneFragment.addDocPaneIcon)
    writer.writeString(RESPONSE_FIELDS[2], this@AddDocPaneFragment.text)
    writer.writeString(RESPONSE_FIELDS[3], this@AddDocPaneFragment.action)
  }

  companion object {
    /**
     * Only __typename is non-null; icon, text and action may be absent. The response key
     * addDocPaneIcon is an alias for the schema field icon.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("addDocPaneIcon", "icon", null, true, null),
      ResponseField.forString("text", "text", null, true, null),
      ResponseField.forString("action", "action", null, true, null)
    )

    operator fun invoke(reader: ResponseReader): AddDocPaneFragment = reader.run {
      // Throws when the response lacks __typename, since that field is declared non-null.
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val addDocPaneIcon = readString(RESPONSE_FIELDS[1])
      val text = readString(RESPONSE_FIELDS[2])
      val action = readString(RESPONSE_FIELDS[3])
      AddDocPaneFragment(
        __typename = __typename,
        addDocPaneIcon = addDocPaneIcon,
        text = text,
        action = action
      )
    }
  }
}
