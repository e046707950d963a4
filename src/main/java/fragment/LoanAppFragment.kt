/*
 * Converts one loan app between Apollo's response form and a Kotlin value. map reads the seven
 * fields through the fields table, and marshaller writes them back in the same order. Both sides
 * index the table by position, so each slot must stay in constructor order. The typename, id and
 * guid are required, and the other four may be null.
 */
package fragment

import app.loan3.FieldDataType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import java.util.Date

/**
 * Response model of `fragment LoanAppFragment on UserLoanApp` (LoansAndLoanAppsQuery): the loan
 * app's id and guid, its position among the user's apps, when it was made, its embedded form url
 * and whether it was submitted.
 */
data class LoanAppFragment(
    val __typename: String,
    val id: String,
    val guid: String,
    val created_at_index: Int?,
    val created_at: Date?,
    val embedded_url: String?,
    val submitted: Boolean?
) {
    /**
     * id, guid and created_at are written as custom scalars through the client's adapter for each
     * type. The other fields are written as built-in types.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], __typename)
        writer.writeCustom(fields[1] as ResponseField.CustomTypeField, id)
        writer.writeCustom(fields[2] as ResponseField.CustomTypeField, guid)
        writer.writeInt(fields[3], created_at_index)
        writer.writeCustom(fields[4] as ResponseField.CustomTypeField, created_at)
        writer.writeString(fields[5], embedded_url)
        writer.writeBoolean(fields[6], submitted)
    }

    companion object {
        /**
         * Each entry gives the response name, the field name, no arguments, and whether the field
         * may be null. Custom scalars also give their scalar type.
         */
        private val fields: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forCustomType("id", "id", null, false, FieldDataType.ID, null),
            ResponseField.forCustomType("guid", "guid", null, false, FieldDataType.ID, null),
            ResponseField.forInt("created_at_index", "created_at_index", null, true, null),
            ResponseField.forCustomType("created_at", "created_at", null, true, FieldDataType.ISO8601DATETIME, null),
            ResponseField.forString("embedded_url", "embedded_url", null, true, null),
            ResponseField.forBoolean("submitted", "submitted", null, true, null)
        )

        /**
         * The three required fields are asserted with !!, so a response missing one fails with a
         * NullPointerException. The optional fields stay null when absent.
         */
        fun map(reader: ResponseReader): LoanAppFragment = LoanAppFragment(
            reader.readString(fields[0])!!,
            reader.readCustomType<String>(fields[1] as ResponseField.CustomTypeField)!!,
            reader.readCustomType<String>(fields[2] as ResponseField.CustomTypeField)!!,
            reader.readInt(fields[3]),
            reader.readCustomType<Date>(fields[4] as ResponseField.CustomTypeField),
            reader.readString(fields[5]),
            reader.readBoolean(fields[6])
        )
    }
}
