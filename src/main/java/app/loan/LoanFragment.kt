/*
 * Converts one loan record between a GraphQL response and a Kotlin value, in both directions,
 * using Apollo's reader and marshaller interfaces. The companion's map builds a LoanFragment from
 * a ResponseReader, and marshaller writes one back. Both use the same private fields array by
 * index, so position N in that array, in map's constructor arguments and in the marshaller's
 * writes all refer to one field. The nested loan property follows the same pattern with its own
 * fields array, and the outer class passes the reading and writing of that object to it.
 */
package app.loan

import app.loan3.FieldDataType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import java.util.Date

/**
 * Properties typed non-null here match entries declared non-optional in the companion's fields
 * array, and map enforces this with !! when reading.
 */
data class LoanFragment(
    val __typename: String,
    val id: String,
    val created_at: Date,
    val loan_app_guid: String?,
    val loan_guid: String,
    val loan_number: String?,
    val loan_amount: Double?,
    val has_disclosure_packages: Boolean?,
    val disclosure_alert_count: Int?,
    val loan_property: Loan_property?
) {
    /**
     * Returns a lambda that writes this instance's values in field order when a caller invokes it
     * with a writer; nothing is written before that.
     */
    fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
            writer.writeString(LoanFragment.fields.get(0), this@LoanFragment.__typename)
            // Entries 1 to 4 must have been created with forCustomType, or this cast throws
            // ClassCastException; map repeats the same casts.
            writer.writeCustom(LoanFragment.fields.get(1) as ResponseField.CustomTypeField, this@LoanFragment.id)
            writer.writeCustom(
                LoanFragment.fields.get(2) as ResponseField.CustomTypeField,
                this@LoanFragment.created_at
            )
            writer.writeCustom(
                LoanFragment.fields.get(3) as ResponseField.CustomTypeField,
                this@LoanFragment.loan_app_guid
            )
            writer.writeCustom(
                LoanFragment.fields.get(4) as ResponseField.CustomTypeField,
                this@LoanFragment.loan_guid
            )
            writer.writeString(LoanFragment.fields.get(5), this@LoanFragment.loan_number)
            writer.writeDouble(LoanFragment.fields.get(6), this@LoanFragment.loan_amount)
            writer.writeBoolean(LoanFragment.fields.get(7), this@LoanFragment.has_disclosure_packages)
            writer.writeInt(LoanFragment.fields.get(8), this@LoanFragment.disclosure_alert_count)
            // A missing property writes null for the object field, while a present one passes the
            // writer its own marshaller, which writes __typename and street inside that object.
            val propertyField = LoanFragment.fields.get(9)
            val property = this@LoanFragment.loan_property
            writer.writeObject(propertyField, if ((property != null)) property.marshaller() else null)
        }
    }

    /**
     * Nested object for the loan_property field; its __typename is required and street may be
     * null.
     */
    data class Loan_property(
        val __typename: String,
        val street: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(Loan_property.fields.get(0), this@Loan_property.__typename)
                writer.writeString(Loan_property.fields.get(1), this@Loan_property.street)
            }
        }

        companion object {
            // Response fields in the order they are read and written
            private val fields: Array<ResponseField>

            init {
                val factory = ResponseField.Companion
                fields = arrayOf<ResponseField>(
                    factory.forString("__typename", "__typename", null, false, null),
                    factory.forString("street", "street", null, true, null)
                )
            }

            /**
             * Reads __typename with !!, so a response without it throws NullPointerException,
             * while a missing street stays null.
             */
            fun map(reader: ResponseReader): Loan_property {
                return Loan_property(
                    reader.readString(fields.get(0))!!,
                    reader.readString(fields.get(1))
                )
            }
        }
    }

    companion object {
        // Response fields in the order they are read and written
        private val fields: Array<ResponseField>

        init {
            val factory = ResponseField.Companion
            // The fourth argument marks a field as optional. It is false for __typename, id,
            // created_at and loan_guid, which map reads with !!, and true for the rest, which stay
            // nullable. The custom type entries pair ID with the identifier fields and
            // ISO8601DATETIME with created_at.
            fields = arrayOf(
                factory.forString("__typename", "__typename", null, false, null),
                factory.forCustomType("id", "id", null, false, FieldDataType.ID, null),
                factory.forCustomType(
                    "created_at",
                    "created_at",
                    null,
                    false,
                    FieldDataType.ISO8601DATETIME,
                    null
                ),
                factory.forCustomType("loan_app_guid", "loan_app_guid", null, true, FieldDataType.ID, null),
                factory.forCustomType("loan_guid", "loan_guid", null, false, FieldDataType.ID, null),
                factory.forString("loan_number", "loan_number", null, true, null),
                factory.forDouble("loan_amount", "loan_amount", null, true, null),
                factory.forBoolean("has_disclosure_packages", "has_disclosure_packages", null, true, null),
                factory.forInt("disclosure_alert_count", "disclosure_alert_count", null, true, null),
                factory.forObject("loan_property", "loan_property", null, true, null)
            )
        }

        /**
         * Builds the fragment in array order, so the four required fields throw
         * NullPointerException if the response holds null for them. The nested loan_property is
         * parsed through a callback that delegates to Loan_property.map.
         */
        fun map(reader: ResponseReader): LoanFragment {
            return LoanFragment(
                reader.readString(fields.get(0))!!,
                reader.readCustomType<String>(fields.get(1) as ResponseField.CustomTypeField)!!,
                reader.readCustomType<Date>(fields.get(2) as ResponseField.CustomTypeField)!!,
                reader.readCustomType<String>(fields.get(3) as ResponseField.CustomTypeField),
                reader.readCustomType<String>(fields.get(4) as ResponseField.CustomTypeField)!!,
                reader.readString(fields.get(5)),
                reader.readDouble(fields.get(6)),
                reader.readBoolean(fields.get(7)),
                reader.readInt(fields.get(8)),
                reader.readObject<Loan_property>(
                    fields.get(9)
                ) { reader: ResponseReader ->
                    Loan_property.map(reader)
                }
            )
        }
    }
}
