/*
 * Carries an error payload (message, label and an ErrorCode type) between Apollo's reader and
 * writer. The companion invoke reads the four fields by index from responseFields, and the
 * marshaller writes them back in the same index order, so both must change together. Only
 * __typename is required.
 */
package app.loan

import app.loan3.ErrorCode
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class ObErrorFragment(
        val __typename: String,
        val message: String?,
        val label: String?,
        val type: ErrorCode?
) {
    val marshaller: ResponseFieldMarshaller
        get() {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(responseFields[0], __typename)
                writer.writeString(responseFields[1], message)
                writer.writeString(responseFields[2], label)
                // The enum is written only through its rawValue, and a null type writes null.
                writer.writeString(responseFields[3], type?.rawValue)
            }
        }

    companion object {
        /**
         * Fields with their corresponding directives, to be used for constructing the Fragment data and
         * also in determining concrete type.
         */
        private val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("message", "message", null, true, null),
                ResponseField.forString("label", "label", null, true, null),
                ResponseField.forEnum("type", "type", null, true, null)
        )

        /**
         * Only __typename uses !!, so a response missing it throws NullPointerException, while
         * message, label and type may be null.
         */
        operator fun invoke(reader: ResponseReader): ObErrorFragment {
            val __typename = reader.readString(responseFields[0])!!
            val message = reader.readString(responseFields[1])
            val label = reader.readString(responseFields[2])
            // type is declared with forEnum but read as a plain string. ErrorCode.safeValueOf is
            // applied only when that string is non-null, so an absent type stays null without
            // calling it.
            val type = reader.readString(responseFields[3])?.let { ErrorCode.safeValueOf(it) }
            return ObErrorFragment(
                    __typename = __typename,
                    message = message,
                    label = label,
                    type = type
            )
        }
    }
}
