/*
 * Reads and writes a GraphQL fragment whose inline part, for LoanDetailsKeyValues, carries a list
 * of key/value entries. The outer companion `invoke` reads `__typename` and delegates the fragment
 * to `AsLoanDetailsKeyValues`. That class reads each list element as an object through `KeyValue`.
 * The `marshaller` methods nest in the same way on output, and each class indexes its own
 * `RESPONSE_FIELDS` array in matching order.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class LoanDetailsKeyValuesFragment(
  val __typename: String,
  val asLoanDetailsKeyValues: AsLoanDetailsKeyValues?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
    it.writeString(RESPONSE_FIELDS[0], __typename)
    // When the type condition did not match, `asLoanDetailsKeyValues` is null, so only
    // `__typename` is emitted.
    it.writeFragment(asLoanDetailsKeyValues?.marshaller())
  }

  data class KeyValue(
    val __typename: String,
    val key: String,
    val `value`: String,
    val type: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      it.writeString(RESPONSE_FIELDS[1], key)
      it.writeString(RESPONSE_FIELDS[2], value)
      it.writeString(RESPONSE_FIELDS[3], type)
    }

    companion object {
      /**
       * Every entry needs all four strings. A missing key, value or type throws at its `!!`.
       */
      operator fun invoke(reader: ResponseReader): KeyValue = KeyValue(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          key = reader.readString(RESPONSE_FIELDS[1])!!,
          value = reader.readString(RESPONSE_FIELDS[2])!!,
          type = reader.readString(RESPONSE_FIELDS[3])!!
      )

      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf( ResponseField.forString("__typename",
          "__typename", null, false, null),  ResponseField.forString("key", "key", null, false,
          null),  ResponseField.forString("value", "value", null, false, null),
          ResponseField.forString("type", "type", null, false, null))
    }
  }

  data class AsLoanDetailsKeyValues(
    val __typename: String,
    val keyValues: List<KeyValue>
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      // Each entry is written as a nested object through its own marshaller. The `value?` guard
      // covers the lambda's nullable list parameter, even though `keyValues` itself is non-null.
      it.writeList(RESPONSE_FIELDS[1], keyValues) { value, listItemWriter -> value?.forEach{ listItemWriter.writeObject(it.marshaller()) } }
    }

    companion object {
      /**
       * Two assertions apply here. The outer `!!` fails if the list itself is absent, and `map {
       * it!! }` fails on any null element. The result holds no nulls: an empty response list gives
       * an empty `keyValues`, and `[entry, null]` throws.
       */
      operator fun invoke(reader: ResponseReader): AsLoanDetailsKeyValues =
          AsLoanDetailsKeyValues(
              __typename = reader.readString(RESPONSE_FIELDS[0])!!,
              keyValues = reader.readList(RESPONSE_FIELDS[1]) { listItemReader ->
                listItemReader.readObject<KeyValue> { reader -> KeyValue(reader) }
              }!!.map { it!! }
          )

      /**
       * The list is declared non-nullable, which matches the `!!` after `readList`.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf( ResponseField.forString("__typename",
          "__typename", null, false, null),  ResponseField.forList("keyValues", "keyValues", null,
          false, null))
    }
  }

  companion object {
    operator fun invoke(reader: ResponseReader): LoanDetailsKeyValuesFragment =
        LoanDetailsKeyValuesFragment(
            __typename = reader.readString(RESPONSE_FIELDS[0])!!,
            asLoanDetailsKeyValues =
                reader.readFragment<AsLoanDetailsKeyValues>(RESPONSE_FIELDS[1]) { reader ->
                  AsLoanDetailsKeyValues(reader)
                }
        )

    // The second field is the inline fragment, read only when the type is LoanDetailsKeyValues
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf( ResponseField.forString("__typename",
        "__typename", null, false, null),  ResponseField.forFragment("__typename", "__typename",
        listOf(ResponseField.Condition.typeCondition(arrayOf("LoanDetailsKeyValues")))))
  }
}
