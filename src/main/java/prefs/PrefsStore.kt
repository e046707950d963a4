/*
 * Reads and writes typed values in one shared preferences store, naming each entry by an enum
 * constant's name or by a fixed string key. Many methods are other names for the same read or
 * write, so callers may mix them freely. Sub-keyed strings add a suffix to the name. A few helpers
 * derive the device id, the signed-in state and the loan id set from stored entries.
 */
package prefs

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import app.loan2.AbstractLoan
import com.ralmetia.core.data.StringPreference
import com.ralmetia.core.data.FeatureFlag
import storage.PreferenceStorage
import java.util.UUID

/**
 * The app's preferences. Each key constant is stored under its name, so a key read through one
 * key set finds the value written through another set under the same name.
 */
open class PrefsStore(context: Context) : PreferenceStorage(context, STORE_NAME) {

    // Strings

    fun getString(key: Enum<*>): String? = getString(key.name)

    /**
     * Returns null when the key was never written.
     */
    fun getString(key: String): String? = preferences.getString(key, null)

    fun putString(key: Enum<*>, value: String?) = put(key.name, value)

    operator fun get(key: Enum<*>): String? = getString(key)

    fun put(key: Enum<*>, value: String?) = putString(key, value)

    fun read(key: Enum<*>): String? = getString(key)

    fun getValue(key: Enum<*>): String? = getString(key)

    /**
     * The cast is unchecked, so the result is the stored string or null whatever T the caller
     * names. The JvmName keeps its erased signature apart from getValue(key) above.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmName("getValueAs")
    fun <T : String?> getValue(key: Enum<*>): T = getString(key) as T

    fun putValue(key: Enum<*>, value: String?) = putString(key, value)

    fun setValue(key: Enum<*>, value: String?) = putString(key, value)

    fun getEvent(key: Enum<*>): String? = getString(key)

    fun setEvent(key: Enum<*>, value: String?) = putString(key, value)

    fun recordEvent(key: Enum<*>, value: String?) = putString(key, value)

    /**
     * Removes only the plain entry; sub-keyed entries made with the same key keep their own names
     * and stay.
     */
    fun remove(key: Enum<*>) {
        preferences.edit().remove(key.name).apply()
    }

    // Strings kept per sub-key

    operator fun get(key: Enum<*>, subKey: String): String? = getString(subKeyName(key, subKey))

    operator fun set(key: Enum<*>, subKey: String, value: String?) = put(subKeyName(key, subKey), value)

    fun getValue(key: Enum<*>, subKey: String): String? = get(key, subKey)

    fun setValue(key: Enum<*>, subKey: String, value: String?) = set(key, subKey, value)

    fun getCachedString(key: Enum<*>, subKey: String): String? = get(key, subKey)

    fun putCachedString(key: Enum<*>, subKey: String, jsonString: String?) = set(key, subKey, jsonString)

    /**
     * For example, a constant named FOO with sub-key 42 is stored as FOO_42.
     */
    private fun subKeyName(key: Enum<*>, subKey: String) = "${key.name}_$subKey"

    // Numbers

    fun getLong(key: Enum<*>): Long = preferences.getLong(key.name, 0L)

    fun putLong(key: Enum<*>, value: Long) {
        preferences.edit().putLong(key.name, value).apply()
    }

    fun setLong(key: Enum<*>, value: Long) = putLong(key, value)

    fun put(key: Enum<*>, value: Long) = putLong(key, value)

    /**
     * Like getLong, gives 0 for a missing entry, so an unset counter and a stored 0 read the same.
     */
    fun getInt(key: Enum<*>): Int = preferences.getInt(key.name, 0)

    fun getCount(key: Enum<*>): Int = getInt(key)

    fun getCounter(key: Enum<*>): Int = getInt(key)

    fun setCounter(key: Enum<*>, value: Int) {
        preferences.edit().putInt(key.name, value).apply()
    }

    // Flags

    fun getBoolean(key: Enum<*>): Boolean = getBoolean(key.name)

    /**
     * A missing flag reads as false; this also serves pref for feature flags, which are read under
     * their constant names.
     */
    override fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    fun putBoolean(key: Enum<*>, value: Boolean) {
        preferences.edit().putBoolean(key.name, value).apply()
    }

    fun setBoolean(key: Enum<*>, value: Boolean) = putBoolean(key, value)

    fun isEnabled(key: Enum<*>): Boolean = getBoolean(key)

    fun hasFlag(key: Enum<*>): Boolean = getBoolean(key)

    fun getFlag(key: Enum<*>): Boolean = getBoolean(key)

    fun setFlag(key: Enum<*>, value: Boolean) = putBoolean(key, value)

    fun pref(flag: FeatureFlag): Boolean = getBoolean(flag)

    // String sets

    fun getStringSet(key: Enum<*>): Set<String> =
        preferences.getStringSet(key.name, null)?.toSet() ?: emptySet()

    /**
     * getStringSet hands back a copy, so the stored set is never changed in place. The new set
     * replaces it, and adding a value already there leaves it unchanged.
     */
    fun addToStringSet(key: Enum<*>, value: String) {
        preferences.edit().putStringSet(key.name, getStringSet(key) + value).apply()
    }

    fun addToSet(key: Enum<*>, value: String) = addToStringSet(key, value)

    fun removeFromSet(key: Enum<*>, value: String) {
        preferences.edit().putStringSet(key.name, getStringSet(key) - value).apply()
    }

    // This installation and its user

    /** An id made once for this installation and kept until the preferences are cleared. */
    @Synchronized
    fun getDeviceId(): String =
        getString(DEVICE_ID) ?: UUID.randomUUID().toString().also { put(DEVICE_ID, it) }

    /**
     * The push device id, guid, user guid and user id all return this one installation id.
     */
    fun getPushDeviceId(): String = getDeviceId()

    fun getGuid(): String = getDeviceId()

    val userGuid: String
        get() = getDeviceId()

    fun getUserId(): String = getDeviceId()

    /** The activation code of the profile the app is signed in to. */
    val currentCode: String?
        get() = getString(StringPreference.ACTIVATION_CODE)

    fun getDefaultProfileCode(): String = currentCode.orEmpty()

    /**
     * Signed in means a non-empty activation code is stored; with none, getDefaultProfileCode
     * gives an empty string.
     */
    fun isLoggedIn(): Boolean = !currentCode.isNullOrEmpty()

    fun getPreferredVerificationOption(): String = getString(PREFERRED_VERIFICATION_OPTION).orEmpty()

    /** The night mode the user chose, as an AppCompatDelegate mode; follows the system by default. */
    fun getStoredSetting(): Int = preferences.getInt(NIGHT_MODE, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    // Loans

    /** Keeps the ids of the user's loans and loan apps. */
    fun setLoans(loans: List<AbstractLoan>?) {
        // Replaces the whole stored set. A null list stores an empty set, and loans sharing a guid
        // collapse to one entry.
        preferences.edit().putStringSet(LOAN_IDS, loans.orEmpty().map { it.loanId.guid }.toSet()).apply()
    }

    fun storeLoans(loans: List<AbstractLoan>?) = setLoans(loans)

    companion object {
        // The name of the preference store handed to PreferenceStorage.
        const val STORE_NAME = "com.ralmetia_preferences"
        private const val DEVICE_ID = "device_id"
        private const val PREFERRED_VERIFICATION_OPTION = "preferred_verification_option"
        private const val NIGHT_MODE = "night_mode"
        private const val LOAN_IDS = "loan_ids"
    }
}
