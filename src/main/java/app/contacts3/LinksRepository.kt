/*
 * Caches `Link` results in a local SQLite table and exposes the cache as Rx types. Each row is
 * keyed by a contact guid plus a merged flag and holds the `Link` serialized as JSON. The public
 * methods wrap the private helper's `find`, `upsert` and `deleteAll` in `SingleUtils.RxPlugins`
 * builders. `saveLinks` writes and then re-emits its input, and `findLinks` completes empty when
 * there is no row.
 */
package app.contacts3

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.contact.Link
import app.contact.LinksRequest
import app.loans2.SingleUtils
import com.ralmetia.GlobalApplication
import io.reactivex.Completable
import io.reactivex.Maybe
import app.json.JsonConverters
import logging.Logger
import org.json.JSONObject

class LinksRepository (app:GlobalApplication) {

    /**
     * `SQLiteOpenHelper` opens or creates the database on the first access to `readableDatabase`
     * or `writableDatabase`, not here.
     */
    private val dbHelper = LinksDbHelper(app)

    private class LinksDbHelper(app:GlobalApplication) : SQLiteOpenHelper(app, DATABASE_NAME, null, DATABASE_VERSION) {

        override fun onCreate(db: SQLiteDatabase?) {
            db?.execSQL(DATABASE_CREATE)
        }

        // Any version bump drops the table and recreates it empty, so every cached link is lost.
        // The data is not migrated.
        override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
            Logger.log("Upgrading database from version $oldVersion to $newVersion, which will destroy all old data")
            db?.execSQL(DROP_TABLE)
            onCreate(db)
        }

        fun deleteAll() {
            // A null `where` clause deletes every row in the table.
            writableDatabase.delete(TABLE_NAME, null, null)
        }

        // A request with no `contactKey` is matched under the empty-string id, so all such
        // requests share rows for each merged value. The caller owns the returned cursor and must
        // close it; both callers do this with `use`.
        private fun queryLinks(request: LinksRequest, projection:Array<String> = arrayOf(KEY_LINKS)) : Cursor {
            val contactID = request.contactKey?.guid ?: ""
            // The merged flag is bound as the text "1" or "0", matched against the Boolean stored
            // by `buildValues`.
            val cursor = readableDatabase.query(TABLE_NAME, projection, "$KEY_CONTACT_ID=? AND $KEY_MERGED_FLAG=?", arrayOf(contactID, if (request.merged) "1" else "0"), null, null, null);
            return cursor
        }

        fun find(request: LinksRequest): Link? {
            queryLinks(request).use {
                // Only the first matching row is read. No match returns null.
                return if (it.moveToFirst()) readResponse(it) else null
            }
        }

        private fun readResponse(cursor: Cursor): Link {
            // The column holds the JSON text written by `buildValues`. Malformed text makes the
            // `JSONObject` constructor throw.
            val jsonStr = cursor.getString(cursor.getColumnIndex(KEY_LINKS))
            return Link.parser.invoke(JSONObject(jsonStr))
        }

        // The id is added only when one is given; otherwise `AUTOINCREMENT` assigns it on insert.
        private fun buildValues(request: LinksRequest, response: Link, primaryKey:Int? = null): ContentValues {
            val values = ContentValues()
            if (primaryKey != null)
                values.put(KEY_ID, primaryKey)
            val contactID = request.contactKey?.guid ?: ""
            values.put(KEY_CONTACT_ID, contactID)
            values.put(KEY_MERGED_FLAG, request.merged)
            // The `Link` is stored as its JSON string so that `readResponse` can parse it back
            // with `Link.parser`.
            values.put(KEY_LINKS, JsonConverters.toJsonString(response.toJson()))
            return values
        }

        // Updates the row stored for the request, or inserts one if none exists
        fun upsert(request: LinksRequest, response: Link) {
            // Fetches only the id column for the same key. The first match's id decides between
            // update and insert.
            val id = queryLinks(request, arrayOf(KEY_ID)).use {
                if (it.moveToFirst()) it.getInt(it.getColumnIndex(KEY_ID)) else null
            }
            if (id == null) {
                writableDatabase.insert(TABLE_NAME, null, buildValues(request, response))
            } else {
                // The update targets that single row by `_ID` and rewrites its contact id, flag
                // and JSON.
                writableDatabase.update(TABLE_NAME, buildValues(request, response), "$KEY_ID = ?",
                        arrayOf(id.toString()));
            }
        }

        companion object {

            private val DATABASE_NAME = "LINKS_DB"

            private val TABLE_NAME = "LINKS"

            private val KEY_ID = "_ID"
            private val KEY_CONTACT_ID = "CONTACT_ID"
            private val KEY_MERGED_FLAG = "MERGED_FLAG"
            private val KEY_LINKS = "LINKS"

            private val DATABASE_VERSION = 1
            /**
             * `LINKS` is declared `BLOB` but receives the JSON string. `MERGED_FLAG` defaults to 0
             * when no value is given.
             */
            private val DATABASE_CREATE = "CREATE TABLE $TABLE_NAME ($KEY_ID INTEGER PRIMARY KEY AUTOINCREMENT, $KEY_CONTACT_ID TEXT, $KEY_MERGED_FLAG BOOLEAN NOT NULL DEFAULT 0, $KEY_LINKS BLOB)"
            private val DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME
        }

    }

    /**
     * Empties the whole cache, for every contact and both flag values.
     */
    fun clearLinks() : Completable {
        return SingleUtils.RxPlugins.completableFrom {
            dbHelper.deleteAll()
        }
    }

    /**
     * Emits the cached `Link` on a hit and completes without a value on a miss, so callers can
     * tell a miss from an error.
     */
    fun findLinks(request:LinksRequest) : Maybe<Link> {
        return SingleUtils.RxPlugins.maybeFrom<Link> {
            val links = dbHelper.find(request)
            if (links != null)
                it.onSuccess(links)
            else
                it.onComplete()
        }
    }

    /**
     * Emits the same `response` it was given once the upsert returns, so a fetched `Link` can be
     * cached inline in a chain.
     */
    fun saveLinks(request:LinksRequest, response:Link) : Maybe<Link> {
        return SingleUtils.RxPlugins.maybeFrom {
            dbHelper.upsert(request, response)
            it.onSuccess(response)
        }
    }

}
