/*
 * Holds one loan document as read from a GraphQL response: its ids, a borrower completion time, an
 * image link, a name, a status, notes and a view flag. Its companion FIELDS array fixes the index
 * of each field, and both parse and marshal read and write by those indexes. For that reason
 * FIELDS, parse and marshal must be changed together.
 */
package app.loan

import app.loan3.FieldDataType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import java.util.Date

/**
 * typename, id and guid are non-null; every other property may be null whenever the response has
 * null for it.
 */
class LoanDocFragment(
    val typename: String,
    val id: String,
    val guid: String,
    val borrowerCompletedAt: Date?,
    val imageUrl: String?,
    val name: String?,
    val status: String?,
    val notes: String?,
    val canView: Boolean?
) {
    fun marshal(): ResponseFieldMarshaller {
        return object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(FIELDS[0], typename)
                // id, guid and borrowerCompletedAt are custom-type fields, so their descriptors
                // must be cast from ResponseField, and each cast relies on the index order in
                // FIELDS.
                writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
                writer.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, guid)
                // The Date goes out through the ISO8601DATETIME custom type declared at index 3; a
                // null date is passed on as null.
                writer.writeCustom(FIELDS[3] as ResponseField.CustomTypeField, borrowerCompletedAt)
                writer.writeString(FIELDS[4], imageUrl)
                writer.writeString(FIELDS[5], name)
                writer.writeString(FIELDS[6], status)
                writer.writeString(FIELDS[7], notes)
                // canView is a nullable Boolean, so a missing flag is written as null instead of
                // false.
                writer.writeBoolean(FIELDS[8], canView)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoanDocFragment) return false
        return typename == other.typename &&
                id == other.id &&
                guid == other.guid &&
                borrowerCompletedAt == other.borrowerCompletedAt &&
                imageUrl == other.imageUrl &&
                name == other.name &&
                status == other.status &&
                notes == other.notes &&
                canView == other.canView
    }

    /**
     * Uses the same 31-multiplier fold in the same order as equals; a null date, string or canView
     * adds 0. Example: with hashes t, i, g for typename, id and guid and all else null, the result
     * is (t·31 + i)·31^7 + g·31^6, modulo 2^32.
     */
    override fun hashCode(): Int {
        var result = typename.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + guid.hashCode()
        result = 31 * result + (borrowerCompletedAt?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (notes?.hashCode() ?: 0)
        result = 31 * result + (canView?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LoanDocFragment(__typename=$typename, id=$id, guid=$guid, borrower_completed_at=$borrowerCompletedAt, image_url=$imageUrl, name=$name, status=$status, notes=$notes, can_view=$canView)"
    }

    companion object {
        private val FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forCustomType("id", "id", null, false, FieldDataType.ID, null),
            ResponseField.forCustomType("guid", "guid", null, false, FieldDataType.ID, null),
            ResponseField.forCustomType("borrower_completed_at", "borrower_completed_at", null, true, FieldDataType.ISO8601DATETIME, null),
            ResponseField.forString("image_url", "image_url", null, true, null),
            ResponseField.forString("name", "name", null, true, null),
            ResponseField.forString("status", "status", null, true, null),
            ResponseField.forString("notes", "notes", null, true, null),
            ResponseField.forBoolean("can_view", "can_view", null, true, null)
        )

        /**
         * id and guid use !! and throw a NullPointerException if they are null.
         * borrowerCompletedAt is read as a Date through the ISO8601DATETIME type, and canView
         * stays null when the response has null for it.
         */
        fun parse(reader: ResponseReader) = LoanDocFragment(
            typename = reader.readString(FIELDS[0])!!,
            id = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
            guid = reader.readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!,
            borrowerCompletedAt = reader.readCustomType<Date>(FIELDS[3] as ResponseField.CustomTypeField),
            imageUrl = reader.readString(FIELDS[4]),
            name = reader.readString(FIELDS[5]),
            status = reader.readString(FIELDS[6]),
            notes = reader.readString(FIELDS[7]),
            canView = reader.readBoolean(FIELDS[8])
        )

    }

}
