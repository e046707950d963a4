package app.loan

import app.loan3.ErrorCode
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Only __typename is required; message, label and type may each be absent.
 */
data class ObErrorFragment(
        val __typename: String,
        val message: String?,
        val label: String?,
        val type: ErrorCode?
) {
    /**
     * Field order must match the companion array and invoke: typename, message, label, type.
     */
    val marshaller: ResponseFieldMarshaller
        get() {
            val `$fields` = `$responseFields`
            return ResponseFieldMarshaller { writer ->
                writer.writeString(`$fields`[0], __typename)
                writer.writeString(`$fields`[1], message)
                writer.writeString(`$fields`[2], label)
                // The enum is written only through its rawValue, and a null type writes null.
                writer.writeString(`$fields`[3], type?.rawValue)
            }
        }

    companion object {
        /**
         * Fields with their corresponding directives, to be used for constructing the Fragment data and
         * also in determining concrete type.
         */
        private val `$responseFields`: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("message", "message", null, true, null),
                ResponseField.forString("label", "label", null, true, null),
                ResponseField.forEnum("type", "type", null, true, null)
        )

        operator fun invoke(reader: ResponseReader): ObErrorFragment {
            val `$fields` = `$responseFields`
            // __typename is the only non-null field, so only its absence throws here.
            val __typename = reader.readString(`$fields`[0])!!
            val message = reader.readString(`$fields`[1])
            val label = reader.readString(`$fields`[2])
            val type = reader.readString(`$fields`[3])?.let { ErrorCode.safeValueOf(it) }
            return ObErrorFragment(
                    __typename = __typename,
                    message = message,
                    label = label,
                    type = type
            )
        }
    }
}
