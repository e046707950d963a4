/*
 * Converts a flat set of string fields (names, contact details, dob, ssn and a street address)
 * between a GraphQL response and a Kotlin value, using Apollo's ResponseReader for input and a
 * ResponseFieldMarshaller for output. Both map and marshaller use the private fields array by
 * index. The order of that array, of the constructor arguments in map and of the writes in
 * marshaller must therefore stay the same.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Only __typename is required; every other property is nullable and matches an entry declared
 * optional in fields.
 */
data class VOIEOrderFormDataFragment(
    val __typename: String,
    val dob: String?,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val phone: String?,
    val ssn: String?,
    val street1: String?,
    val street2: String?,
    val city: String?,
    val state: String?,
    val zip: String?
) {
    /**
     * When invoked with a writer, the returned lambda writes all twelve values as strings in index
     * order. Null values go straight to writeString, since every field except __typename is
     * declared optional.
     */
    fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
            writer.writeString(
                VOIEOrderFormDataFragment.fields.get(0),
                this@VOIEOrderFormDataFragment.__typename
            )
            writer.writeString(VOIEOrderFormDataFragment.fields.get(1), this@VOIEOrderFormDataFragment.dob)
            writer.writeString(VOIEOrderFormDataFragment.fields.get(2), this@VOIEOrderFormDataFragment.email)
            writer.writeString(
                VOIEOrderFormDataFragment.fields.get(3),
                this@VOIEOrderFormDataFragment.firstName
            )
            writer.writeString(
                VOIEOrderFormDataFragment.fields.get(4),
                this@VOIEOrderFormDataFragment.lastName
            )
            writer.writeString(VOIEOrderFormDataFragment.fields.get(5), this@VOIEOrderFormDataFragment.phone)
            writer.writeString(VOIEOrderFormDataFragment.fields.get(6), this@VOIEOrderFormDataFragment.ssn)
            writer.writeString(
                VOIEOrderFormDataFragment.fields.get(7),
                this@VOIEOrderFormDataFragment.street1
            )
            writer.writeString(
                VOIEOrderFormDataFragment.fields.get(8),
                this@VOIEOrderFormDataFragment.street2
            )
            writer.writeString(VOIEOrderFormDataFragment.fields.get(9), this@VOIEOrderFormDataFragment.city)
            writer.writeString(VOIEOrderFormDataFragment.fields.get(10), this@VOIEOrderFormDataFragment.state)
            writer.writeString(VOIEOrderFormDataFragment.fields.get(11), this@VOIEOrderFormDataFragment.zip)
        }
    }

    companion object {
        // Response fields in the order they are read and written
        private val fields: Array<ResponseField>

        init {
            val factory = ResponseField.Companion
            // Every entry is created with forString, so reading and writing treat all twelve as
            // plain strings; the fourth argument is false only for __typename.
            fields = arrayOf<ResponseField>(
                factory.forString("__typename", "__typename", null, false, null),
                factory.forString("dob", "dob", null, true, null),
                factory.forString("email", "email", null, true, null),
                factory.forString("firstName", "firstName", null, true, null),
                factory.forString("lastName", "lastName", null, true, null),
                factory.forString("phone", "phone", null, true, null),
                factory.forString("ssn", "ssn", null, true, null),
                factory.forString("street1", "street1", null, true, null),
                factory.forString("street2", "street2", null, true, null),
                factory.forString("city", "city", null, true, null),
                factory.forString("state", "state", null, true, null),
                factory.forString("zip", "zip", null, true, null)
            )
        }

        /**
         * Only __typename is read with !!, so a response lacking it throws NullPointerException,
         * while any other absent field becomes null in the result. Adding a field means adding it
         * here, in fields and in marshaller at the same index.
         */
        fun map(reader: ResponseReader): VOIEOrderFormDataFragment {
            return VOIEOrderFormDataFragment(
                reader.readString(fields.get(0))!!,
                reader.readString(fields.get(1)),
                reader.readString(fields.get(2)),
                reader.readString(fields.get(3)),
                reader.readString(fields.get(4)),
                reader.readString(fields.get(5)),
                reader.readString(fields.get(6)),
                reader.readString(fields.get(7)),
                reader.readString(fields.get(8)),
                reader.readString(fields.get(9)),
                reader.readString(fields.get(10)),
                reader.readString(fields.get(11))
            )
        }
    }
}
