package app.ext

import org.json.JSONArray
import org.json.JSONObject

// The names the parsers use for the path-resolving readers of JsonUtilsKt.kt: a missing or
// unusable value gives "", an empty list or null, never an exception.

fun JSONObject?.getStringValue(key: String?): String = getString(key)

fun JSONObject?.readString(key: String?): String = getString(key)

fun JSONObject?.stringValue(key: String?): String = getString(key)

fun JSONObject?.getStringSafe(key: String?): String = getString(key)

fun JSONObject?.getStringOrEmpty(key: String?): String = getString(key)

fun JSONObject?.getStringOrDefault(key: String?, default: String): String = getString(key, default)

@JvmName("readStringOrDefault")
fun getStringOrDefault(json: JSONObject?, key: String?, default: String): String = json.getString(key, default)

fun getString(json: JSONObject?, key: String?): String = json.getString(key)

fun getBoolean(json: JSONObject?, key: String?, default: Boolean): Boolean = json.getBoolean(key, default)

fun getInt(json: JSONObject?, key: String?, default: Int): Int = json.getInt(key, default)

/** A blank value or the text "null" gives null. */
fun JSONObject?.getStringOrNull(key: String?): String? = getOptionalString(key)

fun <T> JSONObject?.getListOrEmpty(key: String?, op: (JSONObject) -> T?): List<T> = getList(key, op)

@JvmName("readListOrEmpty")
fun <T> getListOrEmpty(json: JSONObject?, key: String?, op: (JSONObject) -> T?): List<T> = json.getList(key, op)

fun <T> JSONObject?.getObjectOrNull(key: String?, converter: (JSONObject) -> T?): T? = getObject(key, converter)

@JvmName("readObjectOrNull")
fun <T> getObjectOrNull(json: JSONObject?, key: String?, converter: (JSONObject) -> T?): T? = json.getObject(key, converter)

fun JSONObject?.getJSONArraySafe(key: String?): JSONArray = getJSONArray(key)

fun JSONObject?.getJSONObjectSafe(key: String?): JSONObject = getJSONObject(key)

// The require forms are the plain JSONObject lookups: a missing key throws JSONException.

fun JSONObject.requireString(key: String): String = getString(key)

fun JSONObject.requireJSONObject(key: String): JSONObject = getJSONObject(key)

fun JSONObject.requireJSONArray(key: String): JSONArray = getJSONArray(key)

fun JSONObject.putValue(key: String, value: Any?): JSONObject = putAny(key, value)

/** The JSON readers under the one name that callers use as JsonUtils.name(json, key). */
object JsonUtils {
    fun getString(json: JSONObject?, key: String?): String = json.getString(key)
    fun getSafeString(json: JSONObject?, key: String?): String = json.getString(key)
}
