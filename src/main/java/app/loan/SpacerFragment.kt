/*
 * Maps the Spacer GraphQL fragment to a data class and back. The companion's invoke reads a
 * response into a SpacerFragment, and marshaller writes one out. Both use the same RESPONSE_FIELDS
 * array, so each index means the same field on both paths.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Blank space between rows of the borrower dashboard and the context picker; the mappers read its size as height.
 */
data class SpacerFragment(
  val __typename: String = "Spacer",
  val height: Int
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@SpacerFragment.__typename)
    // The height property is written and read under the response name "space", not "height".
    writer.writeInt(RESPONSE_FIELDS[1], this@SpacerFragment.height)
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forInt("space", "space", null, false, null)
    )

    operator fun invoke(reader: ResponseReader): SpacerFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val height = readInt(RESPONSE_FIELDS[1])!!
      SpacerFragment(
        __typename = __typename,
        height = height
      )
    }
  }
}
