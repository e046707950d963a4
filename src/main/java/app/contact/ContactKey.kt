/*
 * Identifies a contact by type and guid, carries a separate display id, and can be passed between
 * Android components as a Parcelable. Equality and hashing use only type and guid, so keys that
 * differ only in display id are equal.
 */
package app.contact

import android.os.Parcel
import android.os.Parcelable
import app.ext.CodeEnumUtils

class ContactKey(
    val contactType: ContactType,
    val guid: String = "",
    displayGuid: String? = guid,
) : Parcelable {

    // Falls back to the guid when no usable display id is given.
    val displayGuid: String = if (!displayGuid.isNullOrBlank()) displayGuid else guid

    /**
     * Reads in the order writeToParcel writes: type code, guid, display id. An unknown code
     * becomes APP_USER and a null guid becomes empty.
     */
    constructor(parcel: Parcel) : this(
        CodeEnumUtils.findByCodeOrDefault(parcel.readInt(), ContactType.APP_USER),
        parcel.readString() ?: "",
        parcel.readString()
    )

    override fun equals(other: Any?): Boolean {
        var equals = false

        if (other is ContactKey) {
            equals = other.guid == guid && other.contactType == contactType
        }
        return equals
    }

    override fun hashCode(): Int {
        // Hashes the same two fields that equals compares, so equal keys always produce equal
        // hashes.
        return contactType.hashCode() * 31 + guid.hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(contactType.code)
        parcel.writeString(guid)
        parcel.writeString(displayGuid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContactKey> {
        override fun createFromParcel(parcel: Parcel): ContactKey {
            return ContactKey(parcel)
        }

        override fun newArray(size: Int): Array<ContactKey?> {
            return arrayOfNulls(size)
        }
    }
}
