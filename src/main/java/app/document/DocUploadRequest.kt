/*
 * Describes a document upload and flattens it into one field map, which serves both as its JSON
 * body and as the input to a shared request converter.
 */
package app.document

import app.json.JsonConverters
import app.contact.ContactKey

data class DocUploadRequest(
    private val deviceId: String,
    private val docName: String,
    private val createdAt: String,
    private val loanGuid: String?,
    private val loanAppGuid: String?,
    private val contactID: ContactKey?,
    private val token: String,
    private val loanDocFolderGuid: String?,
    private val loanDocGuid: String?,
    private val recipient: String = "loanOfficer",
    private val multipart: Boolean = true,
) {
    /**
     * Built once at construction. Null ids stay in the map as null values, including both contact
     * entries when contactID is null, and recipient and multipart keep their defaults unless
     * overridden.
     */
    val fields = mapOf(
        "deviceID" to deviceId,
        "name" to docName,
        "created" to createdAt,
        "recipient" to recipient,
        "loan_guid" to loanGuid,
        "loan_app_guid" to loanAppGuid,
        "contact_guid" to contactID?.guid,
        "contact_type" to contactID?.contactType?.value,
        "token" to token,
        "loan_doc_folder_guid" to loanDocFolderGuid,
        "loan_doc_guid" to loanDocGuid,
        "multipart" to multipart
    )

    fun toJson(): String{
        return JsonConverters.mapToJson(fields)
    }

    object DocUploadRequestMapConverter : (DocUploadRequest) -> Map<String, Any?> {
        /**
         * Returns the same map that toJson serializes, so both paths send identical keys.
         */
        override fun invoke(docUploadRequest: DocUploadRequest): Map<String, Any?> {
            return docUploadRequest.fields
        }
    }

    companion object {
        private val CONVERTER = JsonConverters.requestConverter(DocUploadRequestMapConverter)
        fun getConverter() = CONVERTER
    }
}
