/*
 * Reads a zero-state card from a GraphQL response and writes it back: __typename plus title,
 * subtitle, primaryColor and image, all as required strings. One FIELDS table drives both map and
 * marshaller by index.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class ZeroStateCardFragment(
  val __typename: String,
  val title: String,
  val subtitle: String,
  val primaryColor: String,
  val image: String
) {
  /**
   * Writes the five strings in FIELDS order; every property is non-null, so no field is written as
   * null.
   */
  fun marshaller(): ResponseFieldMarshaller {
    return ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], title)
      writer.writeString(FIELDS[2], subtitle)
      writer.writeString(FIELDS[3], primaryColor)
      writer.writeString(FIELDS[4], image)
    }
  }

  companion object Mapper {
    /**
     * Every entry is declared non-nullable, which matches the !! reads in map, and each entry's
     * position is the index that map and marshaller share.
     */
    private val FIELDS = arrayOf(
      ResponseField.Companion.forString("__typename", "__typename", null, false, null),
      ResponseField.Companion.forString("title", "title", null, false, null),
      ResponseField.Companion.forString("subtitle", "subtitle", null, false, null),
      ResponseField.Companion.forString("primaryColor", "primaryColor", null, false, null),
      ResponseField.Companion.forString("image", "image", null, false, null)
    )

    /**
     * Any missing or null field makes its !! throw NullPointerException, so a card is either read
     * in full or not at all.
     */
    fun map(reader: ResponseReader): ZeroStateCardFragment = with(reader) {
      ZeroStateCardFragment(
        __typename = readString(FIELDS[0])!!,
        title = readString(FIELDS[1])!!,
        subtitle = readString(FIELDS[2])!!,
        primaryColor = readString(FIELDS[3])!!,
        image = readString(FIELDS[4])!!
      )
    }
  }
}
