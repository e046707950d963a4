/*
 * Caches loan limits per county in a local SQLite table and serves them as Rx streams.
 * updateCounties fetches the full list from the API service, seeds the stored state and county
 * preferences from the response defaults when no county is stored yet, then replaces every table
 * row in one transaction. Reads through allLimits, getLimit and stateAbbreviations go through a
 * lazily opened private helper. getLimit falls back from missing input to stored preferences, and
 * from an exact state-and-county match to the first row of the state.
 */
package app.loans2

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import api.ApiClientManager
import app.ext.logException
import app.loan2.County
import app.loan2.CountyLimitsRequest
import app.loan2.StateCountyList
import app.session.SessionStorage
import prefs.PrefsStore
import com.ralmetia.GlobalApplication
import com.ralmetia.core.data.StringPreference
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.Logger
import java.util.Locale

class CountyLimitRepository(
	private val application: GlobalApplication,
	private val prefs: PrefsStore,
	private val sessionStorage: SessionStorage,
	private val snServiceProvider: ApiClientManager
) {
	/**
	 * Lazy, so the helper and its database are not created until the first read or write through
	 * countyDb.
	 */
	private val countyDbLazy = lazy { CountyLimitDatabase(application) }
	val allLimits: Single<List<County>>
		get() = SingleUtils.createSingle<List<County>> { emitter ->
			emitter.onSuccess(countyDb.queryAll())
		}

	/**
	 * Emits the matching County, or completes empty when nothing matches. When state is null or
	 * blank, both state and county come from preferences, even if a county was passed:
	 * getLimit("Kings", null) looks up the stored STATE and COUNTY, not "Kings".
	 */
	fun getLimit(county: String?, state: String?): Maybe<County> = SingleUtils.createMaybe<County> { emitter ->
		var state = state
		var county = county
		// Without a state, fall back to the stored location
		if (state.isNullOrBlank()) {
			with(prefs) {
				state = get(StringPreference.STATE)
				// With no stored STATE, DEFAULT_LO_STATE is used and written back to STATE, so
				// later calls read it directly.
				if (state.isNullOrBlank()) {
					state = get(StringPreference.DEFAULT_LO_STATE)
					put(StringPreference.STATE, state)
				}
				county = get(StringPreference.COUNTY)
			}
		}
		// findCounty returns null for a blank state or county, which ends the Maybe with
		// onComplete.
		countyDb
			.findCounty(state, county)?.let(emitter::onSuccess)
			?: emitter.onComplete()
	}

	val stateAbbreviations: Single<List<String>> get() = SingleUtils.createSingle { e -> e.onSuccess(countyDb.queryStateCodes()) }

	/**
	 * Completes at once without touching the table when the network is unavailable.
	 */
	fun updateCounties(): Completable {
		if (!application.isNetworkAvailable) {
			return Completable.complete()
		}
		Logger.log("UPDATING COUNTIES")
		// A missing token is sent as an empty string.
		val token = sessionStorage.getString("token") ?: ""
		// Only the first emission is used. storeLocation runs before insertCounties, so
		// preferences are seeded even if the insert fails. logAndContinue returns false, so there
		// is no retry, and onErrorReturnItem turns any failure into normal completion. Work runs
		// on the io scheduler and completion is delivered on the main thread.
		return snServiceProvider.service.retrieveCountyLimits(CountyLimitsRequest(prefs.getUserId(), token)).firstOrError().map { stateCountyList -> storeLocation(stateCountyList) }
			.doOnSuccess { list -> insertCounties(list) }
			.retry { e -> logAndContinue(e) }
			.onErrorReturnItem(emptyList())
			.ignoreElement()
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
	}

	fun clearCounties() {
		countyDb.clearAll()
	}

	private val countyDb: CountyLimitDatabase
		private get() = countyDbLazy.value

	/**
	 * Writes server defaults only while no COUNTY preference exists. STATE is overwritten together
	 * with COUNTY so the pair stays consistent.
	 */
	private fun storeLocation(stateCounties: StateCountyList): List<County> {
		if (prefs.get(StringPreference.COUNTY) == null) {
			prefs.put(StringPreference.COUNTY, stateCounties.defaultCounty)
			prefs.put(StringPreference.STATE, stateCounties.defaultStateAbb)
		}
		return stateCounties.counties
	}

	private fun insertCounties(counties: List<County>) {
		countyDb.replaceAll(counties)
	}

	/**
	 * Returning false makes retry give up on the first error after printing it.
	 */
	private fun logAndContinue(e: Throwable): Boolean {
		e.printStackTrace()
		return false
	}

	private class CountyLimitDatabase(application: GlobalApplication) : SQLiteOpenHelper(application, "loanlimit.db", null, DATABASE_VERSION) {
		/**
		 * The delete and all inserts commit together in one transaction. A row whose insert throws
		 * is skipped, and the returned count includes only insert calls that did not throw.
		 */
		fun replaceAll(values: List<County>): Int {
			val db = writableDatabase
			val sqLiteDatabase = db
			sqLiteDatabase.beginTransaction()
			try {
				// An empty where clause deletes every row.
				db.delete(LOANLIMIT_TABLE, "", null)
				var insertCount = 0
				for (value in values) {
					try {
						db.insert(LOANLIMIT_TABLE, null, value.toContentValues())
						insertCount++
					} catch (e: Exception) {
						e.printStackTrace()
					}
				}
				db.setTransactionSuccessful()
				return insertCount
			} finally {
				sqLiteDatabase.endTransaction()
			}
		}

		fun queryAll(): List<County> {
			val readableDatabase = readableDatabase
			return readableDatabase.rawQuery("SELECT * FROM loanlimit ORDER BY state_name", null).use { cursor ->
				val limits: MutableList<County> = ArrayList()
				while (cursor.moveToNext()) {
					limits.add(cursor.readLimit())
				}
				limits
			}
		}

		/**
		 * Both values are uppercased with the default locale before matching, so stored codes and
		 * county names must be upper case to match. With no exact match it falls back to
		 * findState, e.g. ("tx", "Nowhere") returns the alphabetically first TX county.
		 */
		fun findCounty(state: String?, county: String?): County? {
			if (state.isNullOrBlank()) return null
			if (county.isNullOrBlank()) return null

			val readableDatabase = readableDatabase
			readableDatabase.query(
				LOANLIMIT_TABLE,
				null,
				COL_STATE_ABB + "=? AND " + COL_COUNTY + "=?",
				arrayOf(state.uppercase(Locale.getDefault()), county.uppercase(Locale.getDefault())),
				null,
				null,
				COL_COUNTY,
				"1"
			).use { countyCursor ->
				if (countyCursor.moveToFirst()) return countyCursor.readLimit()
			}
			// No exact county match, use the first entry for the state
			return findState(state)
		}

		/**
		 * Ordering by county with a limit of "1" picks the alphabetically first county of the
		 * state.
		 */
		fun findState(state: String): County? {
			return readableDatabase.query(
				LOANLIMIT_TABLE,
				null,
				"$COL_STATE_ABB=?",
				arrayOf(state.uppercase(Locale.getDefault())),
				null,
				null,
				COL_COUNTY,
				"1"
			).use { cursor ->
				if (cursor.moveToFirst()) cursor.readLimit() else null
			}
		}

		fun queryStateCodes(): List<String> {
			val readableDatabase = readableDatabase
			// DISTINCT lists each state once, skipping null and empty codes, in ascending order.
			return readableDatabase.rawQuery("SELECT DISTINCT $COL_STATE_ABB FROM $LOANLIMIT_TABLE WHERE $COL_STATE_ABB IS NOT NULL AND $COL_STATE_ABB != '' ORDER BY $COL_STATE_ABB ASC", null).use { cursor ->
				val stateCodes: MutableList<String> = ArrayList()
				while (cursor.moveToNext()) {
					stateCodes.add(cursor.getString(cursor.getColumnIndex(COL_STATE_ABB)))
				}
				stateCodes
			}
		}

		override fun onCreate(db: SQLiteDatabase) {
			val createStatement = "create table " + LOANLIMIT_TABLE +
				" (_id integer primary key autoincrement, " +
				COL_STATE_ABB + " text, " +
				COL_STATE_NAME + " text, " +
				COL_COUNTY + " text, " +
				COL_FHA_LIMIT + " integer, " +
				COL_CONV_LIMIT + " integer, " +
				COL_VA_LIMIT + " integer, " +
				"timestamp text" +
				")"
			db.execSQL(createStatement)
		}

		/**
		 * Drops and recreates the table, losing all cached rows until updateCounties refills them.
		 */
		override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
			Logger.log("Upgrading county database from version $oldVersion to $newVersion, which will destroy all old data")
			db.execSQL("DROP TABLE IF EXISTS $LOANLIMIT_TABLE")
			onCreate(db)
		}

		/**
		 * Errors are printed and logged instead of thrown, so clearCounties never fails for its
		 * caller.
		 */
		fun clearAll() {
			try {
				writableDatabase.delete(LOANLIMIT_TABLE, "", null)
			} catch (e: Exception) {
				e.printStackTrace()
				e.logException()
			}
		}

		/**
		 * Null text columns become empty strings.
		 */
		private fun Cursor.readLimit() = County(
			stateAbb = getString(getColumnIndex(COL_STATE_ABB)).orEmpty(),
			stateName = getString(getColumnIndex(COL_STATE_NAME)).orEmpty(),
			county = getString(getColumnIndex(COL_COUNTY)).orEmpty(),
			fhaLimit = getInt(getColumnIndex(COL_FHA_LIMIT)),
			convLimit = getInt(getColumnIndex(COL_CONV_LIMIT)),
			vaLimit = getInt(getColumnIndex(COL_VA_LIMIT))
		)

		private fun County.toContentValues() = ContentValues().also {
			it.put(COL_STATE_ABB, stateAbb)
			it.put(COL_STATE_NAME, stateName)
			it.put(COL_COUNTY, county)
			it.put(COL_FHA_LIMIT, fhaLimit)
			it.put(COL_CONV_LIMIT, convLimit)
			it.put(COL_VA_LIMIT, vaLimit)
		}

		companion object {
			private const val DATABASE_VERSION = 1
			private const val LOANLIMIT_TABLE = "loanlimit"
			const val COL_STATE_ABB = "state_abb_code"
			const val COL_STATE_NAME = "state_name"
			const val COL_COUNTY = "county"
			const val COL_FHA_LIMIT = "fha_limit"
			const val COL_CONV_LIMIT = "conv_limit"
			const val COL_VA_LIMIT = "va_limit"
		}
	}
}
