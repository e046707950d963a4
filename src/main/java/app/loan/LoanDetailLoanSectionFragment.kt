/*
 * Reads and writes a loan section's __typename, guid, type and alert_count through one SELECTIONS
 * array indexed 0 to 3, in the same order in fromResponse and the marshaller.
 */
package app.loan

import app.loan3.FieldDataType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

data class LoanDetailLoanSectionFragment(
    val __typename: String,
    val guid: String?,
    val type: String?,
    val alert_count: Int?
) {
    fun marshaller(): ResponseFieldMarshaller {
        return object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(SELECTIONS[0], __typename)
                // The cast is needed because arrayOf infers ResponseField as the element type,
                // while writeCustom and readCustomType take a CustomTypeField, which is what
                // forCustomType built for guid.
                writer.writeCustom(SELECTIONS[1] as ResponseField.CustomTypeField, guid)
                writer.writeString(SELECTIONS[2], type)
                writer.writeInt(SELECTIONS[3], alert_count)
            }
        }
    }

    companion object {
        private val SELECTIONS = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forCustomType("guid", "guid", null, true, FieldDataType.ID, null),
            ResponseField.forString("type", "type", null, true, null),
            ResponseField.forInt("alert_count", "alert_count", null, true, null)
        )

        fun fromResponse(reader: ResponseReader): LoanDetailLoanSectionFragment {
            // Only __typename is declared non-nullable, and the !! throws if it is null; guid,
            // type and alert_count may each be null.
            val typename = reader.readString(SELECTIONS[0])!!
            val guid = reader.readCustomType<String>(SELECTIONS[1] as ResponseField.CustomTypeField)
            val type = reader.readString(SELECTIONS[2])
            val alertCount = reader.readInt(SELECTIONS[3])
            return LoanDetailLoanSectionFragment(typename, guid, type, alertCount)
        }
    }
}
