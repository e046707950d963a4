/*
 * Converts a property card GraphQL object between Apollo's reader and writer and a flat Kotlin
 * value with nine scalar fields. The companion invoke reads each FIELDS entry by index into the
 * constructor, and marshaller writes the same entries by the same indexes. Adding a field
 * therefore means updating the constructor, FIELDS, invoke and marshal together.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

/**
 * accentColor is the only nullable property, and it matches the only optional entry in FIELDS.
 */
data class PropertyCardFragment(
  val __typename: String,
  val title: String,
  val subtitle: String,
  val description: String,
  val alertCount: Int,
  val accentColor: String?,
  val guid: String,
  val guidType: String,
  val sac: String
) {
  fun marshaller(): ResponseFieldMarshaller {
    return object : ResponseFieldMarshaller { override
      fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0], this@PropertyCardFragment.__typename)
        writer.writeString(FIELDS[1], this@PropertyCardFragment.title)
        writer.writeString(FIELDS[2], this@PropertyCardFragment.subtitle)
        writer.writeString(FIELDS[3], this@PropertyCardFragment.description)
        // alertCount is written as an Int exactly as held, with no range check here.
        writer.writeInt(FIELDS[4], this@PropertyCardFragment.alertCount)
        writer.writeString(FIELDS[5], this@PropertyCardFragment.accentColor)
        writer.writeString(FIELDS[6], this@PropertyCardFragment.guid)
        writer.writeString(FIELDS[7], this@PropertyCardFragment.guidType)
        writer.writeString(FIELDS[8], this@PropertyCardFragment.sac)
      }
    }
  }

  companion object {
    /**
     * Every response name here equals its schema field name. guid is a plain String rather than an
     * ID custom type.
     */
    private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
        "__typename", null, false, null),
        ResponseField.forString("title", "title", null, false, null),
        ResponseField.forString("subtitle", "subtitle", null, false, null),
        ResponseField.forString("description", "description", null, false, null),
        ResponseField.forInt("alertCount", "alertCount", null, false, null),
        ResponseField.forString("accentColor", "accentColor", null, true, null),
        ResponseField.forString("guid", "guid", null, false, null),
        ResponseField.forString("guidType", "guidType", null, false, null),
        ResponseField.forString("sac", "sac", null, false, null))

    /**
     * Every field except accentColor is forced with !!. A single missing required value, such as a
     * null alertCount, throws NullPointerException, and no card is built.
     */
    operator fun invoke(reader: ResponseReader) = PropertyCardFragment(
        __typename = reader.readString(FIELDS[0])!!,
        title = reader.readString(FIELDS[1])!!,
        subtitle = reader.readString(FIELDS[2])!!,
        description = reader.readString(FIELDS[3])!!,
        alertCount = reader.readInt(FIELDS[4])!!,
        accentColor = reader.readString(FIELDS[5]),
        guid = reader.readString(FIELDS[6])!!,
        guidType = reader.readString(FIELDS[7])!!,
        sac = reader.readString(FIELDS[8])!!
    )
  }
}
