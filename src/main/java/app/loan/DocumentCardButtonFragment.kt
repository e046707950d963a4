/*
 * Converts a document button object between a GraphQL response and a data class. The companion
 * invoke reads eight fields by index from RESPONSE_FIELDS, and marshaller writes them back in the
 * same index order. Apart from __typename, every field is optional, so a missing one becomes null
 * instead of failing the read.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * A button card for one document (Valvo Rio screen): icon and its colour, title, subtitle, action icon, and the
 * document's type and guid.
 */
data class DocumentCardButtonFragment(
  val __typename: String = "DocumentCardButton",
  val docButtonIcon: String?,
  val docButtonIconColor: String?,
  val title: String?,
  val docButtonSubtitle: String?,
  val docButtonActionIcon: String?,
  val documentType: String?,
  val documentGuid: String?
) {
  /**
   * Writes indices 0 to 7 in the same order invoke reads them. Adding a field means adding it to
   * RESPONSE_FIELDS, here and in invoke at the same index.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@DocumentCardButtonFragment.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@DocumentCardButtonFragment.docButtonIcon)
    writer.writeString(RESPONSE_FIELDS[2], this@DocumentCardButtonFragment.docButtonIconColor)
    writer.writeString(RESPONSE_FIELDS[3], this@DocumentCardButtonFragment.title)
    writer.writeString(RESPONSE_FIELDS[4], this@DocumentCardButtonFragment.docButtonSubtitle)
    writer.writeString(RESPONSE_FIELDS[5], this@DocumentCardButtonFragment.docButtonActionIcon)
    writer.writeString(RESPONSE_FIELDS[6], this@DocumentCardButtonFragment.documentType)
    writer.writeString(RESPONSE_FIELDS[7], this@DocumentCardButtonFragment.documentGuid)
  }

  companion object {
    /**
     * Five properties are read under response names that differ from their schema fields.
     * docButtonIcon, for example, is the response key for the schema field icon, and
     * docButtonActionIcon is the key for actionIcon. title, documentType and documentGuid use the
     * same name for both.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("docButtonIcon", "icon", null, true, null),
      ResponseField.forString("docButtonIconColor", "iconColor", null, true, null),
      ResponseField.forString("title", "title", null, true, null),
      ResponseField.forString("docButtonSubtitle", "subtitle", null, true, null),
      ResponseField.forString("docButtonActionIcon", "actionIcon", null, true, null),
      ResponseField.forString("documentType", "documentType", null, true, null),
      ResponseField.forString("documentGuid", "documentGuid", null, true, null)
    )

    /**
     * Called as DocumentCardButtonFragment(reader). Only __typename is asserted with !!, so a
     * response lacking it throws NullPointerException. The seven optional strings pass through as
     * null when absent.
     */
    operator fun invoke(reader: ResponseReader): DocumentCardButtonFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val docButtonIcon = readString(RESPONSE_FIELDS[1])
      val docButtonIconColor = readString(RESPONSE_FIELDS[2])
      val title = readString(RESPONSE_FIELDS[3])
      val docButtonSubtitle = readString(RESPONSE_FIELDS[4])
      val docButtonActionIcon = readString(RESPONSE_FIELDS[5])
      val documentType = readString(RESPONSE_FIELDS[6])
      val documentGuid = readString(RESPONSE_FIELDS[7])
      DocumentCardButtonFragment(
        __typename = __typename,
        docButtonIcon = docButtonIcon,
        docButtonIconColor = docButtonIconColor,
        title = title,
        docButtonSubtitle = docButtonSubtitle,
        docButtonActionIcon = docButtonActionIcon,
        documentType = documentType,
        documentGuid = documentGuid
      )
    }
  }
}
