package app.loan2

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * One document of a loan's document folder: its file, status and whether the user may view it.
 */
data class LoanDoc(
    val id: String = "",
    val guid: String = "",
    val url: String? = null,
    val name: String = "",
    val notes: String = "",
    val status: DocStatus = DocStatus.UNDEFINED,
    val borrowerCompletedAt: String? = null,
    val canView: Boolean = false,
) : Parcelable {

    val isComplete: Boolean get() = status == DocStatus.COMPLETE

    fun toMap(): Map<String, Any?> = mapOf(
        "id" to id,
        "guid" to guid,
        "image_url" to url,
        "name" to name,
        "notes" to notes,
        "status" to status.value,
        "borrower_completed_at" to borrowerCompletedAt,
        "can_view" to canView,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(JSONObject(toMap()).toString())
    }

    override fun describeContents(): Int = 0

    companion object {
        val fromJson: (JSONObject) -> LoanDoc = {
            LoanDoc(
                id = it.optString("id"),
                guid = it.optString("guid"),
                url = it.optString("image_url").ifEmpty { null },
                name = it.optString("name"),
                notes = it.optString("notes"),
                status = DocStatus.fromValue(it.optString("status")) ?: DocStatus.UNDEFINED,
                borrowerCompletedAt = it.optString("borrower_completed_at").ifEmpty { null },
                canView = it.optBoolean("can_view", false),
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<LoanDoc> {
            override fun createFromParcel(parcel: Parcel): LoanDoc = fromJson(JSONObject(parcel.readString() ?: "{}"))
            override fun newArray(size: Int): Array<LoanDoc?> = arrayOfNulls(size)
        }
    }
}
