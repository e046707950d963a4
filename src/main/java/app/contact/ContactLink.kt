package app.contact

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * A web link of a contact (quick links on the home screen and the feed, profile and social links,
 * document links). typeId is the id of its [LinkType] ("72" opens the verification of assets flow);
 * fullscreen links (DocMagic) open in the full screen web view.
 */
data class ContactLink(
    val linkId: String = "",
    val title: String = "",
    val url: String = "",
    val typeId: String = "",
    val typeName: String = "",
    val isSocial: Boolean = false,
    val fullscreen: Boolean = false
) : Parcelable {

    fun toMap(): Map<String, Any?> = mapOf(
        "id" to linkId,
        "title" to title,
        "url" to url,
        "type_id" to typeId,
        "type_name" to typeName,
        "is_social" to isSocial,
        "fullscreen" to fullscreen
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(linkId)
        parcel.writeString(title)
        parcel.writeString(url)
        parcel.writeString(typeId)
        parcel.writeString(typeName)
        parcel.writeInt(if (isSocial) 1 else 0)
        parcel.writeInt(if (fullscreen) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ContactLink> {
            override fun createFromParcel(parcel: Parcel) = ContactLink(
                linkId = parcel.readString().orEmpty(),
                title = parcel.readString().orEmpty(),
                url = parcel.readString().orEmpty(),
                typeId = parcel.readString().orEmpty(),
                typeName = parcel.readString().orEmpty(),
                isSocial = parcel.readInt() == 1,
                fullscreen = parcel.readInt() == 1
            )

            override fun newArray(size: Int): Array<ContactLink?> = arrayOfNulls(size)
        }

        fun fromJson(json: JSONObject) = ContactLink(
            linkId = json.optString("id"),
            title = json.optString("title"),
            url = json.optString("url"),
            typeId = json.optString("type_id"),
            typeName = json.optString("type_name"),
            isSocial = json.optBoolean("is_social"),
            fullscreen = json.optBoolean("fullscreen")
        )
    }
}
