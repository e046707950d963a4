/*
 * Describes one scanned page: its place in the document, its filter settings and where its image
 * files live. It is read from a database Cursor or a Bundle and written to ContentValues or Intent
 * extras under the same keys. Setters clamp or normalise values on every path, constructors
 * included. Every file name is built from fileDir plus the page timestamp, so the timestamp
 * identifies the page's files on disk.
 */
package app.document

import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import org.opencv.core.Mat
import java.io.File

class ScanPage : TimestampFormatter {

    companion object PageFactory {

        /**
         * A null bundle yields null instead of a page.
         */
        fun fromBundle(bundle: Bundle?): ScanPage? {
            return if(bundle == null) null else ScanPage(bundle)
        }

        // Unknown filter types fall back to 1
        private fun matchFilterType(type: Int): Int {
           // Example: 2 stays 2, while 7 or 0 becomes 1.
           for(i in FilterTypes.getValues()) {
               if(type == i) return i
           }
           return 1
        }

    }

    /**
     * Both image matrices are released in deleteFiles.
     */
    var originalMat: Mat? = null
    var processedMat: Mat? = null
    var totalPages: Int = 1
    var pageNum: Long = 1
        set(pageNum) {
            // Zero or negative page numbers become 1.
            field = if(pageNum < 1) 1 else pageNum
        }
    private var docId: Long = -1
    /**
     * -1 means the page has no stored id; see hasId.
     */
    var id = -1L
    var filterType = 1
        set(filterType) {
            field = matchFilterType(filterType)
        }
    var filterFactor = 50
        set(filterFactor) {
            // Example: -5 becomes 50, not 0; 120 becomes 100; 30 stays 30.
            field = if(filterFactor < 0 ) {
                50
            } else if(filterFactor > 100) {
                100
            } else {
                filterFactor
            }
        }
    var filterCleanCrop = 1
    /**
     * Starts as a fresh timestamp and is replaced by any non-empty stored value.
     */
    private var timestamp = currentTimestamp()
    var fileDir: String = ""

    constructor()

    constructor(cursor: Cursor) : this() {
        id = cursor.getLongOrDefault("_id", -1)
        pageNum = cursor.getLongOrDefault("page_num", 1)
        // Takes the cursor's total row count, not a stored column.
        totalPages = cursor.getCount()
        docId = cursor.getLongOrDefault("doc_id", -1)
        setTimestamp(cursor.getStringOrDefault("timestamp", ""))
        fileDir = cursor.getStringOrDefault("file_dir", "")
        // These assignments run through the clamping setters, so stored values outside range are
        // normalised here.
        filterFactor = cursor.getIntOrDefault("filter_factor", 50)
        filterType = cursor.getIntOrDefault("filter_type", 1)
        filterCleanCrop = cursor.getIntOrDefault("filter_clean_crop", 1)
    }

    constructor(bundle: Bundle) : this() {
        id = bundle.getLong("_id", -1)
        pageNum = bundle.getLong("page_num", 1)
        // The key "totalPages" matches what writeToIntent stores, so Intent extras can be turned
        // back into a page.
        totalPages = bundle.getInt("totalPages", 1)
        docId = bundle.getLong("doc_id", -1)
        setTimestamp(bundle.getString("timestamp", ""))
        fileDir = bundle.getString("file_dir", "")
        filterFactor = bundle.getInt("filter_factor", 50)
        filterType = bundle.getInt("filter_type", 1)
        filterCleanCrop = bundle.getInt("filter_clean_crop", 1)
    }

    private fun deleteFile(fileName: String?): Boolean {
        return try {
            // Returns false for a null or empty name, a missing file or any exception.
            if (fileName.isNullOrEmpty()) return false
            val d = File(fileName)
            if (d.exists()) d.delete() else false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

    }

    /**
     * Example: fileDir "/p" and type 3 give "/p/CROPPED_<timestamp>.jpg". Any code outside 1 to 5
     * throws NotImplementedError.
     */
    fun getFilePath(fileType: Int):String {
        val prefix: String = when (fileType) {
            1 -> "IMG"
            2 -> "THUMB"
            3 -> "CROPPED"
            4 -> "CROPPED_CLEANED"
            5 -> "FINAL"
            else -> throw NotImplementedError("Need to implement another FileType name.")
        }
        return "$fileDir/${prefix}_$timestamp.jpg"
    }

    fun hasId(): Boolean {
        return id != -1L
    }

    fun setDocId(docId: Long) {
        this.docId = docId
    }

    fun setTimestamp(timestamp: String?) {
        this.timestamp = if(timestamp == null || timestamp.isEmpty()) {
            currentTimestamp()
        } else {
            timestamp
        }
    }

    fun toContentValues(): ContentValues {
        val values = ContentValues()
        // _id is written only when the page has one. totalPages is never written.
        if(this.hasId()) {
            values.put("_id", id)
        }
        values.put("doc_id", docId)
        values.put("page_num", pageNum)
        values.put("timestamp", timestamp)
        values.put("file_dir", fileDir)
        values.put("filter_type", filterType)
        values.put("filter_clean_crop", filterCleanCrop)
        values.put("filter_factor", filterFactor)
        return values
    }

    /**
     * Builds the following page: pageNum and totalPages each rise by one, e.g. 2 of 2 becomes 3 of
     * 3. It gets a fresh timestamp, so new file names, and id -1. The matrices are not carried
     * over.
     */
    fun copy(): ScanPage {
        val p = ScanPage()
        p.pageNum = pageNum + 1
        p.totalPages = totalPages + 1
        p.setDocId(docId)
        p.fileDir = fileDir
        p.filterType = filterType
        p.filterCleanCrop = filterCleanCrop
        p.filterFactor = filterFactor
        return p
    }

    /**
     * For each type, deletes both the plain file and its "_enc" sibling and ignores failures, then
     * frees the matrices.
     */
    fun deleteFiles() {
        val typeList = FileTypes.getValues()
        for(type in typeList) {
            val path = getFilePath(type)
            deleteFile(path)
            val encPath = "${path}_enc"
            deleteFile(encPath)
        }
        originalMat?.release()
        processedMat?.release()
    }


    fun writeToIntent(intent: Intent) {
        intent.putExtra("_id", id)
        intent.putExtra("doc_id", docId)
        intent.putExtra("page_num", pageNum)
        intent.putExtra("totalPages", totalPages)
        intent.putExtra("timestamp", timestamp)
        intent.putExtra("file_dir", fileDir)
        intent.putExtra("filter_type", filterType)
        intent.putExtra("filter_clean_crop", filterCleanCrop)
        intent.putExtra("filter_factor", filterFactor)
    }

    /**
     * Identity is the id alone, so all pages still at -1 compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && other is ScanPage && this.id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }




}
