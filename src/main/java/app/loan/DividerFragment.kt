/*
 * Reads and writes a divider object with one optional show flag. fromResponse builds it from a
 * reader, and marshaller writes both fields back in RESPONSE_FIELDS index order.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * A divider line of a dashboard card; show says whether it is drawn.
 */
data class DividerFragment(
  val __typename: String = "Divider",
  val show: Boolean?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@DividerFragment.__typename)
    writer.writeBoolean(RESPONSE_FIELDS[1], this@DividerFragment.show)
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forBoolean("show", "show", null, true, null)
    )

    /**
     * __typename is required, so the !! throws when it is missing. A missing show stays null
     * rather than becoming false.
     */
    fun fromResponse(reader: ResponseReader): DividerFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val show = readBoolean(RESPONSE_FIELDS[1])
      DividerFragment(
        __typename = __typename,
        show = show
      )
    }
  }
}
