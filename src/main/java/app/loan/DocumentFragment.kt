/*
 * Maps one GraphQL document object between an Apollo response and a Kotlin value. The companion's
 * invoke builds it from a ResponseReader, and marshaller writes it back through a ResponseWriter.
 * Both use the same FIELDS array by index, so each slot must mean the same field in both
 * directions.
 */
package app.loan

import app.loan3.FieldDataType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

/**
 * The nullable properties match the fields marked optional in FIELDS; __typename, status and
 * accentColor are required and typed non-null.
 */
data class DocumentFragment(
  val __typename: String,
  val documentGuid: String?,
  val documentTitle: String?,
  val status: String,
  val accentColor: String,
  val documentAction: String?,
  val actionIcon: String?,
  val url: String?
) {
  fun marshaller(): ResponseFieldMarshaller {
    return object : ResponseFieldMarshaller { override
      fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0], this@DocumentFragment.__typename)
        // documentGuid is declared as the ID custom type, so it goes through writeCustom with a
        // cast to CustomTypeField rather than through writeString.
        writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, this@DocumentFragment.documentGuid)
        writer.writeString(FIELDS[2], this@DocumentFragment.documentTitle)
        writer.writeString(FIELDS[3], this@DocumentFragment.status)
        writer.writeString(FIELDS[4], this@DocumentFragment.accentColor)
        writer.writeString(FIELDS[5], this@DocumentFragment.documentAction)
        writer.writeString(FIELDS[6], this@DocumentFragment.actionIcon)
        writer.writeString(FIELDS[7], this@DocumentFragment.url)
      }
    }
  }

  companion object {
    /**
     * Three entries are aliases: documentGuid, documentTitle and documentAction are the response
     * names for the schema fields guid, title and action.
     */
    private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
        "__typename", null, false, null),
        ResponseField.forCustomType("documentGuid", "guid", null, true, FieldDataType.ID, null),
        ResponseField.forString("documentTitle", "title", null, true, null),
        ResponseField.forString("status", "status", null, false, null),
        ResponseField.forString("accentColor", "accentColor", null, false, null),
        ResponseField.forString("documentAction", "action", null, true, null),
        ResponseField.forString("actionIcon", "actionIcon", null, true, null),
        ResponseField.forString("url", "url", null, true, null))

    /**
     * The !! on required fields turns a missing value into a NullPointerException at construction,
     * while optional fields pass null through unchanged.
     */
    operator fun invoke(reader: ResponseReader) = DocumentFragment(
        __typename = reader.readString(FIELDS[0])!!,
        documentGuid = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField),
        documentTitle = reader.readString(FIELDS[2]),
        status = reader.readString(FIELDS[3])!!,
        accentColor = reader.readString(FIELDS[4])!!,
        documentAction = reader.readString(FIELDS[5]),
        actionIcon = reader.readString(FIELDS[6]),
        url = reader.readString(FIELDS[7])
    )
  }
}
