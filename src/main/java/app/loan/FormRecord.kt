/*
 * Reads one labeled row from an Apollo GraphQL response through fromResponse and writes the same
 * four fields back through marshaller. Both methods index the shared RESPONSE_FIELDS table, so its
 * order must match both.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * One key-value row of a loan details section (`fragment LoanDetailSectionFragment`): its label
 * (key), its value and the type of the value, which decides how it is formatted.
 */
data class FormRecord(
    val __typename: String = "LoanDetailKeyValue",
    val key: String?,
    val value: String?,
    val valueType: String?
) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], key)
        writer.writeString(RESPONSE_FIELDS[2], value)
        writer.writeString(RESPONSE_FIELDS[3], valueType)
    }

    companion object {
        /**
         * The last entry reads response key valueType, an alias of schema field value_type, so the
         * query must request it under that alias. Every entry except __typename may be null.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("key", "key", null, true, null),
            ResponseField.forString("value", "value", null, true, null),
            ResponseField.forString("valueType", "value_type", null, true, null)
        )

        fun fromResponse(reader: ResponseReader): FormRecord = FormRecord(
            __typename = reader.readString(RESPONSE_FIELDS[0])!!,
            key = reader.readString(RESPONSE_FIELDS[1]),
            value = reader.readString(RESPONSE_FIELDS[2]),
            valueType = reader.readString(RESPONSE_FIELDS[3])
        )
    }
}
