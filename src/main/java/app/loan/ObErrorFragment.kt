package app.loan

import app.loan3.ErrorCode
import k6.ResponseField
import m6.ResponseFieldMarshaller
import m6.ResponseReader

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
                writer.b(`$fields`[0], __typename)
                writer.b(`$fields`[1], message)
                writer.b(`$fields`[2], label)
                // The enum is written only through its a() value, and a null type writes null.
                writer.b(`$fields`[3], type?.a())
            }
        }

    companion object {
        /**
         * Fields with their corresponding directives, to be used for constructing the Fragment data and
         * also in determining concrete type.
         */
        private val `$responseFields`: Array<ResponseField> = arrayOf(
                ResponseField.g.i("__typename", "__typename", null, false, null),
                ResponseField.g.i("message", "message", null, true, null),
                ResponseField.g.i("label", "label", null, true, null),
                ResponseField.g.d("type", "type", null, true, null)
        )

        operator fun invoke(reader: ResponseReader): ObErrorFragment {
            val `$fields` = `$responseFields`
            // __typename is the only non-null field, so only its absence throws here.
            val __typename = reader.g(`$fields`[0])!!
            val message = reader.g(`$fields`[1])
            val label = reader.g(`$fields`[2])
            val type = reader.g(`$fields`[3])?.let { ErrorCode.a(it) }
            return ObErrorFragment(
                    __typename = __typename,
                    message = message,
                    label = label,
                    type = type
            )
        }
    }
}
