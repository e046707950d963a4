/*
 * Stores stat records in a single SQLite table and exposes insert, delete-by-id and load-all as Rx
 * types. StatsDatabase wraps each helper call in SingleUtils. The private helper converts between
 * StatRecord and rows, storing the message map as JSON text and parsing it back into a map on
 * read. An upgrade of the schema version drops the table, so stored stats do not survive it.
 */
package app.stats

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.json.JsonConverters
import app.loans2.SingleUtils
import com.ralmetia.GlobalApplication
import io.reactivex.Completable
import io.reactivex.Single
import org.json.JSONObject
import logging.Logger

class StatsDatabase(app : GlobalApplication) {

    /**
     * SQLiteOpenHelper opens the file on the first readableDatabase or writableDatabase access and
     * runs onCreate at that point if the database is new.
     */
    private val database = StatsDbHelper(app)

    fun saveStat(statEntry: StatRecord) : Completable =
            SingleUtils.completable {
                database.insertStat(statEntry)
            }

    fun deleteStats(ids : List<Int>) : Completable =
            SingleUtils.completable {
                database.deleteByIds(ids)
            }

    fun loadStats() : Single<List<StatRecord>> =
            SingleUtils.single {
                // Emits the whole table in one list, in whatever order SQLite returns the rows,
                // since the query has no ORDER BY.
                it.onSuccess(database.queryAll())
            }

    private class StatsDbHelper(app : GlobalApplication) : SQLiteOpenHelper(
                app, DB_NAME, null, DB_VERSION) {

        override fun onCreate(db : SQLiteDatabase?) {
            db?.execSQL(CREATE_STAT_TABLE)
        }

        /**
         * On any upgrade, e.g. from version 1 to 2, the table is dropped and recreated, which
         * discards every stat not yet sent.
         */
        override fun onUpgrade(db : SQLiteDatabase?, oldVersion : Int, newVersion : Int) {
            Logger.warn("Upgrading database from version " +
                    "$oldVersion to $newVersion, which will destroy all old data")
            db?.execSQL("DROP TABLE IF EXISTS $STAT_TABLE_NAME")
            onCreate(db)
        }

        fun insertStat(statEntry : StatRecord) {
            val cv = toContentValues(statEntry)
            writableDatabase.insert(STAT_TABLE_NAME, null, cv)
        }

        fun deleteByIds(ids : List<Int>) {
            // The ids are joined straight into the IN list, e.g. [3, 7] becomes IN (3,7). As Ints
            // they appear as plain numbers.
            writableDatabase.execSQL("DELETE FROM $STAT_TABLE_NAME WHERE $_id_column IN " +
                    "(${ids.joinToString(",") })")
        }

        fun queryAll() : List<StatRecord> {
            val query = "SELECT * FROM $STAT_TABLE_NAME"

            // use closes the cursor even if reading a row throws, and it still closes before the
            // return inside the block.
            readableDatabase.rawQuery(query, null).use {
                val stats = mutableListOf<StatRecord>()
                while (it.moveToNext()) {
                    stats.add(cursorToStat(it))
                }
                return stats
            }
        }

        private fun parseMessage(c : Cursor, messageColIndex : Int) : Map<String, Any?> {
            val value = c.getString(messageColIndex)
            // A blank stored message yields an empty map rather than being handed to the JSON
            // parser.
            return if (!value.isBlank()) {
                JsonConverters.jsonToMap(JSONObject(value))
            }
            else {
                emptyMap<String, Any?>()
            }
        }


        private fun cursorToStat(c : Cursor) : StatRecord {
            // Each column index is looked up by name, so the mapping holds whatever column order
            // SELECT * returns.
            val messageColIndex = c.getColumnIndex(message_column)
            val message = parseMessage(c, messageColIndex)

            val typeColIndex = c.getColumnIndex(type_column)
            val type = c.getString(typeColIndex)

            val statEntry = StatRecord(type, message)

            val idColIndex = c.getColumnIndex(_id_column)
            // id is assigned after construction, so records read here carry their real row id,
            // which deleteStats later relies on.
            statEntry.id = c.getInt(idColIndex)

            val guidColIndex = c.getColumnIndex(guid_column)
            statEntry.userGuid = c.getString(guidColIndex)

            val timestampIndex = c.getColumnIndex(timestamp_column)
            statEntry.timestamp = c.getString(timestampIndex)

            val appVersionIndex = c.getColumnIndex(app_version_column)
            statEntry.appVersion = c.getString(appVersionIndex)

            return statEntry
        }

        private fun toContentValues(statEntry : StatRecord) : ContentValues {
            val cv = ContentValues()

            // -1 means the entry has no row id yet, so the database assigns one
            if (statEntry.id != -1) {
                cv.put(_id_column, statEntry.id)
            }

            // The map is written as JSON text and parsed back by parseMessage. The BLOB column
            // type does not change how SQLite stores the text value given here.
            cv.put(message_column, JsonConverters.mapToJson(statEntry.message))
            cv.put(timestamp_column, statEntry.timestamp)
            cv.put(type_column, statEntry.type)
            cv.put(app_version_column, statEntry.appVersion)

            cv.put(guid_column, statEntry.userGuid)
            return cv
        }

        companion object {
            private const val DB_VERSION = 1
            private const val DB_NAME = "STATS_DB"


            private const val STAT_TABLE_NAME = "STATS"
            private const val _id_column = "_ID"
            private const val type_column = "TYPE"
            private const val guid_column = "USER_GUID"
            private const val message_column = "MESSAGE"
            private const val app_version_column = "APP_VERSION"
            private const val timestamp_column = "TIMESTAMP"


            /**
             * With AUTOINCREMENT, SQLite never reuses an id after a delete, so a deleted id cannot
             * come back for a newer stat.
             */
            private val create_fields_string = listOf(
                    _id_column + " INTEGER PRIMARY KEY AUTOINCREMENT",
                    type_column + " TEXT",
                    guid_column + " TEXT",
                    message_column + " BLOB",
                    app_version_column + " TEXT",
                    timestamp_column + " TEXT")
                    .joinToString(", ")

            private val CREATE_STAT_TABLE =
                    "CREATE TABLE $STAT_TABLE_NAME ($create_fields_string)"
        }
    }
}
