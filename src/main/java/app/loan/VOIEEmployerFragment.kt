package app.loan

import k6.q_2
import m6.n_2
import m6.o_2
import m6.p_2

data class VOIEEmployerFragment(
    val __typename: String,
    val confidence: Int,
    val employerName: String?,
    val grossMonthlyIncome: Double
) {
    fun marshaller(): n_2 = object : n_2 {
        override fun a(writer: p_2) {
            writer.b(VOIEEmployerFragment.fields[0], __typename)
            writer.d(VOIEEmployerFragment.fields[1], confidence)
            writer.b(VOIEEmployerFragment.fields[2], employerName)
            writer.i(VOIEEmployerFragment.fields[3], grossMonthlyIncome)
        }
    }

    companion object {
        /**
         * Index positions are shared by the marshaller and reader, so reordering this array
         * changes both.
         */
        private val fields = arrayOf(q_2.i("__typename", "__typename", null, false, null), q_2.f("confidence", "confidence", null, false, null),
            q_2.i("employerName", "employerName", null, true, null),
            q_2.c("grossMonthlyIncome", "grossMonthlyIncome", null, false, null))

        /**
         * Reads fields in declared order; only employerName may be null, and any other missing
         * value throws on the non-null assertion.
         */
        operator fun invoke(reader: o_2): VOIEEmployerFragment =
            VOIEEmployerFragment(reader.g(fields[0])!!,
                reader.b(fields[1])!!,
                reader.g(fields[2]),
                reader.e(fields[3])!!)
    }
}
