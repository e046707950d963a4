/*
 * Maps the Tidbit GraphQL fragment to a data class and back: fromResponse reads a response into a
 * TidbitFragment and marshaller writes one. Both index the shared RESPONSE_FIELDS array in the
 * same order. Only __typename is required; key, value and size may each be null.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * A key and value line of a dashboard card, with its text size.
 */
data class TidbitFragment(
  val __typename: String = "Tidbit",
  val key: String?,
  val value: String?,
  val size: String?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@TidbitFragment.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@TidbitFragment.key)
    writer.writeString(RESPONSE_FIELDS[2], this@TidbitFragment.value)
    writer.writeString(RESPONSE_FIELDS[3], this@TidbitFragment.size)
  }

  companion object {
    /**
     * The fourth argument marks the field optional: true for key, value and size, and false for
     * __typename.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("key", "key", null, true, null),
      ResponseField.forString("value", "value", null, true, null),
      ResponseField.forString("size", "size", null, true, null)
    )

    fun fromResponse(reader: ResponseReader): TidbitFragment = reader.run {
      // The !! throws if the response has no __typename, while the three optional reads below pass
      // null straight through.
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val key = readString(RESPONSE_FIELDS[1])
      val value = readString(RESPONSE_FIELDS[2])
      val size = readString(RESPONSE_FIELDS[3])
      TidbitFragment(
        __typename = __typename,
        key = key,
        value = value,
        size = size
      )
    }
  }
}
