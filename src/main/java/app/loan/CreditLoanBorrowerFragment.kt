/*
 * Maps a GraphQL borrower fragment between Apollo's response reader and writer and a data class.
 * The companion array of seven ResponseField descriptors is shared by map, which builds an
 * instance from a ResponseReader, and by marshaller, which writes an instance back. Both address
 * each field by the same array index, so a field's position in the array is the contract between
 * them. Only __typename and guid are required.
 */
package app.loan

import app.loan3.FieldDataType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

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
     * Writes use the same index order as map. Adding a field means updating the array, the
     * marshaller and map together.
     */
    val marshaller: ResponseFieldMarshaller
        get() {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(responseFields[0], __typename)
                writer.writeString(responseFields[1], first_name)
                writer.writeString(responseFields[2], last_name)
                writer.writeString(responseFields[3], dob)
                writer.writeString(responseFields[4], ssn)
                // guid is declared with forCustomType as the ID type, so it goes through
                // writeCustom, which needs the descriptor cast to CustomTypeField; the cast holds
                // because index 5 is built with forCustomType.
                writer.writeCustom(responseFields[5] as ResponseField.CustomTypeField, guid)
                writer.writeBoolean(responseFields[6], credit_auth)
            }
        }

    /**
     * In each descriptor the fourth argument marks the field optional, and only indices 0 and 5
     * pass false, matching the two non-null constructor properties.
     */
    companion object {
        private val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("first_name", "first_name", null, true, null),
                ResponseField.forString("last_name", "last_name", null, true, null),
                ResponseField.forString("dob", "dob", null, true, null),
                ResponseField.forString("ssn", "ssn", null, true, null),
                ResponseField.forCustomType("guid", "guid", null, false, FieldDataType.ID, null),
                ResponseField.forBoolean("credit_auth", "credit_auth", null, true, null)
        )

        fun map(reader: ResponseReader): CreditLoanBorrowerFragment {
            // The !! throws NullPointerException if the response lacks __typename, instead of
            // building an instance with a null in a non-null property.
            val __typename = reader.readString(responseFields[0])!!
            val first_name = reader.readString(responseFields[1])
            val last_name = reader.readString(responseFields[2])
            val dob = reader.readString(responseFields[3])
            val ssn = reader.readString(responseFields[4])
            // A missing guid also fails here with NullPointerException, while the other five reads
            // pass null straight into nullable properties.
            val guid = reader.readCustomType<String>(responseFields[5] as ResponseField.CustomTypeField)!!
            val credit_auth = reader.readBoolean(responseFields[6])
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
