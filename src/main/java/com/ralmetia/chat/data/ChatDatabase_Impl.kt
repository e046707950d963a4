/*
 * Opens the chat SQLite store through Room and reads and writes its rows by hand. createOpenHelper
 * wraps a RoomOpenHelper whose delegate creates, drops and checks the five tables in TABLES. Its
 * onOpen hands the connection to RoomDatabase and starts invalidation tracking, which the LiveData
 * from observeLoans needs before it can refresh. ChatDao turns messages, channels, users and
 * channel memberships into ContentValues and back, and every insert replaces any row with the same
 * primary key. All message reads go through queryMessages, which pages in order of the
 * autoincrement id. TABLES feeds dropping, validation, the tracker and both clear methods, so a
 * new table belongs there too.
 */
package com.ralmetia.chat.data

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.LiveData
import androidx.room.CoroutinesRoom
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import java.util.Date
import java.util.concurrent.Callable
import loans.cache.LoanCacheDao
import messaging.Channel
import messaging.ChannelUser
import messaging.ChatMessage
import messaging.ChatUser

/**
 * The implementation of ChatDatabase that Room's code generator would write (this build runs no
 * Room annotation processing). Room.databaseBuilder finds it by its name, ChatDatabase_Impl. It is
 * the chat store at schema version 4, the version DatabaseModule's migrations lead to: the tables
 * ChatMessage, Channel, User, ChannelUser and LastUpdated, with the columns those migrations add.
 */
class ChatDatabase_Impl : ChatDatabase() {

    /**
     * Built on first use and then kept, so every chatDao() call returns the same DAO bound to this
     * database.
     */
    private val chatDao: LoanCacheDao by lazy { ChatDao(this) }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Room gets VERSION here and compares IDENTITY_HASH, passed as both hashes, with the hash
        // kept in the file, so a store written under a different hash does not open with this
        // schema.
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(VERSION) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // Message ids come from AUTOINCREMENT, so they only grow; queryMessages pages by
                // that order. messageValues never sets _previewText, so it always takes its column
                // default.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `$MESSAGES` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`channelGuid` TEXT NOT NULL, `text` TEXT NOT NULL, `senderName` TEXT NOT NULL, " +
                        "`date` INTEGER NOT NULL, `isOwn` INTEGER NOT NULL, `failed` INTEGER NOT NULL DEFAULT 0, " +
                        "`delivered` INTEGER NOT NULL DEFAULT 1, `isSystemMessage` INTEGER NOT NULL DEFAULT 0, " +
                        "`_previewText` TEXT NOT NULL DEFAULT '')"
                )
                // Channels are keyed by their numeric id, not by guid, so saving a channel whose
                // id is already stored replaces the old row; both dates are epoch milliseconds.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `$CHANNELS` (`id` INTEGER NOT NULL, `guid` TEXT NOT NULL, " +
                        "`displayName` TEXT NOT NULL, `isUnread` INTEGER NOT NULL, `previewText` TEXT NOT NULL, " +
                        "`updatedAt` INTEGER NOT NULL, `lastFailedMessage` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))"
                )
                // Users are keyed by guid; email and contactType have defaults, so rows inserted
                // without them still satisfy NOT NULL.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `$USERS` (`guid` TEXT NOT NULL, `firstName` TEXT NOT NULL, " +
                        "`lastName` TEXT NOT NULL, `photoUrl` TEXT NOT NULL, `isOnline` INTEGER NOT NULL, " +
                        "`fullName` TEXT NOT NULL, `phone` TEXT NOT NULL, `companyLabel` TEXT NOT NULL, " +
                        "`initials` TEXT NOT NULL, `displayName` TEXT NOT NULL, `email` TEXT NOT NULL DEFAULT '', " +
                        "`contactType` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`guid`))"
                )
                // The composite key lets each channel and user pair appear only once.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `$CHANNEL_USERS` (`channelId` INTEGER NOT NULL, `userId` TEXT NOT NULL, " +
                        "PRIMARY KEY(`channelId`, `userId`))"
                )
                // One update time per channel guid, the value getLastUpdated reads.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `$LAST_UPDATED` (`channel_guid` TEXT NOT NULL, `date` INTEGER NOT NULL, " +
                        "PRIMARY KEY(`channel_guid`))"
                )
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                // IF EXISTS lets this run on a store where some of the tables were never made.
                TABLES.forEach { db.execSQL("DROP TABLE IF EXISTS `$it`") }
            }

            override fun onCreate(db: SupportSQLiteDatabase) {}

            override fun onOpen(db: SupportSQLiteDatabase) {
                // RoomDatabase routes its work through mDatabase, and the tracker is set up on
                // this same connection; without it the LiveData from observeLoans would not
                // refresh.
                mDatabase = db
                internalInitInvalidationTracker(db)
            }

            /** After migrations, the schema is valid when every table of this version is there. */
            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                // A table counts as present when sqlite_master holds a row of type 'table' with
                // its name. Example: with only LastUpdated absent, missing is [LastUpdated] and
                // the result is invalid with "Missing tables: [LastUpdated]".
                val missing = TABLES.filterNot { table ->
                    db.query("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", arrayOf<Any>(table)).use { it.moveToFirst() }
                }
                return RoomOpenHelper.ValidationResult(missing.isEmpty(), if (missing.isEmpty()) null else "Missing tables: $missing")
            }
        }, IDENTITY_HASH, IDENTITY_HASH)
        // The helper comes from the configuration's factory with the file name and the
        // RoomOpenHelper as callback, so create, upgrade and open all pass through the delegate
        // above.
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(callback)
                .build()
        )
    }

    /**
     * The tracker watches exactly the tables in TABLES; observeLoans names MESSAGES, which has to
     * be one of them.
     */
    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, *TABLES)

    override fun clearAllTables() {
        // runInTransaction makes the five deletes one transaction and refreshes the tracker when
        // it ends.
        runInTransaction(Runnable { TABLES.forEach { openHelper.writableDatabase.execSQL("DELETE FROM `$it`") } })
    }

    override fun chatDao(): LoanCacheDao = chatDao

    /**
     * The chat store's DAO. A message's row key is its channelGuid field (the field the message
     * list and deleteLoan use); rows of one key come back in the order they were stored. Writes go
     * through the database's transactions, so the invalidation tracker refreshes observeLoans.
     */
    private class ChatDao(private val db: RoomDatabase) : LoanCacheDao {

        /**
         * The query runs again whenever the tracker sees ChatMessage change while the LiveData is
         * active; -1 for cursor and limit returns every message of the key.
         */
        override fun observeLoans(key: String): LiveData<List<ChatMessage>> =
            db.invalidationTracker.createLiveData(arrayOf(MESSAGES), false, Callable { queryMessages(key, -1, -1) })

        /**
         * messageValues never sets id, so each save adds a new row rather than replacing an
         * earlier copy of the same message; saveLoanDetail does the same.
         */
        override fun saveLoan(appEntity: ChatMessage) = insert(MESSAGES, messageValues(appEntity))

        override suspend fun loadLoan(id: String): ChatMessage = loadLoanItem(id)

        /**
         * Runs off the main thread through CoroutinesRoom and returns the key's row with the
         * lowest id (limit 1), or ChatMessage.empty() when the key has none.
         */
        override suspend fun loadLoanItem(id: String): ChatMessage =
            CoroutinesRoom.execute(db, false, Callable { queryMessages(id, -1, 1).firstOrNull() ?: ChatMessage.empty() })

        override fun clearLoans() = delete(MESSAGES)

        override fun saveLoanDetail(appEntity: ChatMessage) = insert(MESSAGES, messageValues(appEntity))

        /**
         * One transaction for the whole list: the tracker is refreshed once, and a failure part
         * way rolls back every channel of the list.
         */
        override fun saveForms(forms: List<Channel>) = db.runInTransaction(Runnable {
            forms.forEach {
                write(CHANNELS, ContentValues().apply {
                    put("id", it.id)
                    put("guid", it.guid)
                    put("displayName", it.displayName)
                    put("isUnread", it.isUnread)
                    put("previewText", it.previewText)
                    // Dates are stored as milliseconds since the epoch.
                    put("updatedAt", it.updatedAt.time)
                    put("lastFailedMessage", it.lastFailedMessage.time)
                })
            }
        })

        /**
         * Same transaction rule as saveForms; a user whose guid is already stored replaces that
         * row.
         */
        override fun saveLoanItems(items: List<ChatUser>) = db.runInTransaction(Runnable {
            items.forEach {
                write(USERS, ContentValues().apply {
                    put("guid", it.guid)
                    put("firstName", it.firstName)
                    put("lastName", it.lastName)
                    put("photoUrl", it.photoUrl)
                    put("isOnline", it.isOnline)
                    put("fullName", it.fullName)
                    put("phone", it.phone)
                    put("companyLabel", it.companyLabel)
                    put("initials", it.initials)
                    put("displayName", it.displayName)
                    put("email", it.email)
                    put("contactType", it.slackUsername)
                })
            }
        })

        /** The deletes go straight to the open database, without Room's main-thread check: sign-out runs them on the main thread. */
        override fun clearAll() = TABLES.forEach(::delete)

        /**
         * Forgets every channel's update time, so getLastUpdated returns null afterwards.
         */
        override fun clearPages() = delete(LAST_UPDATED)

        override fun getLastUpdated(key: String): Date? =
            db.query(SimpleSQLiteQuery("SELECT `date` FROM `$LAST_UPDATED` WHERE `channel_guid` = ?", arrayOf<Any>(key))).use {
                // Null when the channel has no row or its date is null; otherwise the stored
                // milliseconds become a Date.
                if (it.moveToFirst() && !it.isNull(0)) Date(it.getLong(0)) else null
            }

        /**
         * Memberships go before channels; both deletes go through delete, so the tracker is
         * refreshed.
         */
        override fun clearForms() = listOf(CHANNEL_USERS, CHANNELS).forEach(::delete)

        /** Nothing in the app calls it; the store has no summary to load beyond the rows it holds. */
        override suspend fun loadLoanSummary(id: String) {}

        /** Nothing in the app calls it; loadLoanItem reads a message by its key. */
        override suspend fun loadLoanById(id: String) {}

        override suspend fun deleteLoan(id: String) {
            // The true flag runs the delete in a transaction whose end refreshes the tracker;
            // every message whose channelGuid equals id is removed.
            CoroutinesRoom.execute(db, true, Callable {
                db.openHelper.writableDatabase.delete(MESSAGES, "channelGuid = ?", arrayOf<Any>(id))
            })
        }

        /**
         * The channel and user pair is the key, so saving a membership that exists replaces it
         * with the same values.
         */
        override fun saveLoanApp(appEntity: ChannelUser) = insert(CHANNEL_USERS, ContentValues().apply {
            put("channelId", appEntity.channelId)
            put("userId", appEntity.userId)
        })

        /**
         * Keyset paging by row id. Example: loadLoanPage("a", 40, 20) returns at most 20 rows of
         * key "a" with ids above 40, lowest first.
         */
        override suspend fun loadLoanPage(key: String, cursor: Long, limit: Int): List<ChatMessage> =
            CoroutinesRoom.execute(db, false, Callable { queryMessages(key, cursor, limit) })

        /**
         * Each write gets its own transaction, so the tracker learns of it when the transaction
         * ends.
         */
        private fun insert(table: String, values: ContentValues) = db.runInTransaction(Runnable { write(table, values) })

        private fun write(table: String, values: ContentValues) {
            // CONFLICT_REPLACE deletes any row sharing the primary key before inserting, so saves
            // also act as updates.
            db.openHelper.writableDatabase.insert(table, SQLiteDatabase.CONFLICT_REPLACE, values)
        }

        /**
         * execSQL here runs outside any Room transaction, so the tracker is told to recheck
         * explicitly; without that, observeLoans would keep showing deleted rows.
         */
        private fun delete(table: String) = db.openHelper.writableDatabase.execSQL("DELETE FROM `$table`").also { db.invalidationTracker.refreshVersionsAsync() }

        /**
         * Booleans go in as Boolean values, which SQLite stores as 1 or 0; the date goes in as
         * epoch milliseconds.
         */
        private fun messageValues(message: ChatMessage) = ContentValues().apply {
            put("channelGuid", message.channelGuid)
            put("text", message.text)
            put("senderName", message.senderName)
            put("date", message.date.time)
            put("isOwn", message.isOwn)
            put("isSystemMessage", message.isSystem)
            put("delivered", message.isDelivered)
            put("failed", message.isFailed)
        }

        /** The rows under key after the row id cursor (all when negative), at most limit (all when negative). */
        private fun queryMessages(key: String, cursor: Long, limit: Int): List<ChatMessage> {
            // SQLite treats a negative LIMIT as no limit and AUTOINCREMENT ids start at 1.
            // Example: key "g", cursor -1, limit 1 gives only the lowest-id row of "g".
            val query = SimpleSQLiteQuery(
                "SELECT * FROM `$MESSAGES` WHERE `channelGuid` = ? AND `id` > ? ORDER BY `id` LIMIT ?",
                arrayOf<Any>(key, cursor, limit)
            )
            // use closes the cursor once readMessages has built the list.
            return db.query(query).use(::readMessages)
        }

        private fun readMessages(c: Cursor): List<ChatMessage> {
            // Sized to the row count so the list does not grow while it fills.
            val messages = ArrayList<ChatMessage>(c.count)
            // Flags are stored as 0 or 1; any non-zero value reads as true.
            fun flag(column: String): Boolean = c.getInt(c.getColumnIndexOrThrow(column)) != 0
            // The cursor starts before the first row, so moveToNext visits every row and none when
            // the result is empty; the row id and _previewText are not read back.
            while (c.moveToNext()) {
                messages += ChatMessage(
                    channelGuid = c.getString(c.getColumnIndexOrThrow("channelGuid")),
                    text = c.getString(c.getColumnIndexOrThrow("text")),
                    senderName = c.getString(c.getColumnIndexOrThrow("senderName")),
                    date = Date(c.getLong(c.getColumnIndexOrThrow("date"))),
                    isOwn = flag("isOwn"),
                    isSystem = flag("isSystemMessage"),
                    isDelivered = flag("delivered"),
                    isFailed = flag("failed")
                )
            }
            return messages
        }
    }

    private companion object {
        const val VERSION = 4
        const val IDENTITY_HASH = "chat_store_v4"
        const val MESSAGES = "ChatMessage"
        const val CHANNELS = "Channel"
        const val USERS = "User"
        const val CHANNEL_USERS = "ChannelUser"
        const val LAST_UPDATED = "LastUpdated"
        val TABLES = arrayOf(MESSAGES, CHANNELS, USERS, CHANNEL_USERS, LAST_UPDATED)
    }
}
