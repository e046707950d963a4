/*
 * Converts a loan milestone from a GraphQL response into Kotlin objects and writes it back, using
 * Apollo's ResponseReader and ResponseWriter. Each class keeps a private fields array in its
 * companion. Its invoke reads each field by index into the constructor, and its marshaller writes
 * the same indices back, so the array order and the indices in both methods must stay in step. The
 * outer fragment hands its nested loan_milestone_definition object to the nested class's own
 * invoke and marshaller. Fields declared non-optional, __typename and isCurrentMilestone, are
 * forced with !!, so a missing value fails during reading.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

/**
 * Holds one milestone as read from a response; only __typename and isCurrentMilestone are
 * non-null, matching the entries whose optional flag is false in fields.
 */
data class LoanMilestoneFragment(
    val __typename: String,
    val completed: Boolean?,
    val isCurrentMilestone: Boolean,
    val notes: String?,
    val status: String?,
    val status_time: String?,
    val loan_milestone_definition: Loan_milestone_definition?
) {
    /**
     * Nested definition object with its own fields array, so its indices 0 to 6 are independent of
     * the outer class's indices.
     */
    data class Loan_milestone_definition(
        val __typename: String,
        val step: Int?,
        val name: String?,
        val description: String?,
        val client_msg: String?,
        val partner_msg: String?,
        val originator_msg: String?
    ) {
        /**
         * Writes each property to the entry at the same index that invoke reads from; for example,
         * step goes through writeInt at index 1, and the three message strings go through indices
         * 4 to 6.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], __typename)
                    writer.writeInt(fields[1], step)
                    writer.writeString(fields[2], name)
                    writer.writeString(fields[3], description)
                    writer.writeString(fields[4], client_msg)
                    writer.writeString(fields[5], partner_msg)
                    writer.writeString(fields[6], originator_msg)
                }
            }
        }

        companion object {
            // Read and written in this order.
            private val fields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forInt("step", "step", null, true, null),
                ResponseField.forString("name", "name", null, true, null),
                ResponseField.forString("description", "description", null, true, null),
                ResponseField.forString("client_msg", "client_msg", null, true, null),
                ResponseField.forString("partner_msg", "partner_msg", null, true, null),
                ResponseField.forString("originator_msg", "originator_msg", null, true, null)
            )

            /**
             * A null __typename throws a NullPointerException at the !!, while every other
             * property accepts null.
             */
            operator fun invoke(reader: ResponseReader): Loan_milestone_definition =
                reader.run {
                    Loan_milestone_definition(
                        __typename = readString(fields[0])!!,
                        step = readInt(fields[1]),
                        name = readString(fields[2]),
                        description = readString(fields[3]),
                        client_msg = readString(fields[4]),
                        partner_msg = readString(fields[5]),
                        originator_msg = readString(fields[6])
                    )
                }
        }
    }

    fun marshaller(): ResponseFieldMarshaller {
        return object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(fields[0], __typename)
                writer.writeBoolean(fields[1], completed)
                writer.writeBoolean(fields[2], isCurrentMilestone)
                writer.writeString(fields[3], notes)
                writer.writeString(fields[4], status)
                writer.writeString(fields[5], status_time)
                // When the definition is null, null is passed instead of a marshaller, so the
                // nested marshaller is only built when a definition exists.
                val definitionField = fields[6]
                val definition = loan_milestone_definition
                writer.writeObject(definitionField, definition?.marshaller())
            }
        }
    }

    /**
     * Index 6 is declared with forObject, which matches the writeObject and readObject calls used
     * for the definition.
     */
    companion object {
        // Read and written in this order.
        private val fields: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forBoolean("completed", "completed", null, true, null),
            ResponseField.forBoolean("isCurrentMilestone", "isCurrentMilestone", null, false, null),
            ResponseField.forString("notes", "notes", null, true, null),
            ResponseField.forString("status", "status", null, true, null),
            ResponseField.forString("status_time", "status_time", null, true, null),
            ResponseField.forObject("loan_milestone_definition", "loan_milestone_definition", null, true, null)
        )

        /**
         * Both __typename and isCurrentMilestone are forced with !!, so a response lacking either
         * one fails here instead of producing a partial fragment.
         */
        operator fun invoke(reader: ResponseReader): LoanMilestoneFragment =
            reader.run {
                // The nested definition is parsed by giving readObject a lambda that calls
                // Loan_milestone_definition.invoke with the reader for that sub-object.
                LoanMilestoneFragment(
                    __typename = readString(fields[0])!!,
                    completed = readBoolean(fields[1]),
                    isCurrentMilestone = readBoolean(fields[2])!!,
                    notes = readString(fields[3]),
                    status = readString(fields[4]),
                    status_time = readString(fields[5]),
                    loan_milestone_definition = readObject(fields[6]) { reader ->
                        Loan_milestone_definition.invoke(reader)
                    }
                )
            }
    }
}
