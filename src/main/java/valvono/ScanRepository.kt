/*
 * Stores ScanPage records in a single SQLite table and offers them as RxJava Single and
 * Completable results. The private helper class owns the database and runs every query; the public
 * methods each wrap one helper call through SingleUtils. Saving decides between insert and update
 * from the page's id and whether that row exists. Upgrades are driven by which columns are
 * present, not by the old version number, so a table from any earlier version gets every missing
 * column added.
 */
package valvono

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.ralmetia.GlobalApplication
import app.document.ScanPage
import io.reactivex.Single
import io.reactivex.Completable
import app.loans2.SingleUtils

class ScanRepository(app: GlobalApplication) {
    private val database: ScanDatabase = ScanDatabase(app)

    companion object {
        private const val DATABASE_NAME = "saved_scans.db"
        private const val DATABASE_VERSION = 5
    }

    /**
     * The schema in onCreate already has every column that onUpgrade can add, so a fresh install
     * needs no upgrade step.
     */
    private class ScanDatabase(app: GlobalApplication) : SQLiteOpenHelper(app, DATABASE_NAME, null, DATABASE_VERSION) {
        override fun onCreate(db: SQLiteDatabase?) {
            db?.execSQL("create table savedscans (_id integer primary key autoincrement, page_num text, file_dir text, doc_id text, " +
                    "filter_type integer, filter_clean_crop integer, filter_factor integer default 50, timestamp text);")
        }

        override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
            db?.run {
                val containsDirColumn: Boolean
                val containsFilterType: Boolean
                val containsFilterFactor: Boolean
                val containsCleanCrop: Boolean
                // A cursor over the whole table exposes its column names even when it has no rows,
                // so the probe also works on an empty table.
                rawQuery("SELECT * FROM savedscans", null).use { dataCursor ->
                    containsDirColumn = dataCursor.getColumnIndex("file_dir") > 0
                    containsFilterType = dataCursor.getColumnIndex("filter_type") > 0
                    containsFilterFactor = dataCursor.getColumnIndex("filter_factor") > 0
                    containsCleanCrop = dataCursor.getColumnIndex("filter_clean_crop") > 0
                }
                if (!containsDirColumn) {
                    execSQL("ALTER TABLE savedscans ADD COLUMN file_dir TEXT")
                }
                if (!containsFilterType) {
                    execSQL("ALTER TABLE savedscans ADD COLUMN filter_type INTEGER")
                }
                if (!containsCleanCrop) {
                    // Rows that existed before the upgrade get 1 here, while a table created fresh
                    // has no default for this column.
                    execSQL("ALTER TABLE savedscans ADD COLUMN filter_clean_crop INTEGER DEFAULT 1")
                }
                if (!containsFilterFactor) {
                    // Uses the same default of 50 as onCreate, so old and new rows start with the
                    // same factor.
                    execSQL("ALTER TABLE savedscans ADD COLUMN filter_factor INTEGER DEFAULT 50")
                }
            }
        }

        /**
         * `readScan` moves to the first row before building the ScanPage, so the cursor must hold
         * at least one row.
         */
        fun loadScanById(id: Long): ScanPage = readableDatabase.rawQuery("SELECT * FROM savedscans WHERE _id=?", arrayOf(id.toString())).use { cursor ->
            readScan(cursor)
        }

        fun loadScansByDocId(docId: Long) : List<ScanPage> = readableDatabase.rawQuery("SELECT * FROM savedscans WHERE doc_id = ?", arrayOf(docId.toString())).use { cursor ->
            readAllScans(cursor)
        }

        /**
         * Example: a page with no id, or with id 7 when no row 7 exists, is inserted; a page whose
         * id 7 is already stored is updated in place.
         */
        fun saveScanRecord(scanData: ScanPage): ScanPage = if (!scanData.hasId() || !hasScan(scanData.id)) {
            insertScan(scanData)
        } else {
            updateScan(scanData)
        }

        fun insertScan(scanData: ScanPage): ScanPage = scanData.apply{
            // The rowid returned by insert, or -1 if the insert fails, becomes the page's id.
            id = writableDatabase.insert("savedscans", null, scanData.toContentValues())
        }

        fun updateScan(scanData: ScanPage): ScanPage = scanData.apply{
            // The affected-row count is discarded; the same ScanPage object is returned unchanged.
            writableDatabase.update("savedscans", scanData.toContentValues(), "_id=?", arrayOf(scanData.id.toString()))
        }

        fun deleteRowsByDocId(docId: Long): Int = writableDatabase.delete("savedscans", "doc_id=?", arrayOf(docId.toString()))
        fun deleteRow(scanData: ScanPage): Int = writableDatabase.delete("savedscans", "_id=?", arrayOf(scanData.id.toString()))

        fun clearTable() {
            // An empty where clause makes delete remove every row in the table.
            writableDatabase.delete("savedscans", "", arrayOf<String>())
            readableDatabase.delete("savedscans", "", arrayOf<String>())
        }

        /**
         * Because _id is the primary key, the count is 0 or 1, and any exception while reading it
         * is reported as false.
         */
        fun hasScan(id: Long): Boolean = readableDatabase.rawQuery("SELECT COUNT(*) FROM savedscans WHERE _id = ?", arrayOf(id.toString())).use { cursor ->
            try {
                cursor.moveToFirst()
                cursor.getInt(0) == 1
            } catch (e: Exception) {
                false
            }
        }

        /**
         * A fresh query cursor starts before the first row, so moveToNext visits every row, and an
         * empty result gives an empty list.
         */
        fun readAllScans(c: Cursor): List<ScanPage> = mutableListOf<ScanPage>().apply {
            while (c.moveToNext()) {
                add(ScanPage(c))
            }
        }

        fun readScan(c: Cursor): ScanPage = c.moveToFirst().let { ScanPage(c) }
    }

    fun loadScan(id: Long): Single<ScanPage> = SingleUtils.fromEmitter { it.onSuccess(database.loadScanById((id))) }
    fun loadScansByDoc(docId: Long) : Single<List<ScanPage>> = SingleUtils.fromEmitter { it.onSuccess(database.loadScansByDocId(docId)) }
    fun saveScan(scanData: ScanPage): Single<ScanPage> = SingleUtils.fromEmitter { it.onSuccess(database.saveScanRecord(scanData)) }
    fun deleteByDocId(docId: Long) : Completable = SingleUtils.fromAction { database.deleteRowsByDocId(docId) }
    /**
     * Runs on the calling thread, unlike the other methods, which return Rx types.
     */
    fun clearAll() = database.clearTable()
    fun  deleteScan(scanData: ScanPage) : Completable = SingleUtils.fromAction { database.deleteRow(scanData) }
}
