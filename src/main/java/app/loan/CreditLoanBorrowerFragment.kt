package app.loan

import app.loan3.FieldDataType
import k6.ResponseField
import m6.ResponseFieldMarshaller
import m6.ResponseReader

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
                writer.b(`$fields`[0], __typename)
                writer.b(`$fields`[1], first_name)
                writer.b(`$fields`[2], last_name)
                writer.b(`$fields`[3], dob)
                writer.b(`$fields`[4], ssn)
                writer.a(`$fields`[5] as ResponseField.CustomTypeField, guid)
                // credit_auth is the only Boolean, declared at index 6, so it uses a different
                // writer call than the string fields.
                writer.g(`$fields`[6], credit_auth)
            }
        }

    companion object {
        private val `$responseFields`: Array<ResponseField> = arrayOf(
                ResponseField.g.i("__typename", "__typename", null, false, null),
                ResponseField.g.i("first_name", "first_name", null, true, null),
                ResponseField.g.i("last_name", "last_name", null, true, null),
                ResponseField.g.i("dob", "dob", null, true, null),
                ResponseField.g.i("ssn", "ssn", null, true, null),
                ResponseField.g.b("guid", "guid", null, false, FieldDataType.ID, null),
                ResponseField.g.a("credit_auth", "credit_auth", null, true, null)
        )

        operator fun invoke(reader: ResponseReader): CreditLoanBorrowerFragment {
            val `$fields` = `$responseFields`
            val __typename = reader.g(`$fields`[0])!!
            val first_name = reader.g(`$fields`[1])
            val last_name = reader.g(`$fields`[2])
            val dob = reader.g(`$fields`[3])
            val ssn = reader.g(`$fields`[4])
            // guid is a required ID. A null value throws NullPointerException, and a non-String
            // value throws ClassCastException.
            val guid = reader.d(`$fields`[5] as ResponseField.CustomTypeField)!! as String
            // A missing credit_auth stays null rather than defaulting to false.
            val credit_auth = reader.f(`$fields`[6])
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
