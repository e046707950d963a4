package app.loan2

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray
import org.json.JSONObject

/**
 * A document folder (document request) of a loan or loan app: its name, status, the documents in
 * it and how many the borrower completed. A request with no guid stands for "a new document" of
 * the loan or loan app it names.
 */
data class DocRequest(
    val guid: String = "",
    val name: String = "",
    val loanId: LoanId? = null,
    val loanAppId: LoanId? = null,
    val completed: Int = 0,
    val completedAt: String? = null,
    val docs: List<LoanDoc> = emptyList(),
    val status: DocStatus = DocStatus.UNDEFINED,
    val rawStatus: String = "",
    val rawStatusMessage: String = "",
    /** A folder whose documents come from the phone (scanned or picked) rather than the web. */
    val isMobile: Boolean = false,
    /** The folder's document type ("other" for the catch-all folder). */
    val type: String = "",
    /** The one document this request asks for (a new copy replaces it); null for a folder. */
    val requestedDoc: LoanDoc? = null,
) : Parcelable {

    val isComplete: Boolean get() = status == DocStatus.COMPLETE

    /** True for a request for one document; a folder is none, however many documents it holds. */
    fun hasDocument(): Boolean = requestedDoc != null

    /** The requested document; only valid when hasDocument() is true. */
    val loanDoc: LoanDoc get() = requestedDoc!!

    val folderGuid: String get() = guid
    val title: String get() = name
    val statusLabel: String get() = rawStatusMessage
    val folderName: String get() = name
    val appId: LoanId? get() = loanAppId

    /** An existing folder (one with a guid) rather than "a new document". */
    val isSelected: Boolean get() = guid.isNotBlank()

    /** A completed folder takes no more documents. */
    val isLocked: Boolean get() = isComplete

    fun getLoan(): LoanId? = loanId
    fun getLoanApp(): LoanId? = loanAppId

    fun toMap(): Map<String, Any?> = mapOf(
        "guid" to guid,
        "name" to name,
        "loan_guid" to loanId?.guid,
        "loan_app_guid" to loanAppId?.guid,
        "borrower_complete_count" to completed,
        "borrower_marked_completed_at" to completedAt,
        "loan_docs" to docs.map { it.toMap() },
        "status" to rawStatus,
        "status_message" to rawStatusMessage,
        "is_mobile" to isMobile,
        "type" to type,
        "requested_doc" to requestedDoc?.toMap(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(JSONObject(toMap()).toString())
    }

    override fun describeContents(): Int = 0

    companion object {
        val fromJson: (JSONObject) -> DocRequest = { json ->
            val docs: JSONArray? = json.optJSONArray("loan_docs")
            val rawStatus = json.optString("status")
            DocRequest(
                guid = json.optString("guid"),
                name = json.optString("name"),
                loanId = json.optString("loan_guid").takeIf { it.isNotBlank() && !json.isNull("loan_guid") }
                    ?.let { LoanId(LoanEntityType.LOAN, it) },
                loanAppId = json.optString("loan_app_guid").takeIf { it.isNotBlank() && !json.isNull("loan_app_guid") }
                    ?.let { LoanId(LoanEntityType.LOAN_APP, it) },
                completed = json.optInt("borrower_complete_count", 0),
                completedAt = json.optString("borrower_marked_completed_at").takeIf { it.isNotEmpty() && !json.isNull("borrower_marked_completed_at") },
                docs = docs?.let { array -> (0 until array.length()).mapNotNull { array.optJSONObject(it)?.let(LoanDoc.fromJson) } }.orEmpty(),
                status = DocStatus.fromValue(rawStatus) ?: DocStatus.UNDEFINED,
                rawStatus = rawStatus,
                rawStatusMessage = json.optString("status_message"),
                isMobile = json.optBoolean("is_mobile", false),
                type = json.optString("type"),
                requestedDoc = json.optJSONObject("requested_doc")?.let(LoanDoc.fromJson),
            ).let { folder -> folder.copy(docs = folder.docs.map { it.copy(folderGuid = it.folderGuid ?: folder.guid, loanId = it.loanId ?: folder.loanId) }) }
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<DocRequest> {
            override fun createFromParcel(parcel: Parcel): DocRequest = fromJson(JSONObject(parcel.readString() ?: "{}"))
            override fun newArray(size: Int): Array<DocRequest?> = arrayOfNulls(size)
        }
    }
}
