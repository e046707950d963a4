package app.document

import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import org.opencv.core.Mat
import java.io.File

class ScanPage : TimestampFormatter {

    companion object PageFactory {

        fun fromBundle(bundle: Bundle?): ScanPage? {
            return if(bundle == null) null else ScanPage(bundle)
        }

        // Unknown filter types fall back to 1
        private fun matchFilterType(type: Int): Int {
           for(i in FilterTypes.getValues()) {
               if(type == i) return i
           }
           return 1
        }

    }

    private var originalMat: Mat? = null
    private var processedMat: Mat? = null
    private var totalPages: Int = 1
    private var pageNum: Long = 1
    private var docId: Long = -1
    private var id = -1L
    private var filterType = 1
    private var filterFactor = 50
    private var filterCleanCrop = 1
    private var timestamp = currentTimestamp()
    private var fileDir: String = ""

    constructor()

    constructor(cursor: Cursor) : this() {
        id = cursor.getLongOrDefault("_id", -1)
        setPageNum(cursor.getLongOrDefault("page_num", 1))
        // Takes the row count of the whole cursor, not a column, so every page from one query gets
        // the same total.
        totalPages = cursor.getCount()
        docId = cursor.getLongOrDefault("doc_id", -1)
        // A blank or missing timestamp is replaced by the current time, which changes every
        // derived file path.
        setTimestamp(cursor.getStringOrDefault("timestamp", ""))
        fileDir = cursor.getStringOrDefault("file_dir", "")
        setFilterFactor(cursor.getIntOrDefault("filter_factor", 50))
        setFilterType(cursor.getIntOrDefault("filter_type", 1))
        filterCleanCrop = cursor.getIntOrDefault("filter_clean_crop", 1)
    }

    constructor(bundle: Bundle) : this() {
        id = bundle.getLong("_id", -1)
        setPageNum(bundle.getLong("page_num", 1))
        totalPages = bundle.getInt("totalPages", 1)
        docId = bundle.getLong("doc_id", -1)
        setTimestamp(bundle.getString("timestamp", ""))
        fileDir = bundle.getString("file_dir", "")
        setFilterFactor(bundle.getInt("filter_factor", 50))
        setFilterType(bundle.getInt("filter_type", 1))
        filterCleanCrop = bundle.getInt("filter_clean_crop", 1)
    }

    private fun deleteFile(fileName: String?): Boolean {
        return try {
            if (fileName.isNullOrEmpty()) return false
            val d = File(fileName)
            if (d.exists()) d.delete() else false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

    }

    fun getFilePath(fileType: Int):String {
        val prefix: String = when (fileType) {
            1 -> "IMG"
            2 -> "THUMB"
            3 -> "CROPPED"
            4 -> "CROPPED_CLEANED"
            5 -> "FINAL"
            else -> throw NotImplementedError("Need to implement another FileType name.")
        }
        // Example: fileDir "/d", type 3, timestamp "t" gives "/d/CROPPED_t.jpg".
        return "$fileDir/${prefix}_$timestamp.jpg"
    }

    fun getFilterCleanCrop(): Int {
        return filterCleanCrop
    }

    fun getFilterFactor(): Int {
        return filterFactor
    }

    fun getFilterType(): Int {
        return filterType
    }

    fun getOriginalMat(): Mat? {
        return originalMat
    }

    fun getProcessedMat(): Mat? {
        return processedMat
    }

    fun getId(): Long {
        return id
    }

    fun getPageNum(): Long {
        return pageNum
    }

    fun getTotalPages(): Int {
        return totalPages
    }

    fun hasId(): Boolean {
        return id != -1L
    }

    fun setDocId(docId: Long) {
        this.docId = docId
    }

    fun setFileDir(fileDir: String) {
        this.fileDir = fileDir
    }

    fun setFilterCleanCrop(filterCleanCrop: Int) {
        this.filterCleanCrop = filterCleanCrop
    }

    fun setFilterFactor(filterFactor: Int): Boolean {
        // Negative input resets to the default 50 rather than clamping to 0; above 100 clamps to
        // 100, e.g. -5 gives 50 and 130 gives 100.
        val _filterFactor = if(filterFactor < 0 ) {
            50
        } else if(filterFactor > 100) {
            100
        } else {
            filterFactor
        }

        if(_filterFactor != this.filterFactor) {
            this.filterFactor = _filterFactor
            return true
        } else {
            return false
        }
    }

    fun setFilterType(filterType: Int): Boolean {
        // Compares the raw input, so an unknown id reports a change even when it falls back to the
        // current value of 1.
        if(filterType != this.filterType) {
            this.filterType = matchFilterType(filterType)
            return true
        } else {
            return false
        }
    }

    fun setOriginalMat(m: Mat?) {
        originalMat = m
    }

    fun setProcessedMat(m: Mat?) {
        processedMat = m
    }

    fun setId(id: Long) {
        this.id = id
    }

    fun setPageNum(pageNum: Long) {
        this.pageNum = if(pageNum < 1) 1 else pageNum
    }

    fun setTimestamp(timestamp: String?) {
        this.timestamp = if(timestamp == null || timestamp.isEmpty()) {
            currentTimestamp()
        } else {
            timestamp
        }
    }

    fun setTotalPages(total: Int) {
        this.totalPages = total
    }

    fun toContentValues(): ContentValues {
        val values = ContentValues()
        if(this.hasId()) {
            values.put("_id", id)
        }
        values.put("doc_id", docId)
        values.put("page_num", pageNum)
        values.put("timestamp", timestamp)
        values.put("file_dir", fileDir)
        values.put("filter_type", getFilterType())
        values.put("filter_clean_crop", filterCleanCrop)
        values.put("filter_factor", getFilterFactor())
        return values
    }

    /**
     * Makes the next page of the same document: no id, page and total both one higher, fresh
     * timestamp, same filter settings.
     */
    fun copy(): ScanPage {
        val p = ScanPage()
        p.setPageNum(pageNum + 1)
        p.setTotalPages(totalPages + 1)
        p.setDocId(docId)
        p.setFileDir(fileDir)
        p.setFilterType(getFilterType())
        p.setFilterCleanCrop(filterCleanCrop)
        p.setFilterFactor(getFilterFactor())
        return p
    }

    /**
     * Removes the plain and "_enc" file of every type and frees native Mat memory; missing files
     * are skipped.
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
        intent.putExtra("filter_type", getFilterType())
        intent.putExtra("filter_clean_crop", filterCleanCrop)
        intent.putExtra("filter_factor", getFilterFactor())
    }

    /**
     * Pages without an id all carry -1 and therefore compare equal to each other.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && other is ScanPage && this.id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }




}
