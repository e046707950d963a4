package app.loan

import k6.ResponseField
import m6.ResponseFieldMarshaller
import m6.ResponseReader
import m6.ResponseWriter

/**
 * Its nested definition is read and written by its own companion, so the two field arrays are
 * indexed independently.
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
         * Mirrors the nested invoke: step goes through the Int writer and the six strings through
         * the String writer, each at its fields index.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun a(writer: ResponseWriter) {
                    writer.b(fields[0], __typename)
                    writer.d(fields[1], step)
                    writer.b(fields[2], name)
                    writer.b(fields[3], description)
                    writer.b(fields[4], client_msg)
                    writer.b(fields[5], partner_msg)
                    writer.b(fields[6], originator_msg)
                }
            }
        }

        companion object {
            // Read and written in this order.
            private val fields: Array<ResponseField> = arrayOf(
                ResponseField.g.i("__typename", "__typename", null, false, null),
                ResponseField.g.f("step", "step", null, true, null),
                ResponseField.g.i("name", "name", null, true, null),
                ResponseField.g.i("description", "description", null, true, null),
                ResponseField.g.i("client_msg", "client_msg", null, true, null),
                ResponseField.g.i("partner_msg", "partner_msg", null, true, null),
                ResponseField.g.i("originator_msg", "originator_msg", null, true, null)
            )

            /**
             * Reads fields in array order, so fields[i] must keep the same meaning here and in
             * marshaller(); only __typename is forced non-null.
             */
            operator fun invoke(reader: ResponseReader): Loan_milestone_definition =
                reader.run {
                    Loan_milestone_definition(
                        __typename = g(fields[0])!!,
                        step = b(fields[1]),
                        name = g(fields[2]),
                        description = g(fields[3]),
                        client_msg = g(fields[4]),
                        partner_msg = g(fields[5]),
                        originator_msg = g(fields[6])
                    )
                }
        }
    }

    /**
     * Writes each property against the fields entry at the same index, so reordering the array
     * without updating both the writer and the reader mismatches names and values.
     */
    fun marshaller(): ResponseFieldMarshaller {
        return object : ResponseFieldMarshaller {
            override fun a(writer: ResponseWriter) {
                writer.b(fields[0], __typename)
                writer.g(fields[1], completed)
                writer.g(fields[2], isCurrentMilestone)
                writer.b(fields[3], notes)
                writer.b(fields[4], status)
                writer.b(fields[5], status_time)
                // A null loan_milestone_definition writes a null marshaller, so the nested object
                // is written as absent rather than empty.
                val definitionField = fields[6]
                val definition = loan_milestone_definition
                writer.h(definitionField, definition?.marshaller())
            }
        }
    }

    companion object {
        // Read and written in this order.
        private val fields: Array<ResponseField> = arrayOf(
            ResponseField.g.i("__typename", "__typename", null, false, null),
            ResponseField.g.a("completed", "completed", null, true, null),
            ResponseField.g.a("isCurrentMilestone", "isCurrentMilestone", null, false, null),
            ResponseField.g.i("notes", "notes", null, true, null),
            ResponseField.g.i("status", "status", null, true, null),
            ResponseField.g.i("status_time", "status_time", null, true, null),
            ResponseField.g.h("loan_milestone_definition", "loan_milestone_definition", null, true, null)
        )

        /**
         * Fails with a NullPointerException when __typename or isCurrentMilestone reads as null,
         * since both are declared non-null in fields and forced with !!; the other fields may come
         * back null.
         */
        operator fun invoke(reader: ResponseReader): LoanMilestoneFragment =
            reader.run {
                // completed stays nullable while isCurrentMilestone does not, matching the true
                // and false optional flags of their fields entries.
                LoanMilestoneFragment(
                    __typename = g(fields[0])!!,
                    completed = f(fields[1]),
                    isCurrentMilestone = f(fields[2])!!,
                    notes = g(fields[3]),
                    status = g(fields[4]),
                    status_time = g(fields[5]),
                    loan_milestone_definition = i(fields[6]) { reader ->
                        Loan_milestone_definition.invoke(reader)
                    }
                )
            }
    }
}
