package storage

import android.content.Context
import android.content.SharedPreferences
import com.ralmetia.GlobalApplication

/**
 * A named SharedPreferences file holding values under string keys.
 */
open class PreferenceStorage(private val context: Context, storeName: String) {
    protected val preferences: SharedPreferences =
        context.getSharedPreferences(storeName, Context.MODE_PRIVATE)

    /** A store named after the class that names its keys. */
    constructor(context: Context, fields: Class<*>) : this(context, fields.name)

    /** The application's default store. */
    constructor(context: Context) : this(context, context.packageName + "_preferences")

    fun getApp(): GlobalApplication = context.applicationContext as GlobalApplication

    fun getStringOrDefault(key: String, default: String): String =
        preferences.getString(key, null) ?: default

    /** The value under [key] as text, whatever type it was stored as. */
    protected fun read(key: String): String? = preferences.all[key]?.toString()

    /** A null value removes the key. */
    fun put(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    /** Stores each value under its key by its type; a null value removes the key. */
    fun putAll(values: Map<String, Any?>) {
        val editor = preferences.edit()
        values.forEach { (key, value) ->
            when (value) {
                null -> editor.remove(key)
                is String -> editor.putString(key, value)
                is Boolean -> editor.putBoolean(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                else -> editor.putString(key, value.toString())
            }
        }
        editor.apply()
    }

    protected open fun getInt(key: String): Int? = when (val value = preferences.all[key]) {
        is Number -> value.toInt()
        is String -> value.toIntOrNull()
        else -> null
    }

    fun getIntOrNull(key: String): Int? = getInt(key)

    fun getInt(key: String, default: Int): Int = getInt(key) ?: default

    fun putInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    fun getLong(key: String, default: Long): Long = when (val value = preferences.all[key]) {
        is Number -> value.toLong()
        is String -> value.toLongOrNull() ?: default
        else -> default
    }

    fun putLong(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    open fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    open fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    /** True when every one of [keys] holds true. */
    protected open fun hasFlag(vararg keys: String): Boolean =
        keys.all { preferences.all[it] == true }

    fun putFlag(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun remove(vararg keys: String) {
        val editor = preferences.edit()
        keys.forEach { editor.remove(it) }
        editor.apply()
    }

    fun clearAll() {
        preferences.edit().clear().apply()
    }
}
