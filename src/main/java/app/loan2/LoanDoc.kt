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
    val docType: String = "",
    val loanId: LoanId? = null,
    val loanAppId: LoanId? = null,
    /** The folder the document sits in, when the screen that shows it knows it. */
    val folderGuid: String? = null,
) : Parcelable {

    val isComplete: Boolean get() = status == DocStatus.COMPLETE
    val fileName: String get() = name
    val loanDocGuid: String get() = guid
    val loanDocId: String get() = id
    /** The loan officer's note on a rejected document. */
    val rejectionReason: String get() = notes
    /** A file was sent for it (it has a file url). */
    val isUploaded: Boolean get() = !url.isNullOrBlank()
    /** Where a new copy of this document goes: its folder (the copy replaces it there), else its loan or loan app. */
    val request: DocRequest?
        get() = if (!folderGuid.isNullOrBlank()) DocRequest(guid = folderGuid, loanId = loanId, loanAppId = loanAppId, requestedDoc = this)
            else if (loanId == null && loanAppId == null) null else DocRequest(loanId = loanId, loanAppId = loanAppId)

    fun toMap(): Map<String, Any?> = mapOf(
        "id" to id,
        "guid" to guid,
        "image_url" to url,
        "name" to name,
        "notes" to notes,
        "status" to status.value,
        "borrower_completed_at" to borrowerCompletedAt,
        "can_view" to canView,
        "doc_type" to docType,
        "loan_guid" to loanId?.guid,
        "loan_app_guid" to loanAppId?.guid,
        "loan_doc_folder_guid" to folderGuid,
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
                url = it.optString("image_url").takeIf { g -> g.isNotEmpty() && !it.isNull("image_url") },
                name = it.optString("name"),
                notes = it.optString("notes"),
                status = DocStatus.fromValue(it.optString("status")) ?: DocStatus.UNDEFINED,
                borrowerCompletedAt = it.optString("borrower_completed_at").takeIf { g -> g.isNotEmpty() && !it.isNull("borrower_completed_at") },
                canView = it.optBoolean("can_view", false),
                docType = it.optString("doc_type"),
                loanId = it.optString("loan_guid").takeIf { g -> g.isNotBlank() && !it.isNull("loan_guid") }
                    ?.let { g -> LoanId(LoanEntityType.LOAN, g) },
                loanAppId = it.optString("loan_app_guid").takeIf { g -> g.isNotBlank() && !it.isNull("loan_app_guid") }
                    ?.let { g -> LoanId(LoanEntityType.LOAN_APP, g) },
                folderGuid = it.optString("loan_doc_folder_guid").takeIf { g -> g.isNotBlank() && !it.isNull("loan_doc_folder_guid") },
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<LoanDoc> {
            override fun createFromParcel(parcel: Parcel): LoanDoc = fromJson(JSONObject(parcel.readString() ?: "{}"))
            override fun newArray(size: Int): Array<LoanDoc?> = arrayOfNulls(size)
        }
    }
}
