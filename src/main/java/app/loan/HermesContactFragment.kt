/*
 * Maps one contact record of a GraphQL response to and from typed Kotlin values, with its required
 * nested connection object held in the nested Connection class. Each class keeps a private FIELDS
 * array that describes every field: its name, whether it may be null, and, for IDs and timestamps,
 * its custom scalar type. The companion read functions pull values from a ResponseReader in FIELDS
 * order, and the marshaller functions write them back at the same indices. The outer read hands
 * the nested object to Connection.read, and the outer marshaller hands it to the Connection
 * marshaller. Connection stores its enum-valued fields as enum types but reads and writes them as
 * raw strings.
 */
package app.loan

import app.loan3.FieldDataType
import app.loan3.ServicerProfileType
import app.loan3.UserType
import app.loan3.VerificationVendor
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import java.util.Date

/**
 * The non-null properties are exactly the fields whose FIELDS entry has its optional flag set to
 * false, so read rejects a response that lacks any of them.
 */
data class HermesContactFragment(
    val __typename: String,
    val guid: String,
    val cellPhone: String?,
    val createdAt: Date,
    val updatedAt: Date,
    val lastName: String?,
    val homePhone: String?,
    val workPhone: String?,
    val email: String?,
    val firstName: String?,
    val connection: Connection
) {
    /**
     * The returned marshaller writes each property at the same FIELDS index that read uses for it,
     * so a field added or reordered has to be changed in FIELDS, read and here together.
     */
    fun marshaller(): ResponseFieldMarshaller {
        return object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
        writer.writeString(app.loan.HermesContactFragment.FIELDS[0], this@HermesContactFragment.__typename)
        // The as cast throws ClassCastException if this FIELDS entry is ever changed to a plain
        // string field, so guid stays an ID custom-type field.
        writer.writeCustom(app.loan.HermesContactFragment.FIELDS[1] as ResponseField.CustomTypeField, this@HermesContactFragment.guid)
        writer.writeString(app.loan.HermesContactFragment.FIELDS[2], this@HermesContactFragment.cellPhone)
        // createdAt and updatedAt go out through writeCustom under the ISO8601DATETIME type, so
        // turning a Date into text is left to the writer's handling of that custom type.
        writer.writeCustom(app.loan.HermesContactFragment.FIELDS[3] as ResponseField.CustomTypeField, this@HermesContactFragment.createdAt)
        writer.writeCustom(app.loan.HermesContactFragment.FIELDS[4] as ResponseField.CustomTypeField, this@HermesContactFragment.updatedAt)
        writer.writeString(app.loan.HermesContactFragment.FIELDS[5], this@HermesContactFragment.lastName)
        writer.writeString(app.loan.HermesContactFragment.FIELDS[6], this@HermesContactFragment.homePhone)
        writer.writeString(app.loan.HermesContactFragment.FIELDS[7], this@HermesContactFragment.workPhone)
        writer.writeString(app.loan.HermesContactFragment.FIELDS[8], this@HermesContactFragment.email)
        writer.writeString(app.loan.HermesContactFragment.FIELDS[9], this@HermesContactFragment.firstName)
        // The nested object is written through the Connection marshaller rather than field by
        // field here.
        writer.writeObject(app.loan.HermesContactFragment.FIELDS[10], this@HermesContactFragment.connection.marshaller())
            }
        }
    }

    companion object {
        /**
         * Each entry gives the response name, the field name, no arguments, the optional flag and
         * no conditions, plus the scalar type for custom-type fields. Entries 0 to 10 follow the
         * order of the constructor parameters.
         */
        private val FIELDS = arrayOf(
            ResponseField.forString(
                "__typename", "__typename", null, false, null
            ), ResponseField.forCustomType(
                "guid", "guid", null, false, FieldDataType.ID, null
            ), ResponseField.forString(
                "cellPhone", "cellPhone", null, true, null
            ), ResponseField.forCustomType(
                "createdAt", "createdAt", null, false, FieldDataType.ISO8601DATETIME, null
            ), ResponseField.forCustomType(
                "updatedAt", "updatedAt", null, false, FieldDataType.ISO8601DATETIME, null
            ), ResponseField.forString(
                "lastName", "lastName", null, true, null
            ), ResponseField.forString(
                "homePhone", "homePhone", null, true, null
            ), ResponseField.forString(
                "workPhone", "workPhone", null, true, null
            ), ResponseField.forString(
                "email", "email", null, true, null
            ), ResponseField.forString(
                "firstName", "firstName", null, true, null
            ), ResponseField.forObject(
                "connection", "connection", null, false, null
            )
        )

        /**
         * Required fields are unwrapped with !!. For example, a response whose guid is null makes
         * read throw NullPointerException instead of returning a partial object. Nullable fields
         * such as email pass through as null.
         */
        fun read(reader: ResponseReader): HermesContactFragment {
            val typename = reader.readString(FIELDS[0])!!
            val guid = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!
            val cellPhone = reader.readString(FIELDS[2])
            val createdAt = reader.readCustomType<Date>(FIELDS[3] as ResponseField.CustomTypeField)!!
            val updatedAt = reader.readCustomType<Date>(FIELDS[4] as ResponseField.CustomTypeField)!!
            val lastName = reader.readString(FIELDS[5])
            val homePhone = reader.readString(FIELDS[6])
            val workPhone = reader.readString(FIELDS[7])
            val email = reader.readString(FIELDS[8])
            val firstName = reader.readString(FIELDS[9])
            // readObject supplies a reader scoped to the nested object, and the lambda builds the
            // Connection from it. The !! rejects a missing connection.
            val connection = reader.readObject(FIELDS[10]) { Connection.read(it) }!!
            return HermesContactFragment(typename, guid, cellPhone, createdAt, updatedAt, lastName, homePhone, workPhone, email, firstName, connection)
        }
    }

    /**
     * The nested connection object holds its own timestamps and ID fields, with the three
     * enum-valued fields kept as nullable enum types.
     */
    data class Connection(
        val __typename: String,
        val createdAt: Date,
        val crmContactId: String?,
        val snContactGuid: String?,
        val crmContactVendor: VerificationVendor?,
        val guid: String,
        val snContactType: UserType?,
        val snOwnerGuid: String?,
        val snOwnerType: ServicerProfileType?,
        val updatedAt: Date
    ) {
        /**
         * The enum properties are written as their rawValue strings, and a null enum writes null.
         * This mirrors read, which turns those strings back into enums.
         */
        fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
        writer.writeString(app.loan.HermesContactFragment.Connection.FIELDS[0], this@Connection.__typename)
        writer.writeCustom(app.loan.HermesContactFragment.Connection.FIELDS[1] as ResponseField.CustomTypeField, this@Connection.createdAt)
        // crmContactId, snContactGuid and snOwnerGuid are nullable ID custom types, so null passes
        // to writeCustom unchanged.
        writer.writeCustom(app.loan.HermesContactFragment.Connection.FIELDS[2] as ResponseField.CustomTypeField, this@Connection.crmContactId)
        writer.writeCustom(app.loan.HermesContactFragment.Connection.FIELDS[3] as ResponseField.CustomTypeField, this@Connection.snContactGuid)
        // The safe call gives null when no vendor is set, which matches the optional flag of
        // FIELDS[4].
        writer.writeString(app.loan.HermesContactFragment.Connection.FIELDS[4], this@Connection.crmContactVendor?.rawValue)
        writer.writeCustom(app.loan.HermesContactFragment.Connection.FIELDS[5] as ResponseField.CustomTypeField, this@Connection.guid)
        writer.writeString(app.loan.HermesContactFragment.Connection.FIELDS[6], this@Connection.snContactType?.rawValue)
        writer.writeCustom(app.loan.HermesContactFragment.Connection.FIELDS[7] as ResponseField.CustomTypeField, this@Connection.snOwnerGuid)
        writer.writeString(app.loan.HermesContactFragment.Connection.FIELDS[8], this@Connection.snOwnerType?.rawValue)
        writer.writeCustom(app.loan.HermesContactFragment.Connection.FIELDS[9] as ResponseField.CustomTypeField, this@Connection.updatedAt)
            }
                }
    }

        companion object {
            /**
             * The three enum fields are declared with forEnum, but read and the marshaller move
             * them as plain strings at indices 4, 6 and 8.
             */
            private val FIELDS = arrayOf(
                ResponseField.forString(
                    "__typename", "__typename", null, false, null
                ), ResponseField.forCustomType(
                    "createdAt", "createdAt", null, false, FieldDataType.ISO8601DATETIME, null
                ), ResponseField.forCustomType(
                    "crmContactId", "crmContactId", null, true, FieldDataType.ID, null
                ), ResponseField.forCustomType(
                    "snContactGuid", "snContactGuid", null, true, FieldDataType.ID, null
                ), ResponseField.forEnum(
                    "crmContactVendor", "crmContactVendor", null, true, null
                ), ResponseField.forCustomType(
                    "guid", "guid", null, false, FieldDataType.ID, null
                ), ResponseField.forEnum(
                    "snContactType", "snContactType", null, true, null
                ), ResponseField.forCustomType(
                    "snOwnerGuid", "snOwnerGuid", null, true, FieldDataType.ID, null
                ), ResponseField.forEnum(
                    "snOwnerType", "snOwnerType", null, true, null
                ), ResponseField.forCustomType(
                    "updatedAt", "updatedAt", null, false, FieldDataType.ISO8601DATETIME, null
                )
            )

    /**
     * Fields are read in FIELDS order, 0 to 9. The four non-null fields (typename, createdAt,
     * guid, updatedAt) are unwrapped with !! and throw if they are absent.
     */
    fun read(reader: ResponseReader): Connection {
                val typename = reader.readString(app.loan.HermesContactFragment.Connection.FIELDS[0])!!
                val createdAt = reader.readCustomType<Date>(app.loan.HermesContactFragment.Connection.FIELDS[1] as ResponseField.CustomTypeField)!!
                val crmContactId = reader.readCustomType<String>(app.loan.HermesContactFragment.Connection.FIELDS[2] as ResponseField.CustomTypeField)
                val snContactGuid = reader.readCustomType<String>(app.loan.HermesContactFragment.Connection.FIELDS[3] as ResponseField.CustomTypeField)
                val rawVendor = reader.readString(app.loan.HermesContactFragment.Connection.FIELDS[4])
                // A null raw string gives null without calling the mapper. Unlike the two enum
                // fields below, this one maps through fromRawValue rather than safeValueOf, so an
                // unrecognized string is handled however fromRawValue handles it.
                val crmContactVendor = if (rawVendor != null) VerificationVendor.Companion.fromRawValue(rawVendor) else null
                val guid = reader.readCustomType<String>(app.loan.HermesContactFragment.Connection.FIELDS[5] as ResponseField.CustomTypeField)!!
                val rawContactType = reader.readString(app.loan.HermesContactFragment.Connection.FIELDS[6])
                // Same null guard as crmContactVendor; the mapping of unknown raw strings is left
                // to UserType.safeValueOf.
                val snContactType = if (rawContactType != null) UserType.Companion.safeValueOf(rawContactType) else null
                val snOwnerGuid = reader.readCustomType<String>(app.loan.HermesContactFragment.Connection.FIELDS[7] as ResponseField.CustomTypeField)
                val rawOwnerType = reader.readString(app.loan.HermesContactFragment.Connection.FIELDS[8])
                // Same null guard, mapping through ServicerProfileType.safeValueOf.
                val snOwnerType = if (rawOwnerType != null) ServicerProfileType.Companion.safeValueOf(rawOwnerType) else null
                // updatedAt is required like createdAt, so a null value throws here.
                val updatedAt = reader.readCustomType<Date>(app.loan.HermesContactFragment.Connection.FIELDS[9] as ResponseField.CustomTypeField)!!
                // The arguments are positional and follow the constructor order, which differs
                // from nothing in FIELDS order here, so reordering either one means rechecking
                // this call.
                return Connection(typename, createdAt, crmContactId, snContactGuid, crmContactVendor, guid, snContactType, snOwnerGuid, snOwnerType, updatedAt)
            }
        }
    }
}
