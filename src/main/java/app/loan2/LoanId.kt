package app.loan2

import android.os.Parcel
import android.os.Parcelable
import app.ext.findByCodeOrDefault

/**
 * The id of a loan, remote loan or loan app: its entity type and guid, with the server's own
 * key when one is known. Equality follows all three fields.
 */
data class LoanId(
    val type: LoanEntityType,
    val guid: String,
    val key: String? = null,
) : Parcelable {

    val entityType: LoanEntityType get() = type

    // The guid is what the server takes as the id of the entity.
    val id: String get() = guid

    val value: String get() = guid

    // As a string (a request's path, the share flow's members fetch) the id is its guid.
    override fun toString(): String = guid

    fun isValid(): Boolean = guid.isNotBlank()

    /** An id made before the server has saved the entity: it has no guid yet. */
    val isNew: Boolean get() = guid.isBlank()

    /**
     * Reads fields in the order writeToParcel writes them: type id, guid, key. An unknown type id
     * becomes LOAN.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().findByCodeOrDefault(LoanEntityType.LOAN),
        parcel.readString() ?: "",
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type.id)
        parcel.writeString(guid)
        parcel.writeString(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoanId> {
        override fun createFromParcel(parcel: Parcel): LoanId {
            return LoanId(parcel)
        }

        override fun newArray(size: Int): Array<LoanId?> {
            return arrayOfNulls(size)
        }
    }
}
