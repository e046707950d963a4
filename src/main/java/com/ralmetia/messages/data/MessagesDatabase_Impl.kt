/*
 * Opens the push inbox database and serves its one DAO. createOpenHelper gives Room a
 * RoomOpenHelper whose delegate creates, drops and checks the single messages table, and onOpen
 * then stores the open database and starts the invalidation tracker. messagesDao returns one
 * lazily built InboxDao. It writes through runInTransaction on the writable database and reads
 * with db.query, mapping each row to a MessageData and back. Dates travel as epoch milliseconds,
 * and the sender travels as two nullable columns.
 */
package com.ralmetia.messages.data

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import io.reactivex.Single
import java.util.Date
import messages.MessagesDao
import messaging2.MessageData
import messaging2.MessageSource

/**
 * The implementation of MessagesDatabase that Room's code generator would write (this build runs
 * no Room annotation processing). Room.databaseBuilder finds it by its name,
 * MessagesDatabase_Impl. It holds the push inbox, the table "messages" of MessageData rows keyed
 * by messageId; the sender is kept as its name and email.
 */
class MessagesDatabase_Impl : MessagesDatabase() {

    /**
     * Built on first use and then shared, so every messagesDao call returns the same InboxDao
     * bound to this database.
     */
    private val messagesDao: MessagesDao by lazy { InboxDao(this) }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // VERSION is the schema version Room compares with the file on disk; IDENTITY_HASH is
        // passed as both the identity hash and the legacy hash.
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(VERSION) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // Columns follow MessageData: date holds epoch milliseconds, the sender is split
                // into source_name and source_email, and hasAttachment, isRead and sent are
                // integer columns.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `$TABLE` (`messageId` TEXT NOT NULL, `title` TEXT NOT NULL, " +
                        "`body` TEXT NOT NULL, `encryptedBody` BLOB NOT NULL, `subject` TEXT, `date` INTEGER NOT NULL, " +
                        "`action` TEXT NOT NULL, `payload` TEXT NOT NULL, `loanGuid` TEXT, `loanEntityType` TEXT, " +
                        "`source_name` TEXT, `source_email` TEXT, `hasAttachment` INTEGER NOT NULL, " +
                        "`isRead` INTEGER NOT NULL, `sent` INTEGER NOT NULL, PRIMARY KEY(`messageId`))"
                )
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                // Room calls this when it rebuilds the schema destructively; the table is then
                // created again by createAllTables.
                db.execSQL("DROP TABLE IF EXISTS `$TABLE`")
            }

            override fun onCreate(db: SupportSQLiteDatabase) {}

            // Keeps the open database for Room and sets up the tracker that observes the messages
            // table.
            override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                internalInitInvalidationTracker(db)
            }

            /** After migrations, the schema is valid when every table of this version is there. */
            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                // A table name is kept only when sqlite_master holds no table of that name, so an
                // empty result means the schema is valid.
                val missing = arrayOf(TABLE).filterNot { table ->
                    db.query("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", arrayOf<Any>(table)).use { it.moveToFirst() }
                }
                return RoomOpenHelper.ValidationResult(missing.isEmpty(), if (missing.isEmpty()) null else "Missing tables: $missing")
            }
        }, IDENTITY_HASH, IDENTITY_HASH)
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(callback)
                .build()
        )
    }

    /**
     * The tracker watches only the messages table, the one table this database has.
     */
    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, TABLE)

    override fun clearAllTables() {
        // Empties the table but keeps it, inside one transaction.
        runInTransaction(Runnable { openHelper.writableDatabase.execSQL("DELETE FROM `$TABLE`") })
    }

    override fun messagesDao(): MessagesDao = messagesDao

    /** The queries of MessagesDao's annotations, with their values bound as parameters. */
    private class InboxDao(private val db: RoomDatabase) : MessagesDao {

        /**
         * Deferred: the query runs on each subscription, on the subscriber's thread, and returns
         * the newest messages first; an empty table gives an empty list.
         */
        override fun loadMessages(): Single<List<MessageData>> = Single.fromCallable {
            db.query(SimpleSQLiteQuery("SELECT * FROM `$TABLE` ORDER BY date DESC")).use(::readMessages)
        }

        /**
         * All rows go in one transaction; CONFLICT_REPLACE makes a message whose messageId is
         * already stored overwrite the old row.
         */
        override fun insert(messages: List<MessageData>) = db.runInTransaction(Runnable {
            val writable = db.openHelper.writableDatabase
            messages.forEach { message ->
                writable.insert(TABLE, SQLiteDatabase.CONFLICT_REPLACE, ContentValues().apply {
                    put("messageId", message.messageId)
                    put("title", message.title)
                    put("body", message.body)
                    put("encryptedBody", message.encryptedBody)
                    put("subject", message.subject)
                    // Stored as epoch milliseconds; readMessages turns the number back into a
                    // Date.
                    put("date", message.date.time)
                    put("action", message.action)
                    put("payload", message.payload)
                    put("loanGuid", message.loanGuid)
                    put("loanEntityType", message.loanEntityType)
                    // A null source leaves both sender columns null.
                    put("source_name", message.source?.name)
                    put("source_email", message.source?.email)
                    put("hasAttachment", message.hasAttachment)
                    put("isRead", message.isRead)
                    put("sent", message.sent)
                })
            }
        })

        override fun clear() = deleteAll()

        /**
         * Sets isRead to 1 for the given ids; insertUnseenIds below sets it back to 0.
         */
        override fun insertMessageIds(messageIds: List<String>) = setRead(messageIds, true)

        override fun insertUnseenIds(messageIds: List<String>) = setRead(messageIds, false)

        /** Straight on the open database, without Room's main-thread check: sign-out runs it on the main thread. */
        override fun deleteAll() = db.openHelper.writableDatabase.execSQL("DELETE FROM `$TABLE`")

        /** UPDATE messages SET isRead = 1 (or 0) WHERE messageId IN (:messageIds), one placeholder per id. */
        private fun setRead(messageIds: List<String>, isRead: Boolean) {
            // Nothing to update, so no transaction is opened.
            if (messageIds.isEmpty()) return
            // One ? per id, e.g. ["a", "b"] gives "?,?", so the ids are bound as arguments rather
            // than joined into the SQL text.
            val placeholders = messageIds.joinToString(",") { "?" }
            db.runInTransaction(Runnable {
                db.openHelper.writableDatabase.execSQL(
                    "UPDATE `$TABLE` SET isRead = ${if (isRead) 1 else 0} WHERE messageId IN ($placeholders)",
                    messageIds.toTypedArray()
                )
            })
        }

        private fun readMessages(c: Cursor): List<MessageData> {
            val messages = ArrayList<MessageData>(c.count)
            // Indexes are looked up by column name, so the mapping does not depend on the column
            // order of SELECT *; a missing column throws.
            fun index(column: String): Int = c.getColumnIndexOrThrow(column)
            fun text(column: String): String? = index(column).let { if (c.isNull(it)) null else c.getString(it) }
            // Any nonzero integer reads as true.
            fun flag(column: String): Boolean = c.getInt(index(column)) != 0
            while (c.moveToNext()) {
                // The sender is rebuilt only when both columns are set: a stored name with a null
                // email gives source = null.
                val sourceName = text("source_name")
                val sourceEmail = text("source_email")
                messages += MessageData(
                    messageId = c.getString(index("messageId")),
                    title = c.getString(index("title")),
                    body = c.getString(index("body")),
                    encryptedBody = c.getBlob(index("encryptedBody")),
                    subject = text("subject"),
                    date = Date(c.getLong(index("date"))),
                    action = c.getString(index("action")),
                    payload = c.getString(index("payload")),
                    loanGuid = text("loanGuid"),
                    loanEntityType = text("loanEntityType"),
                    source = if (sourceName == null || sourceEmail == null) null else MessageSource(sourceName, sourceEmail),
                    hasAttachment = flag("hasAttachment"),
                    isRead = flag("isRead"),
                    sent = flag("sent")
                )
            }
            return messages
        }
    }

    private companion object {
        const val VERSION = 1
        const val TABLE = "messages"
        const val IDENTITY_HASH = "messages_inbox_v1"
    }
}
