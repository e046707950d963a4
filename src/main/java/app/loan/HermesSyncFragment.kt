/*
 * Carries a sync record's status and its creation and update times as read from a GraphQL
 * response. The companion invoke reads the four fields from a ResponseReader, and marshaller
 * writes them back through the same FIELDS entries. Index positions must therefore stay aligned
 * across FIELDS, invoke and marshaller. The two timestamps are custom scalars of type
 * FieldDataType.ISO8601DATETIME, turned into Date values by the custom type adapters the reader
 * and writer are configured with.
 */
package app.loan

import app.loan3.FieldDataType
import app.loan3.SyncStatus
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ResponseField.CustomTypeField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import java.util.Date

class HermesSyncFragment(
        val __typename : String, 
        val state : SyncStatus, 
        val createdAt : Date, 
        val updatedAt : Date
) {
    fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(FIELDS[0], __typename)
                // state is written as its rawValue string, which invoke passes to
                // SyncStatus.safeValueOf on the way back in.
                writer.writeString(FIELDS[1], state.rawValue)
                // The cast is needed because writeCustom takes a CustomTypeField, and it holds
                // only because FIELDS[2] and FIELDS[3] are built with forCustomType.
                writer.writeCustom(FIELDS[2] as CustomTypeField, createdAt)
                writer.writeCustom(FIELDS[3] as CustomTypeField, updatedAt)
            }
        }

    override fun equals(other : kotlin.Any?) : Boolean {
        if(this === other) return true
        if(other !is HermesSyncFragment) return false
        if(this.__typename != other.__typename) return false
        if(this.state != other.state) return false
        if(this.createdAt != other.createdAt) return false
        if(this.updatedAt != other.updatedAt) return false
        return true
    }

    /**
     * The same four properties feed both equals and the hash, so equal fragments give equal
     * hashes. Each step multiplies the running result by 31 before adding the next property's
     * hash.
     */
    override fun hashCode() : Int {
        var result = __typename.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + updatedAt.hashCode()
        return result
    }

    override fun toString() : kotlin.String {
        return "HermesSyncFragment(" +
                "__typename=${__typename}, " +
                "state=${state}, " +
                "createdAt=${createdAt}, " +
                "updatedAt=${updatedAt}" +
        ")"
    }

    companion object {
        private val FIELDS: kotlin.Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forEnum("state", "state", null, false, null),
            ResponseField.forCustomType("createdAt", "createdAt", null, false, FieldDataType.ISO8601DATETIME, null),
            ResponseField.forCustomType("updatedAt", "updatedAt", null, false, FieldDataType.ISO8601DATETIME, null)
        )

        /**
         * All four fields are non-optional in FIELDS, and each read is unwrapped with !!, so a
         * null anywhere throws instead of producing a fragment.
         */
        operator fun invoke(reader: ResponseReader) : HermesSyncFragment {
            return HermesSyncFragment(
                __typename = reader.readString(FIELDS[0])!!,
                state = reader.readString(FIELDS[1])!!.let{SyncStatus.safeValueOf(it)},
                createdAt = reader.readCustomType<Date>(FIELDS[2] as CustomTypeField)!!,
                updatedAt = reader.readCustomType<Date>(FIELDS[3] as CustomTypeField)!!
            )
        }
    }
}
