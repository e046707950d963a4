/*
 * Serves the glossary list either from a local SQLite table or from the remote service, choosing
 * by the force flag and a refresh time kept in prefs. getGlossary builds two sources: a network
 * Maybe that rewrites the table and stamps the time, and a cached Maybe that reads the table when
 * subscribed. When the cache is fresh, the cache is tried first and the network only if the table
 * is empty. The helper class owns the single table and is built on first use.
 */
package glossary

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import api.ApiClientManager
import app.ext.maybeOfNullable
import app.loans2.SingleUtils
import prefs.PrefsStore
import com.ralmetia.GlobalApplication
import com.ralmetia.core.data.PrefKey as PrefKeys
import glossarymodel.GlossaryEntry
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GlossaryRepository(private val application: GlobalApplication, private val prefs: PrefsStore, private val snServiceProvider: ApiClientManager) {

    /**
     * Lazy, so the database helper is only opened when a read or write first runs, which happens
     * inside the io-scheduled chain.
     */
    private val helper: GlossaryDatabase by lazy {
        GlossaryDatabase(application)
    }

    fun getGlossary(force: Boolean): Single<List<GlossaryEntry>> {

        // Fetches the glossary from the service, keeps only its items and rewrites the local table
        // with them, noting the time, before passing the list on.
        val netSingle = {
            snServiceProvider.service.getGlossaryTerms().firstElement()
                    .map { r -> r.items }
                    .doOnSuccess {
                        helper.replaceAll(it)
                        prefs.putLong(PrefKeys.LAST_GLOSSARY_UPDATE, System.currentTimeMillis())
                    }
        }()

        // defer delays the table read until subscription, so it runs on the io thread; the filter
        // turns an empty table into an empty Maybe so concat falls through to the network.
        val cachedSingle = Maybe.defer {
            helper.readAll().maybeOfNullable()
        }.filter { it.isNotEmpty() }

        // The local copy is consulted first only if it was refreshed within the last 24 hours
        val single =
                when (!force && prefs.getLong(PrefKeys.LAST_GLOSSARY_UPDATE) >= System.currentTimeMillis() - 86400000) {

                    // concat subscribes to netSingle only if the cache completes without a value,
                    // and firstElement keeps the first list produced.
                    true -> Maybe.concat(cachedSingle, netSingle).firstElement()
                    false -> netSingle

                }

        // A Maybe that completes with no value becomes an empty list here; errors still reach the
        // subscriber as errors.
        return single.toSingle(listOf())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


    private class GlossaryDatabase(application: GlobalApplication) : SQLiteOpenHelper(application, "glossary.db", null, DB_VERSION) {
        companion object {

            const val DB_VERSION = 1
        }

        /**
         * Maps each row through GlossaryEntry.fromCursor; an empty table gives an empty list, and
         * use closes the cursor even if mapping throws.
         */
        fun readAll(): List<GlossaryEntry> {
            val list = ArrayList<GlossaryEntry>()
            val data = readableDatabase
            val c = data.rawQuery("SELECT * FROM glossary", null)
            c.use {
                if (c.count > 0) {
                    c.moveToFirst()
                    while (!c.isAfterLast) {
                        list.add(GlossaryEntry.fromCursor(c))
                        c.moveToNext()
                    }
                }
            }
            return list
        }

        /**
         * Removes every existing row before inserting, so an empty input list leaves the table
         * empty and the next cached read falls back to the network.
         */
        fun replaceAll(glossary: List<GlossaryEntry>) {
            val data = writableDatabase
            data.delete("glossary", "", null)

            glossary.forEach {
                data.insert("glossary", "null", it.toContentValues())
            }
        }


        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("create table glossary (title text, description text)")
        }

        /**
         * Any version change drops all cached entries; the next getGlossary then finds an empty
         * table and refetches.
         */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            db.execSQL("DROP TABLE IF EXISTS glossary")
            onCreate(db)
        }
    }

}
