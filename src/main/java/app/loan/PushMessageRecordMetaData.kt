/*
 * Holds unread and total counts and an optional subtitle for push-message records. It is read from
 * an Apollo response through the companion `invoke` and written back by `marshaller` using the
 * same field order.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class PushMessageRecordMetaData(
  val __typename: String,
  val unreadCount: Int,
  val totalCount: Int,
  val subtitle: String?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
    it.writeString(RESPONSE_FIELDS[0], __typename)
    it.writeInt(RESPONSE_FIELDS[1], unreadCount)
    it.writeInt(RESPONSE_FIELDS[2], totalCount)
    // A null `subtitle` is passed through as is, since index 3 is declared nullable.
    it.writeString(RESPONSE_FIELDS[3], subtitle)
  }

  companion object {
    /**
     * The two counts must be present, or `!!` throws. `subtitle` has no assertion and may come
     * back null.
     */
    operator fun invoke(reader: ResponseReader): PushMessageRecordMetaData =
        PushMessageRecordMetaData(
            __typename = reader.readString(RESPONSE_FIELDS[0])!!,
            unreadCount = reader.readInt(RESPONSE_FIELDS[1])!!,
            totalCount = reader.readInt(RESPONSE_FIELDS[2])!!,
            subtitle = reader.readString(RESPONSE_FIELDS[3])
        )

    /**
     * The response names `unread_count` and `total_count` differ from the camelCase properties.
     * Only these strings tie the properties to the server's field names.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf( ResponseField.forString("__typename",
        "__typename", null, false, null),  ResponseField.forInt("unread_count", "unread_count",
        null, false, null),  ResponseField.forInt("total_count", "total_count", null, false, null),
        ResponseField.forString("subtitle", "subtitle", null, true, null))
  }
}
