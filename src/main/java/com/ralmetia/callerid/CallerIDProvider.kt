/*
 * Serves a read-only contacts directory through which the system contacts and phone apps can label
 * a phone number with a name from the app's own contact store. onCreate prepares the number parser
 * and the app name, fills the injected fields and registers two URI patterns. query routes on the
 * match code: a directory request returns one row describing the directory, and a phone lookup
 * parses the number, searches the contact store by national number and returns a row holding that
 * contact's name. Phone lookups are answered only while the caller-ID feature flag is on, and
 * insert, update and delete throw UnsupportedOperationException.
 */
package com.ralmetia.callerid

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.BaseColumns
import android.provider.ContactsContract

import com.ralmetia.GlobalApplication
import com.ralmetia.core.data.FeatureFlag
import com.ralmetia.loans.client.R

import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

import app.contacts2.ContactRepository
import app.session.PermissionChecker

import prefs.PrefsStore

import javax.inject.Inject

import timber.log.Timber

class CallerIDProvider : ContentProvider() {

    /**
     * Starts empty with NO_MATCH as the root code; patterns are added in onCreate, and any URI
     * matching neither makes query return null.
     */
    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    private lateinit var phoneUtil: PhoneNumberUtil
    private lateinit var appName: String

    @Inject
    lateinit var prefs: PrefsStore

    @Inject
    lateinit var phoneLookupHelper: PermissionChecker

    @Inject
    lateinit var contactsCache: ContactRepository

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException()
    }

    override fun getType(uri: Uri) = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException()
    }

    override fun onCreate(): Boolean {
        // Must be built before any query, because phone lookups parse numbers with it.
        phoneUtil = PhoneNumberUtil.createInstance(context)
        // An empty string stands in if there is no context; the value serves as the directory's
        // names and as the lookup label.
        appName = context?.getString(R.string.app_name).orEmpty()
        // Fills prefs, phoneLookupHelper and contactsCache; query reads prefs and contactsCache,
        // so it relies on this having run.
        GlobalApplication.appComponent.inject(this)

        // 1: directory listing, 2: lookup of a single phone number
        uriMatcher.addURI(AUTHORITY, "directories", 1)
        uriMatcher.addURI(AUTHORITY, "phone_lookup/*", 2)

        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        Timber.d("SN Caller ID: (uri) $uri")
        val matcher = uriMatcher.match(uri)

        return when (matcher) {
            1 -> {
                val cursor = MatrixCursor(projection)

                // Each requested column is mapped by name and unknown columns get null, so the
                // row's width matches the projection; with a null projection no row is added.
                projection?.let { p ->
                    val values = p.map { column ->
                        when (column) {
                            ContactsContract.Directory.DISPLAY_NAME -> appName
                            ContactsContract.Directory.ACCOUNT_TYPE -> appName
                            ContactsContract.Directory.ACCOUNT_NAME -> appName
                            ContactsContract.Directory.TYPE_RESOURCE_ID -> R.string.directory_resource_id
                            ContactsContract.Directory.EXPORT_SUPPORT -> ContactsContract.Directory.EXPORT_SUPPORT_SAME_ACCOUNT_ONLY
                            ContactsContract.Directory.SHORTCUT_SUPPORT -> ContactsContract.Directory.SHORTCUT_SUPPORT_NONE
                            else -> null
                        }
                    }
                    cursor.addRow(values)
                }

                return cursor
            }
            2 -> {
                // With the flag off the result is null rather than an empty cursor.
                if (prefs.getBoolean(FeatureFlag.CALLER_ID_ENABLED)) {
                    // The segment after "phone_lookup", e.g. "5551234567" for
                    // phone_lookup/5551234567.
                    val phoneStr = uri.pathSegments[1]
                    val phoneNumber = try {
                        // "US" is only the default region for numbers given without a country
                        // code; a number starting "+44" keeps its own country.
                        phoneUtil.parse(phoneStr, "US")
                    } catch (e: NumberParseException) {
                        // An unparseable number reports "no caller" with an empty cursor.
                        return MatrixCursor(projection)
                    }
                    Timber.d("SN Caller ID: (phone number) ${phoneNumber.nationalNumber}")
                    val cursor = MatrixCursor(projection)
                    // Matching uses national digits only, so "+1 555 123 4567" searches
                    // "5551234567" and the country code plays no part.
                    val person = contactsCache.findContactByPhone(phoneNumber.nationalNumber.toString())
                    // With no matching contact or a null projection the cursor stays empty,
                    // meaning no caller name.
                    if (person != null && projection != null) {
                        val values = projection.map { column ->
                            when (column) {
                                BaseColumns._ID -> -1
                                ContactsContract.PhoneLookup.LABEL -> appName
                                ContactsContract.PhoneLookup.DISPLAY_NAME -> person.fullName
                                else -> null
                            }
                        }
                        cursor.addRow(values)
                    }

                    return cursor
                }
                return null
            }
            else -> null
        }
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        throw UnsupportedOperationException()
    }

    companion object {
        private const val AUTHORITY = "com.ralmetia.loans.client.sn_caller_id.s__6966"
    }

}
