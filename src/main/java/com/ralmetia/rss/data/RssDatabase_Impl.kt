/*
 * Opens the feed-item database and serves its DAO. createOpenHelper gives Room a delegate that
 * creates or drops the single rss table, and onOpen stores the database and starts the
 * invalidation tracker. The lazily built FeedDao writes through runInTransaction and reads through
 * an invalidation-tracker LiveData. Each committed write therefore re-runs the query of any
 * observed getFeeds. Item types cross the table as integer ids through RssTypeUtils.
 */
package com.ralmetia.rss.data

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.LiveData
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import feed.RssDao
import feed.RssTypeUtils
import newsmodel.ContentModel

/**
 * The implementation of RssDatabase that Room's code generator would write (this build runs no
 * Room annotation processing). Room.databaseBuilder finds it by its name, RssDatabase_Impl. It
 * holds one table, "rss", of feed items keyed by their content type's id.
 */
class RssDatabase_Impl : RssDatabase() {

    /**
     * One FeedDao per database, created on the first getFeedDao call.
     */
    private val rssDao: RssDao by lazy { FeedDao(this) }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(VERSION) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // id is assigned by SQLite; every column other than id and type may be null.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `$TABLE` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`type` INTEGER NOT NULL, `title` TEXT, `link` TEXT, `image_link` TEXT, `date` TEXT, " +
                        "`summary` TEXT, `author` TEXT, `deep_link` TEXT)"
                )
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                // Room calls this when it rebuilds the schema destructively; createAllTables then
                // makes the table again.
                db.execSQL("DROP TABLE IF EXISTS `$TABLE`")
            }

            override fun onCreate(db: SupportSQLiteDatabase) {}

            override fun onOpen(db: SupportSQLiteDatabase) {
                // Keeps the open database for Room and sets up tracking of the rss table, which
                // the LiveData of getFeeds relies on.
                mDatabase = db
                internalInitInvalidationTracker(db)
            }
        }, IDENTITY_HASH, IDENTITY_HASH)
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(callback)
                .build()
        )
    }

    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, TABLE)

    override fun clearAllTables() {
        runInTransaction(Runnable { openHelper.writableDatabase.execSQL("DELETE FROM `$TABLE`") })
    }

    override fun getFeedDao(): RssDao = rssDao

    /**
     * Writes go through the database's transactions, so the invalidation tracker refreshes the
     * LiveData of getFeeds after each one.
     */
    private class FeedDao(private val db: RoomDatabase) : RssDao {

        override fun insertAll(rssData: List<ContentModel>) {
            db.runInTransaction(Runnable {
                val writable = db.openHelper.writableDatabase
                // insertAll never sets id, so each item gets a new row with a fresh id; items pile
                // up until deleteByType or deleteAll removes them.
                rssData.forEach { item ->
                    writable.insert(TABLE, SQLiteDatabase.CONFLICT_REPLACE, ContentValues().apply {
                        // The type is stored as its integer id; readItems maps it back with
                        // RssTypeUtils.fromId.
                        put("type", RssTypeUtils.getId(item.type))
                        put("title", item.title)
                        put("link", item.link)
                        put("image_link", item.imageLink)
                        put("date", item.date)
                        put("summary", item.summary)
                        put("author", item.author)
                        put("deep_link", item.deepLink)
                    })
                }
            })
        }

        override fun deleteAll() {
            db.runInTransaction(Runnable { db.openHelper.writableDatabase.execSQL("DELETE FROM `$TABLE`") })
        }

        override fun deleteByType(rssType: Int) {
            // Removes only the rows of one type, e.g. deleteByType(2) leaves the rows of every
            // other type in place.
            db.runInTransaction(Runnable { db.openHelper.writableDatabase.delete(TABLE, "type = ?", arrayOf<Any>(rssType)) })
        }

        /**
         * The query runs when the LiveData becomes active and again whenever the tracker reports a
         * change to rss; false means it is not wrapped in a transaction.
         */
        override fun getFeeds(rssType: Int): LiveData<List<ContentModel>> =
            db.invalidationTracker.createLiveData(arrayOf(TABLE), false) {
                // ORDER BY id returns items in insertion order; the type is bound as a parameter.
                db.query(SimpleSQLiteQuery("SELECT * FROM `$TABLE` WHERE type = ? ORDER BY id", arrayOf<Any>(rssType))).use(::readItems)
            }

        private fun readItems(c: Cursor): List<ContentModel> {
            val items = ArrayList<ContentModel>(c.count)
            // Every text column may be null, so a null cell becomes a null field instead of going
            // through getString.
            fun text(column: String): String? = c.getColumnIndexOrThrow(column).let { if (c.isNull(it)) null else c.getString(it) }
            while (c.moveToNext()) {
                items += ContentModel(
                    type = RssTypeUtils.fromId(c.getInt(c.getColumnIndexOrThrow("type"))),
                    title = text("title"),
                    link = text("link"),
                    imageLink = text("image_link"),
                    date = text("date"),
                    summary = text("summary"),
                    author = text("author"),
                    deepLink = text("deep_link")
                )
            }
            return items
        }
    }

    private companion object {
        const val VERSION = 1
        const val TABLE = "rss"
        const val IDENTITY_HASH = "rss_feed_items_v1"
    }
}
