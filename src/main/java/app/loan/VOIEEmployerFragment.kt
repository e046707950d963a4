/*
 * Converts an employer-income GraphQL fragment between Apollo's ResponseReader and ResponseWriter
 * and a Kotlin data class. The companion invoke reads four fields in array order, and marshaller()
 * writes them back using the same indices. Only employerName is nullable.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

data class VOIEEmployerFragment(
    val __typename: String,
    val confidence: Int,
    val employerName: String?,
    val grossMonthlyIncome: Double
) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
            writer.writeString(VOIEEmployerFragment.fields[0], __typename)
            writer.writeInt(VOIEEmployerFragment.fields[1], confidence)
            writer.writeString(VOIEEmployerFragment.fields[2], employerName)
            writer.writeDouble(VOIEEmployerFragment.fields[3], grossMonthlyIncome)
        }
    }

    companion object {
        /**
         * Index order here is shared by invoke and marshal, so entries must stay aligned with
         * both; for example, fields[1] is read and written as an Int.
         */
        private val fields = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forInt("confidence", "confidence", null, false, null),
            ResponseField.forString("employerName", "employerName", null, true, null),
            ResponseField.forDouble("grossMonthlyIncome", "grossMonthlyIncome", null, false, null))

        /**
         * A null __typename, confidence or grossMonthlyIncome throws NullPointerException from !!,
         * while a null employerName passes through.
         */
        operator fun invoke(reader: ResponseReader): VOIEEmployerFragment =
            VOIEEmployerFragment(reader.readString(fields[0])!!,
                reader.readInt(fields[1])!!,
                reader.readString(fields[2]),
                reader.readDouble(fields[3])!!)
    }
}
