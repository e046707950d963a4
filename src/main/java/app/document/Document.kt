/*
 * Holds one document record and converts it between a database row (Cursor in, ContentValues out),
 * a Bundle and Intent extras, using plain column names and "doc_"-prefixed keys. The contact is
 * kept as a ContactKey, either set directly or derived through contactFrom, and rebuilt on load
 * from an id plus a numeric type code. Timestamps are epoch-millisecond strings from
 * TimestampFormatter; timestamp is replaced with the current time when set to null or empty, and
 * name is sanitized on each assignment. The companion builds new documents from a DocRequest,
 * picking a file name that does not clash, or restores one from a Bundle.
 */
package app.document

import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import app.contact.Contact
import app.contact.ContactKey
import app.contact.ContactType
import app.ext.CodeEnumUtils
import app.ext.logException
import app.loan2.DocRequest

class Document : TimestampFormatter {

    /**
     * -1 marks a record not yet stored; hasRowId checks for it, and toContentValues then omits
     * _id.
     */
    var rowId: Long = -1L
    var timestamp: String? = currentTimestamp()
        set(value) {
            // Loaders pass "" when the value is missing, so such a record gets stamped with the
            // current time.
            field = if (value.isNullOrEmpty()) currentTimestamp() else value
        }
    /**
     * Empty until resetSentTimestamp stores the current millis; hasSentTimestamp and cacheKey read
     * it, and cacheKey stays "" while it is empty.
     */
    private var sentTimestamp: String? = ""
    var name: String = ""
        set(value) {
            // The loaders and fromDocument assign through this setter too, so stored names are
            // sanitized as well.
            field = sanitizeFileName(value)
        }

    // Formatted from the sent timestamp each time it is read
    val cacheKey: String get() = formatTimestamp(sentTimestamp)
    /**
     * Written to the contact_id and contact_type columns; the loaders set it directly without
     * touching contactFrom.
     */
    var contact: ContactKey? = null

    var loanId: String? = null
    var loanAppGuid: String? = null
    var assignmentId: String? = null
    var loanDocFolderGuid: String? = null
    var loanDocGuid: String? = null
    var externalPath: String? = ""
    var rejected: Boolean = false
    var folderName: String? = null

    /**
     * Blank counts as absent here, while hasFolderName and hasExternalPath treat only null or
     * empty as absent.
     */
    fun hasAssignmentId() = assignmentId.isNullOrBlank().not()

    fun hasFolderName() = folderName.isNullOrEmpty().not()

    fun hasSentTimestamp(): Boolean {
        return sentTimestamp.isNullOrEmpty().not()
    }

    fun hasRowId() = rowId != -1L

    fun hasExternalPath() = externalPath.isNullOrEmpty().not()

    fun clearContact() {
        // Goes through the contactFrom setter, so contact is cleared as well.
        contactFrom = null
    }

    fun resetSentTimestamp() {
        sentTimestamp = currentTimestamp()
    }

    /** The sender the document is filed under; only its key is kept (as contact). */
    var contactFrom: Contact? = null
        set(sender) {
            field = sender
            contact = sender?.contactID
        }

    constructor() : super()

    /**
     * Each column is read through the fallback helpers, so a missing column leaves "" or null
     * rather than throwing.
     */
    constructor(cursor: Cursor) : this() {
        with(cursor) {
            rowId = getLongOrDefault("_id", -1L)
            timestamp = getStringOrDefault("timestamp", "")
            sentTimestamp = getStringOrDefault("sent_timestamp", "")
            name = getStringOrDefault("name", "")
            loanId = getStringOrNull("loan_id")
            loanAppGuid = getStringOrNull("loan_app_guid")

            contact = buildContact(
                getStringOrNull("contact_id"),
                getIntOrNull("contact_type")
            )
            externalPath = getStringOrDefault("external_path", "")
            assignmentId = getStringOrDefault("assignment_id", "")
            loanDocFolderGuid = getStringOrDefault("loan_doc_folder_guid", "")
            loanDocGuid = getStringOrDefault("loan_doc_guid", "")
            // Only a stored value of exactly 1 reads as rejected.
            rejected = getIntOrDefault("is_rejected", 0) == 1
            folderName = getStringOrDefault("folder_name", "")
        }
    }

    /**
     * Reads the keys that saveToBundle writes; fields with a "" default read "" when the key is
     * absent or holds null, while loanId and loanAppGuid stay null.
     */
    constructor(extra: Bundle) : this() {
        with(extra) {
            // Defaults to -1, the unsaved-row marker.
            rowId = getLong("doc__id", -1L)
            timestamp = getString("doc_timestamp", "")
            sentTimestamp = getString("doc_sent_timestamp", "")
            name = getString("doc_name", "")
            loanId = getString("doc_loan_id")
            loanAppGuid = getString("doc_loan_app_guid")

            contact = buildContact(
                getString("doc_contact_id"),
                getInt("doc_contact_type")
            )
            externalPath = getString("doc_external_path", "")
            assignmentId = getString("doc_assignment_id", "")
            loanDocFolderGuid = getString("doc_loan_doc_folder_guid", "")
            loanDocGuid = getString("doc_loan_doc_guid", "")
            rejected = getBoolean("doc_is_rejected", false)
            folderName = getString("doc_folder_name", "")
        }
    }

    /**
     * Returns a key only when the code maps to a ContactType through CodeEnumUtils.findByCode and
     * the id is non-blank; for example, an id of "  " or a null type gives null.
     */
    private fun buildContact(id: String?, type: Int?): ContactKey? {
        val contactType: ContactType? = type?.let { CodeEnumUtils.findByCode(type) }
        val localId = id

        if (contactType == null || localId == null || localId.isBlank()) {
            return null
        }
        return ContactKey(contactType, localId)
    }

    /**
     * A non-numeric timestamp is formatted as the current time by formatTimestamp.
     */
    fun getTimestampText(): String = formatTimestamp(timestamp)

    /**
     * Takes the text after the last dot as the extension: "scan.pdf" gives "FILE_<timestamp>.pdf",
     * and a name with no dot, such as "scan", gives "FILE_<timestamp>.scan".
     */
    fun buildFileName() = "FILE_$timestamp.${name.split('.').lastOrNull()}"

    fun getAgeMillis(): Long {

        // Elapsed milliseconds since timestamp; a null timestamp counts as 0, and a non-numeric
        // one is logged and returns -1.
        return try {
            val ts = timestamp?.toLong() ?: 0L
            val now = System.currentTimeMillis()

            now - ts
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            e.logException()
            -1L
        }
    }

    /**
     * Slashes become colons, and * ? " < > |, newline, carriage return, tab, NUL and backtick
     * become underscores; for example, "a/b?.pdf" becomes "a:b_.pdf".
     */
    fun sanitizeFileName(name: String): String {
        return name.replace("/", ":")
            .replace("[*?\"<>|\n\r\t\u0000`]".toRegex(), "_")
    }

    /**
     * _id is included only once a row id is assigned; with no contact, both contact columns get
     * null.
     */
    fun toContentValues(): ContentValues {
        return ContentValues().also { values ->
            if (hasRowId()) {
                values.put("_id", rowId)
            }
            values.put("timestamp", timestamp)
            values.put("sent_timestamp", sentTimestamp)
            values.put("name", name)
            values.put("loan_id", loanId)
            values.put("loan_app_guid", loanAppGuid)
            values.put("contact_id", contact?.guid)
            values.put("contact_type", contact?.contactType?.code)
            values.put("external_path", externalPath)
            values.put("assignment_id", assignmentId)
            values.put("loan_doc_folder_guid", loanDocFolderGuid)
            values.put("loan_doc_guid", loanDocGuid)
            values.put("is_rejected", rejected)
            values.put("folder_name", folderName)
        }
    }

    /**
     * Always writes doc__id, the key that fromBundle checks; with no contact, the contact type is
     * written as -1.
     */
    fun saveToBundle(bundle: Bundle) {
        with(bundle) {
            putLong("doc__id", rowId)
            putString("doc_timestamp", timestamp)
            putString("doc_sent_timestamp", sentTimestamp)
            putString("doc_name", name)
            putString("doc_loan_id", loanId)
            putString("doc_loan_app_guid", loanAppGuid)
            putString("doc_contact_id", contact?.guid)
            putInt("doc_contact_type", contact?.contactType?.code ?: -1)
            putString("doc_external_path", externalPath)
            putString("doc_assignment_id", assignmentId)
            putString("doc_loan_doc_folder_guid", loanDocFolderGuid)
            putString("doc_loan_doc_guid", loanDocGuid)
            putBoolean("doc_is_rejected", rejected)
            putString("doc_folder_name", folderName)
        }
    }

    /**
     * Same keys as saveToBundle, but with no contact the contact-type extra is null rather than
     * -1.
     */
    fun putIntoIntent(intent: Intent) {
        intent.apply {
            putExtra("doc__id", rowId)
            putExtra("doc_timestamp", timestamp)
            putExtra("doc_sent_timestamp", sentTimestamp)
            putExtra("doc_name", name)
            putExtra("doc_loan_id", loanId)
            putExtra("doc_loan_app_guid", loanAppGuid)
            putExtra("doc_contact_type", contact?.contactType?.code)
            putExtra("doc_contact_id", contact?.guid)
            putExtra("doc_external_path", externalPath)
            putExtra("doc_assignment_id", assignmentId)
            putExtra("doc_loan_doc_folder_guid", loanDocFolderGuid)
            putExtra("doc_loan_doc_guid", loanDocGuid)
            putExtra("doc_is_rejected", rejected)
            putExtra("doc_folder_name", folderName)
        }
    }

    companion object {

        /**
         * When the request already has a document, the new one takes that document's guid and is
         * flagged rejected; otherwise only the request's folder guid is carried over.
         */
        fun fromDocument(request: DocRequest?, targetFileName: String? = null): Document {
            val guid: String?
            val folderGuid: String?

            if (request?.hasDocument() == true) {
                guid = request.loanDoc.guid
                folderGuid = request.folderGuid
            } else {
                guid = null
                folderGuid = request?.folderGuid
            }

            var fileName = targetFileName

            // Renaming applies only to a non-null request that has no document and is not locked;
            // otherwise the target name is used as given.
            if (targetFileName != null
                && request != null
                && request.hasDocument() == false
                && request.isLocked == false
            ) {
                var counter = 1
                var tempName = targetFileName

                // Append a counter until the name no longer clashes with an existing file
                while (request.docs
                        .any { doc ->
                            doc.fileName.removeSuffix(".pdf") == tempName
                        }) {
                    // The counter is pre-incremented, so the first retry is "_2". For example,
                    // "Pay" clashing with "Pay.pdf" becomes "Pay_2", and each suffix is applied to
                    // the original name, not stacked.
                    tempName = "${targetFileName}_${++counter}"
                }
                fileName = tempName
            }

            return Document().apply {
                // A null name leaves the default "".
                if (fileName != null) {
                    name = fileName
                }
                folderName = request?.folderName
                loanDocFolderGuid = folderGuid
                loanDocGuid = guid
                rejected = request?.hasDocument() == true
                loanId = request?.loanId?.value
                loanAppGuid = request?.appId?.value
            }
        }

        /**
         * Only the presence of doc__id decides; any other missing key falls back to the defaults
         * of the Bundle constructor.
         */
        fun fromBundle(extra: Bundle?): Document? {
            if (extra?.containsKey("doc__id") == true) {
                return Document(extra)
            }
            return null
        }
    }
}
