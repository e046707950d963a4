/*
 * Holds one loan's rate-lock data as a GraphQL fragment model and converts it to and from Apollo's
 * response reader and writer. The companion's private fields array is the contract for both
 * directions: decode reads property i from fields[i], and the marshaller writes it back to the
 * same index. Because of this, adding or reordering a property means changing the array, decode,
 * the marshaller and the constructor together. The guid, id and the two dates go through custom
 * type adapters, while the other values use the built-in scalar readers.
 */
package app.loan

import app.loan3.FieldDataType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import java.util.Date

/**
 * The first three properties are non-null, matching the non-optional entries in fields; every
 * rate-lock value may be null when the server omits it.
 */
class OBLoanFragment(val __typename: String, val guid: String, val id: String, val rate: Double?, val rateLockApr: Double?, val rateLockExpirationDate: Date?, val rateLockPAndIPmt: Double?, val rateLockPeriod: Int?, val rateLockPrice: Double?, val rateLockRequestDate: Date?, val status: String?)  {
    /**
     * Returns a fresh marshaller on each call; it writes all eleven properties in array order and
     * passes nulls through unchanged.
     */
    fun marshaller(): ResponseFieldMarshaller {
        return object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(OBLoanFragment.fields[0], __typename)
                // writeCustom needs a CustomTypeField, and fields[1] is built with forCustomType,
                // so the cast holds; rebuilding that entry with another factory would throw
                // ClassCastException here and in decode.
                writer.writeCustom(fields[1] as ResponseField.CustomTypeField, guid)
                writer.writeCustom(fields[2] as ResponseField.CustomTypeField, id)
                writer.writeDouble(OBLoanFragment.fields[3], rate)
                writer.writeDouble(OBLoanFragment.fields[4], rateLockApr)
                writer.writeCustom(fields[5] as ResponseField.CustomTypeField, rateLockExpirationDate)
                writer.writeDouble(OBLoanFragment.fields[6], rateLockPAndIPmt)
                writer.writeInt(OBLoanFragment.fields[7], rateLockPeriod)
                writer.writeDouble(OBLoanFragment.fields[8], rateLockPrice)
                writer.writeCustom(fields[9] as ResponseField.CustomTypeField, rateLockRequestDate)
                writer.writeString(OBLoanFragment.fields[10], status)
            }
        }
    }

    /**
     * Compares all eleven properties one by one and returns false at the first mismatch; instances
     * of any other type are never equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other is OBLoanFragment) {
            if (__typename != other.__typename) {
                return false
            }

            if (guid != other.guid) {
                return false
            }

            if (id != other.id) {
                return false
            }

            if (rate != other.rate) {
                return false
            }

            if (rateLockApr != other.rateLockApr) {
                return false
            }

            if (rateLockExpirationDate != other.rateLockExpirationDate) {
                return false
            }

            if (rateLockPAndIPmt != other.rateLockPAndIPmt) {
                return false
            }

            if (rateLockPeriod != other.rateLockPeriod) {
                return false
            }

            if (rateLockPrice != other.rateLockPrice) {
                return false
            }

            if (rateLockRequestDate != other.rateLockRequestDate) {
                return false
            }

            if (status != other.status) {
                return false
            }

            return true
        } else {
            return false
        }
    }

    /**
     * Folds the same eleven properties as equals, multiplying by 31 at each step, so equal
     * fragments hash alike. A null contributes 0; for example, with every nullable field null the
     * result is ((h(__typename)·31 + h(guid))·31 + h(id))·31⁸, computed with Int overflow.
     */
    override fun hashCode(): Int {
        var result = __typename.hashCode()
        result = 31 * result + guid.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + (if (rate == null) 0 else rate.hashCode())
        result = 31 * result + (if (rateLockApr == null) 0 else rateLockApr.hashCode())
        result = 31 * result + (if (rateLockExpirationDate == null) 0 else rateLockExpirationDate.hashCode())
        result = 31 * result + (if (rateLockPAndIPmt == null) 0 else rateLockPAndIPmt.hashCode())
        result = 31 * result + (if (rateLockPeriod == null) 0 else rateLockPeriod.hashCode())
        result = 31 * result + (if (rateLockPrice == null) 0 else rateLockPrice.hashCode())
        result = 31 * result + (if (rateLockRequestDate == null) 0 else rateLockRequestDate.hashCode())
        result = 31 * result + (if (status == null) 0 else status.hashCode())
        return result
    }

    /**
     * Prints the rate-lock properties under their snake_case GraphQL names rather than the Kotlin
     * property names.
     */
    override fun toString(): String {
        return "OBLoanFragment(__typename=$__typename, guid=$guid, id=$id, rate=$rate, rate_lock_apr=$rateLockApr, rate_lock_expiration_date=$rateLockExpirationDate, rate_lock_p_and_i_pmt=$rateLockPAndIPmt, rate_lock_period=$rateLockPeriod, rate_lock_price=$rateLockPrice, rate_lock_request_date=$rateLockRequestDate, status=$status)"
    }

    companion object Decoder {
        /**
         * The fourth argument marks a field optional: false only for __typename, guid and id,
         * which decode unwraps with !!. The FieldDataType on custom fields picks the adapter, ID
         * for the two identifiers and ISO8601DATETIME for the dates.
         */
        private val fields: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forCustomType("guid", "guid", null, false, FieldDataType.ID, null),
            ResponseField.forCustomType("id", "id", null, false, FieldDataType.ID, null),
            ResponseField.forDouble("rate", "rate", null, true, null),
            ResponseField.forDouble("rate_lock_apr", "rate_lock_apr", null, true, null),
            ResponseField.forCustomType("rate_lock_expiration_date", "rate_lock_expiration_date", null, true, FieldDataType.ISO8601DATETIME, null),
            ResponseField.forDouble("rate_lock_p_and_i_pmt", "rate_lock_p_and_i_pmt", null, true, null),
            ResponseField.forInt("rate_lock_period", "rate_lock_period", null, true, null),
            ResponseField.forDouble("rate_lock_price", "rate_lock_price", null, true, null),
            ResponseField.forCustomType("rate_lock_request_date", "rate_lock_request_date", null, true, FieldDataType.ISO8601DATETIME, null),
            ResponseField.forString("status", "status", null, true, null))

        /**
         * Reads the fields in index order; a missing __typename, guid or id throws
         * NullPointerException, while a missing nullable value becomes null.
         */
        fun decode(reader: ResponseReader): OBLoanFragment {
            val typename = reader.readString(fields[0])!!
            // The ID custom type is read as a String here, so the adapter registered for
            // FieldDataType.ID must produce one.
            val guid: String = reader.readCustomType<String>(fields[1] as ResponseField.CustomTypeField)!!
            val id: String = reader.readCustomType<String>(fields[2] as ResponseField.CustomTypeField)!!
            val rate: Double? = reader.readDouble(fields[3])
            val rateLockApr: Double? = reader.readDouble(fields[4])
            val rateLockExpirationDate: Date? = reader.readCustomType<Date>(fields[5] as ResponseField.CustomTypeField)
            val rateLockPAndIPmt: Double? = reader.readDouble(fields[6])
            val rateLockPeriod: Int? = reader.readInt(fields[7])
            val rateLockPrice: Double? = reader.readDouble(fields[8])
            val rateLockRequestDate: Date? = reader.readCustomType<Date>(fields[9] as ResponseField.CustomTypeField)
            val status: String? = reader.readString(fields[10])
            return  OBLoanFragment(typename, guid, id, rate, rateLockApr, rateLockExpirationDate, rateLockPAndIPmt, rateLockPeriod, rateLockPrice, rateLockRequestDate, status)
        }
    }
}
