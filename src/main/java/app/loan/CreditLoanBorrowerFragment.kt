package app.loan

import app.loan3.FieldDataType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Personal fields are nullable, while __typename and guid must always be present.
 */
data class CreditLoanBorrowerFragment(
        val __typename: String,
        val first_name: String?,
        val last_name: String?,
        val dob: String?,
        val ssn: String?,
        val guid: String,
        val credit_auth: Boolean?
) {
    /**
     * Writes use the same index order as invoke. Adding a field means updating the array, the
     * marshaller and invoke together.
     */
    val marshaller: ResponseFieldMarshaller
        get() {
            val `$fields` = `$responseFields`
            return ResponseFieldMarshaller { writer ->
                writer.writeString(`$fields`[0], __typename)
                writer.writeString(`$fields`[1], first_name)
                writer.writeString(`$fields`[2], last_name)
                writer.writeString(`$fields`[3], dob)
                writer.writeString(`$fields`[4], ssn)
                writer.writeCustom(`$fields`[5] as ResponseField.CustomTypeField, guid)
                // credit_auth is the only Boolean, declared at index 6, so it uses a different
                // writer call than the string fields.
                writer.writeBoolean(`$fields`[6], credit_auth)
            }
        }

    companion object {
        private val `$responseFields`: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("first_name", "first_name", null, true, null),
                ResponseField.forString("last_name", "last_name", null, true, null),
                ResponseField.forString("dob", "dob", null, true, null),
                ResponseField.forString("ssn", "ssn", null, true, null),
                ResponseField.forCustomType("guid", "guid", null, false, FieldDataType.ID, null),
                ResponseField.forBoolean("credit_auth", "credit_auth", null, true, null)
        )

        fun map(reader: ResponseReader): CreditLoanBorrowerFragment {
            val `$fields` = `$responseFields`
            val __typename = reader.readString(`$fields`[0])!!
            val first_name = reader.readString(`$fields`[1])
            val last_name = reader.readString(`$fields`[2])
            val dob = reader.readString(`$fields`[3])
            val ssn = reader.readString(`$fields`[4])
            // guid is a required ID. A null value throws NullPointerException, and a non-String
            // value throws ClassCastException.
            val guid = reader.readCustomType<String>(`$fields`[5] as ResponseField.CustomTypeField)!!
            // A missing credit_auth stays null rather than defaulting to false.
            val credit_auth = reader.readBoolean(`$fields`[6])
            return CreditLoanBorrowerFragment(
                    __typename = __typename,
                    first_name = first_name,
                    last_name = last_name,
                    dob = dob,
                    ssn = ssn,
                    guid = guid,
                    credit_auth = credit_auth
            )
        }
    }
}
