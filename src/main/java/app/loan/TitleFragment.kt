/*
 * Maps the Title GraphQL fragment to a data class and back: the companion's invoke reads a
 * response into a TitleFragment and marshaller writes one. Both go through RESPONSE_FIELDS by
 * index. __typename and title are required; heading level, count and count colour may be null.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * A heading row of the borrower dashboard and the context picker: its text, heading level, and an optional
 * count shown beside it in its own colour.
 */
data class TitleFragment(
  val __typename: String = "Title",
  val title: String,
  val headingLevel: Int?,
  val count: Int?,
  val countColor: String?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@TitleFragment.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@TitleFragment.title)
    writer.writeInt(RESPONSE_FIELDS[2], this@TitleFragment.headingLevel)
    writer.writeInt(RESPONSE_FIELDS[3], this@TitleFragment.count)
    writer.writeString(RESPONSE_FIELDS[4], this@TitleFragment.countColor)
  }

  companion object {
    /**
     * Reading and writing both address these fields by position 0 to 4, so inserting a field
     * shifts every later index in both invoke and marshaller.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("title", "title", null, false, null),
      ResponseField.forInt("headingLevel", "headingLevel", null, true, null),
      ResponseField.forInt("count", "count", null, true, null),
      ResponseField.forString("countColor", "countColor", null, true, null)
    )

    operator fun invoke(reader: ResponseReader): TitleFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      // A missing title makes the !! throw, which fails the whole read instead of producing a
      // heading without text.
      val title = readString(RESPONSE_FIELDS[1])!!
      val headingLevel = readInt(RESPONSE_FIELDS[2])
      val count = readInt(RESPONSE_FIELDS[3])
      val countColor = readString(RESPONSE_FIELDS[4])
      TitleFragment(
        __typename = __typename,
        title = title,
        headingLevel = headingLevel,
        count = count,
        countColor = countColor
      )
    }
  }
}
