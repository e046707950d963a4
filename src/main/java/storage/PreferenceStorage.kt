package storage

import android.content.Context
import android.content.SharedPreferences

/**
 * A named SharedPreferences file holding string values under string keys.
 */
open class PreferenceStorage(context: Context, storeName: String) {
    protected val preferences: SharedPreferences =
        context.getSharedPreferences(storeName, Context.MODE_PRIVATE)

    fun getStringOrDefault(key: String, default: String): String =
        preferences.getString(key, null) ?: default

    /** A null value removes the key. */
    fun put(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    fun clearAll() {
        preferences.edit().clear().apply()
    }
}
