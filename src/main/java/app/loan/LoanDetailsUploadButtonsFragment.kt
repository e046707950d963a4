package app.loan

import k6.q_2
import m6.n_2
import m6.o_2
import m6.p_2

data class LoanDetailsUploadButtonsFragment(
    val __typename: String,
    val asLoanDetailsUploadButtons: AsLoanDetailsUploadButtons?
) {
    /**
     * Holds the fields that exist only when the response type is LoanDetailsUploadButtons.
     */
    data class AsLoanDetailsUploadButtons(
        val __typename: String,
        val disabled: Boolean,
        val disabledMessage: String?
    ) {
        fun marshaller(): n_2 = object : n_2 {
            override fun a(writer: p_2) {
                writer.b(AsLoanDetailsUploadButtons.fields[0], __typename)
                writer.g(AsLoanDetailsUploadButtons.fields[1], disabled)
                writer.b(AsLoanDetailsUploadButtons.fields[2], disabledMessage)
            }
        }

        companion object {
            /**
             * Field order here must match the writer and reader indices; only disabledMessage is
             * declared nullable, so the other two are read with a non-null assertion.
             */
            private val fields = arrayOf(q_2.i("__typename", "__typename", null, false, null), q_2.a("disabled", "disabled", null, false, null), q_2.i("disabledMessage", "disabledMessage", null, true, null))

            operator fun invoke(reader: o_2): AsLoanDetailsUploadButtons =
                AsLoanDetailsUploadButtons(reader.g(AsLoanDetailsUploadButtons.fields[0])!!, reader.f(AsLoanDetailsUploadButtons.fields[1])!!, reader.g(AsLoanDetailsUploadButtons.fields[2]))
        }
    }


    fun marshaller(): n_2 = object : n_2 {
        override fun a(writer: p_2) {
            writer.b(LoanDetailsUploadButtonsFragment.fields[0], __typename)
            // Writes nothing extra when the fragment is not the matching type, since the nested
            // marshaller is null then.
            writer.f(asLoanDetailsUploadButtons?.marshaller())
        }
    }

    companion object {
        // The second field is only present when the response type is LoanDetailsUploadButtons
        private val fields = arrayOf(q_2.i("__typename", "__typename", null, false, null), q_2.e("__typename", "__typename", listOf(q_2.c_2.b(arrayOf("LoanDetailsUploadButtons")))))

        /**
         * Reads the typename first; the nested object is built only when the condition on the
         * second field matches, otherwise it stays null.
         */
        operator fun invoke(reader: o_2): LoanDetailsUploadButtonsFragment =
            LoanDetailsUploadButtonsFragment(reader.g(fields[0])!!,reader.k(fields[1]) { reader -> AsLoanDetailsUploadButtons(reader) }
            )
    }
}
