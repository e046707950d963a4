/*
 * Reads and writes a page-info object through Apollo. parse builds it from a ResponseReader, and
 * toMarshaller wraps the instance in a marshaller that writes the three fields in the order of the
 * shared private fields array.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

/**
 * Fields of the PageInfoDetails GraphQL fragment: the cursor after the last item of a page and
 * whether another page follows.
 */
data class PageInfoDetails(
  val __typename: String,
  val endCursor: String?,
  val hasNextPage: Boolean
) {
  fun toMarshaller(): ResponseFieldMarshaller = this.let { it ->
    object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(PageInfoDetails.fields[0], it.__typename)
        writer.writeString(PageInfoDetails.fields[1], it.endCursor)
        writer.writeBoolean(PageInfoDetails.fields[2], it.hasNextPage)
      }
    }
  }

  companion object {
    /**
     * Unlike endCursor, hasNextPage is declared non-optional here, which matches the non-null
     * property type.
     */
    private val fields: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("endCursor", "endCursor", null, true, null),
      ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, null)
    )

    fun parse(reader: ResponseReader): PageInfoDetails {
      val __typename = reader.readString(fields[0])!!
      val endCursor = reader.readString(fields[1])
      // The !! throws a NullPointerException if hasNextPage is absent, so a response with only a
      // cursor fails instead of defaulting to false.
      val hasNextPage = reader.readBoolean(fields[2])!!
      return PageInfoDetails(__typename = __typename, endCursor = endCursor, hasNextPage = hasNextPage)
    }
  }
}
