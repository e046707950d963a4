/*
 * Converts a page-info object to and from Apollo response data. The call PageInfoFragment(reader)
 * resolves to the companion invoke operator, which reads the object, and marshaller writes the
 * same three fields by index.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The paging state of a connection page: the cursor after its last item and whether more items follow.
 */
data class PageInfoFragment(
  val __typename: String = "PageInfo",
  val endCursor: String?,
  val hasNextPage: Boolean?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@PageInfoFragment.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@PageInfoFragment.endCursor)
    writer.writeBoolean(RESPONSE_FIELDS[2], this@PageInfoFragment.hasNextPage)
  }

  companion object {
    /**
     * Here hasNextPage is optional, so a missing flag is kept as null, not false, and callers must
     * decide what null means.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("endCursor", "endCursor", null, true, null),
      ResponseField.forBoolean("hasNextPage", "hasNextPage", null, true, null)
    )

    operator fun invoke(reader: ResponseReader): PageInfoFragment = reader.run {
      // Only __typename is unwrapped; a missing endCursor or hasNextPage just leaves that property
      // null.
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val endCursor = readString(RESPONSE_FIELDS[1])
      val hasNextPage = readBoolean(RESPONSE_FIELDS[2])
      PageInfoFragment(
        __typename = __typename,
        endCursor = endCursor,
        hasNextPage = hasNextPage
      )
    }
  }
}
