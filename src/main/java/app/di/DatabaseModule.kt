/*
 * Builds the app's Room databases and exposes the DAOs each one owns. The chat database upgrades
 * through three hand-written migrations, one step at a time from version 1 to 4. The SN and
 * messages databases rebuild themselves on a version change instead. DAO providers take an already
 * built database, so the resolve methods must run first.
 */
package app.di

import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.contacts2.ContactDao
import app.loans.RelatedContactDao
import com.ralmetia.GlobalApplication
import com.ralmetia.chat.data.ChatDatabase
import com.ralmetia.core.data.SNDatabase
import com.ralmetia.messages.data.MessagesDatabase
import com.ralmetia.rss.data.RssDatabase
import feed.RssDao
import form.request.RequestsDao
import loans.cache.LoanCacheDao
import messages.MessagesDao
import disclosures.DisclosurePackageDao

open class DatabaseModule {

    /**
     * Libs Databases Modules
     */

    open fun resolveSNDatabase(app: GlobalApplication): SNDatabase {
        // fallbackToDestructiveMigration drops and recreates ralmetia_room when no migration path
        // exists, so stored data is lost on a schema version change.
        return Room.databaseBuilder(app, SNDatabase::class.java, "ralmetia_room")
            .fallbackToDestructiveMigration()
            .build()
    }

    /**
     * Room chains the registered migrations, so a version 1 install runs 1→2, 2→3 and 3→4 in
     * order; without fallback, a missing step makes opening fail.
     */
    open fun resolveChatDatabase(app: GlobalApplication): ChatDatabase =
        Room.databaseBuilder(app, ChatDatabase::class.java, "chat_db")
            .addMigrations(Migration1To2())
            .addMigrations(Migration2To3())
            .addMigrations(Migration3To4())
            .build()

    open fun resolveMessagesDatabase(app: GlobalApplication): MessagesDatabase {
        return Room.databaseBuilder(app, MessagesDatabase::class.java, "messages_room")
            .fallbackToDestructiveMigration()
            .build()
    }

    /**
     * With neither migrations nor destructive fallback, a schema version bump without a matching
     * migration makes Room fail on open.
     */
    open fun resolveRssDatabase(app: GlobalApplication): RssDatabase =
        Room.databaseBuilder(app, RssDatabase::class.java, "rss_room").build()

    open fun providesContactDao(db: SNDatabase): ContactDao = db.contactDao()

    open fun providesRequestsDao(db: SNDatabase): RequestsDao = db.requestsDao()

    open fun providesDisclosurePackageDao(db: SNDatabase): DisclosurePackageDao = db.disclosurePackageDao()

    open fun providesRelatedContactDao(db: SNDatabase): RelatedContactDao = db.relatedContactDao()

    open fun providesMessagesDao(db: MessagesDatabase): MessagesDao = db.messagesDao()

    /**
     * The loan cache DAO comes from the chat database's chatDao accessor, not from SNDatabase.
     */
    open fun providesLoanCacheDao(db: ChatDatabase): LoanCacheDao = db.chatDao()

    open fun providesRssDao(db: RssDatabase): RssDao = db.getFeedDao()

    /**
     * Migrations
     */

    class Migration1To2 : Migration(1, 2) {
        // Existing messages become not failed and delivered, and LastUpdated keeps at most one row
        // per channel_guid.
        override fun migrate(database: SupportSQLiteDatabase) {
            database.apply {
                execSQL("ALTER TABLE ChatMessage ADD COLUMN failed INTEGER NOT NULL DEFAULT 0")
                execSQL("ALTER TABLE ChatMessage ADD COLUMN delivered INTEGER NOT NULL DEFAULT 1")
                execSQL("ALTER TABLE Channel ADD COLUMN lastFailedMessage INTEGER NOT NULL DEFAULT 0")
                execSQL("CREATE TABLE IF NOT EXISTS LastUpdated(channel_guid TEXT NOT NULL, date INTEGER NOT NULL, PRIMARY KEY(channel_guid))")
            }
        }
    }

    class Migration2To3 : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.apply {
                // A NOT NULL column added with ALTER TABLE needs a default, so existing users get
                // empty strings.
                execSQL("ALTER TABLE User ADD COLUMN email TEXT NOT NULL DEFAULT ''")
                execSQL("ALTER TABLE User ADD COLUMN contactType TEXT NOT NULL DEFAULT ''")
            }
        }
    }

    class Migration3To4 : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.apply {
                execSQL("ALTER TABLE ChatMessage ADD COLUMN isSystemMessage INTEGER NOT NULL DEFAULT 0")
                execSQL("ALTER TABLE ChatMessage ADD COLUMN _previewText TEXT NOT NULL DEFAULT ''")
            }
        }
    }

}
