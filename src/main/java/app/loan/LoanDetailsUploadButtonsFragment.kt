/*
 * Maps a GraphQL fragment between Apollo response readers and writers and Kotlin data objects. The
 * companion invoke functions build an instance by reading fields from a ResponseReader, and
 * marshaller() writes the same fields back through a ResponseWriter. The outer type holds a
 * required __typename. The inner AsLoanDetailsUploadButtons is read through a type-conditioned
 * fragment field, so it can be null when the response is another type. Each level indexes its own
 * private fields array, so reading and writing both rely on that array's order.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

data class LoanDetailsUploadButtonsFragment(
    val __typename: String,
    val asLoanDetailsUploadButtons: AsLoanDetailsUploadButtons?
) {
    data class AsLoanDetailsUploadButtons(
        val __typename: String,
        val disabled: Boolean,
        val disabledMessage: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(AsLoanDetailsUploadButtons.fields[0], __typename)
                writer.writeBoolean(AsLoanDetailsUploadButtons.fields[1], disabled)
                writer.writeString(AsLoanDetailsUploadButtons.fields[2], disabledMessage)
            }
        }

        companion object {
            /**
             * The fourth argument marks optionality: only disabledMessage is true, so it alone may
             * be null, while __typename and disabled are required and invoke enforces this with
             * !!.
             */
            private val fields = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forBoolean("disabled", "disabled", null, false, null), ResponseField.forString("disabledMessage", "disabledMessage", null, true, null))

            /**
             * Reads values in fields-array order; a null for __typename or disabled throws
             * NullPointerException through !!.
             */
            operator fun invoke(reader: ResponseReader): AsLoanDetailsUploadButtons =
                AsLoanDetailsUploadButtons(reader.readString(AsLoanDetailsUploadButtons.fields[0])!!, reader.readBoolean(AsLoanDetailsUploadButtons.fields[1])!!, reader.readString(AsLoanDetailsUploadButtons.fields[2]))
        }
    }


    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
            writer.writeString(LoanDetailsUploadButtonsFragment.fields[0], __typename)
            // When the inner object is null, writeFragment gets null instead of a marshaller.
            writer.writeFragment(asLoanDetailsUploadButtons?.marshaller())
        }
    }

    companion object {
        // The second field is only present when the response type is LoanDetailsUploadButtons
        private val fields = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("LoanDetailsUploadButtons")))))

        /**
         * The lambda gets a reader scoped to the fragment and delegates to
         * AsLoanDetailsUploadButtons.invoke; when the type condition does not match, the inner
         * object comes back null.
         */
        operator fun invoke(reader: ResponseReader): LoanDetailsUploadButtonsFragment =
            LoanDetailsUploadButtonsFragment(reader.readString(fields[0])!!,reader.readFragment(fields[1]) { reader -> AsLoanDetailsUploadButtons(reader) }
            )
    }
}
