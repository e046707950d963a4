/*
 * Reads values out of org.json objects without throwing, addressing them by dot-separated paths.
 * Each typed getter passes a key converter to resolvePath, which walks the path and returns the
 * caller's default when a segment is missing, the converter returns null, or anything throws (the
 * exception is logged). Converters coerce loosely: numeric strings are stripped of stray
 * characters, booleans accept fixed word sets, and arrays or objects may arrive as serialized
 * strings. putAny and toJSONArray wrap Kotlin collections into JSON containers for writing.
 */
package app.ext

import java.util.Date
import logging.Logger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps digits, dots and minus signs, so "$1,234.50" becomes "1234.50"; "12-3" survives unchanged,
 * fails to parse, and the getter returns its default.
 */
val nonNumericRegex = Regex("[^0-9.\\-]")

// Follows a dot-separated path through nested objects; a missing segment, a failed
// lookup or a null conversion result yields the default.
private fun <T> resolvePath(json: JSONObject?, path: String?, default: T, converter: (String, JSONObject) -> T?): T {
  var key = path ?: ""

  var obj = json ?: JSONObject()

  try {
    while (key.contains(".")) {

      // The limit of 2 splits off only the first segment, so "a.b.c" gives ["a", "b.c"] and the
      // loop carries on with the remainder.
      val ss = key.split("\\.".toRegex(), 2)

      if (obj.has(ss[0])) {

        // The member lookup throws when the segment is not an object, and the catch below turns
        // that into the default.
        obj = obj.getJSONObject(ss[0]) ?: JSONObject()

        key = ss[1]
      } else {
        return default
      }
    }

    if (obj.has(key)) {
      val resolved = converter(key, obj)
      // A converter that returns null falls through to the default rather than being returned.
      if (resolved !== null) return resolved
    }
  } catch (e: Exception) {
    Logger.error(e)
  }

  return default
}

/**
 * Using null as the default makes every failure come back as null.
 */
private fun <T> resolvePathOrNull(json: JSONObject?, path: String?, converter: (String, JSONObject) -> T?): T? {
  return resolvePath(json, path, null, converter)
}

// Accepts either an array value or a string holding a serialized array.
fun JSONObject.getJSONArrayOrNull(key: String): JSONArray? {
  // get throws for an absent key; calls through resolvePath have already checked the key with has.
  // A malformed string starting with "[" also throws.
  val a = get(key)
  return when {
    a is JSONArray -> a
    a is String && a.startsWith("[") -> JSONArray(a)
    else -> null
  }
}

fun JSONObject?.getJSONObject(path: String?): JSONObject {
  // A value that is not an object makes the member lookup throw, which yields an empty object.
  return resolvePath(this, path, JSONObject()) { key, obj ->
    obj.getJSONObject(key)
  }
}

val trueStrings = setOf("TRUE", "True", "true", "1", "T", "t", "yes", "y", "Y")
val falseStrings = setOf("FALSE", "False", "false", "0", "F", "f", "no", "-1")


fun JSONObject?.getBoolean(path: String?, default: Boolean): Boolean {
  // Numbers count as true only when their truncated value is positive, so 0.5 and -1 both give
  // false. Strings outside both sets give null, which means the default.
  return resolvePath(this, path, default) { key, obj ->
    when (val value = obj.get(key)) {
      is String -> when {
        trueStrings.contains(value) -> true
        falseStrings.contains(value) -> false
        else -> null
      }
      is Number -> value.toInt() > 0
      is Boolean -> value
      else -> default
    }
  }
}

fun JSONObject?.getOptionalString(path: String?): String? {
  // Blank strings and the literal "null" in any case are treated as absent. Booleans and numbers
  // are stringified, so 3 gives "3".
  return resolvePathOrNull(this, path) { key, obj ->
    when (val value = obj.get(key)) {
      is String -> when {
        value.isBlank() -> null
        value.equals("null", ignoreCase = true) -> null
        else -> value
      }
      is Boolean, is Number -> value.toString()

      else -> null
    }
  }
}

fun JSONObject?.getString(path: String?, defaultVal: String): String {
  // Applies the same string rules as getOptionalString, but substitutes defaultVal wherever that
  // function would give null.
  return resolvePath(this, path, defaultVal) { key, obj ->
    when (val value = obj.get(key)) {
      is String -> when {
        value.isBlank() -> defaultVal
        value.equals("null", ignoreCase = true) -> defaultVal
        else -> value
      }
      is Boolean, is Number -> value.toString()

      else -> defaultVal
    }
  }
}

fun JSONObject?.getString(path: String?): String {
  return getString(path, "")
}

fun JSONObject?.getJSONArray(path: String?): JSONArray {
  // Accepts a real array or a string holding a serialized array; anything else gives an empty
  // array.
  return resolvePath(this, path, JSONArray()) { key, obj ->
    obj.getJSONArrayOrNull(key)
  }
}


fun JSONObject?.getDouble(path: String?, default: Double): Double {
  return resolvePath(this, path, default) { key, obj ->
    when (val value = obj.get(key)) {
      is String -> value.replace(nonNumericRegex, "").toDoubleOrNull()
      is Number -> value.toDouble()
      else -> null
    }
  }
}

fun JSONObject?.getLong(path: String?, default: Long): Long {
  return resolvePath(this, path, default) { key, obj ->
    when (val value = obj.get(key)) {
      is String -> value.replace(nonNumericRegex, "").toLongOrNull()
      is Number -> value.toLong()
      else -> null
    }
  }
}

fun JSONObject?.getInt(path: String?, default: Int): Int {
  // Numbers are truncated, so 2.9 gives 2, but the string "2.9" fails toIntOrNull and gives the
  // default.
  return resolvePath(this, path, default) { key, obj ->
    when (val value = obj.get(key)) {
      is String -> value.replace(nonNumericRegex, "").toIntOrNull()
      is Number -> value.toInt()
      else -> null
    }
  }
}

fun JSONObject?.getIntList(path: String?): List<Int> {
  return getIntList(path, listOf())
}

fun JSONObject?.getIntList(path: String?, defaultVal: List<Int>): List<Int> {
  // If the key holds a non-array value, the inner lookup returns an empty array, so the result is
  // an empty list rather than defaultVal.
  return resolvePath(this, path, defaultVal) { key, obj ->
    // the nullable receiver selects the path-resolving extension over the member
    (obj as JSONObject?).getJSONArray(key).let {
      val list = mutableListOf<Int>()
      for (a in 0 until it.length()) {
        // Tries each element as an int and then as a string parsed with toInt. Elements that fail
        // both are dropped without affecting the rest of the list.
        val i = try { it.getInt(a) } catch (e: Exception) { try { it.getString(a).toInt() } catch (e: Exception) { null } }
        i?.let { list += it }
      }
      list
    }
  }
}

fun JSONObject?.getStringList(path: String?): List<String> {
  return getStringList(path, listOf())
}

fun JSONObject?.getStringList(path: String?, defaultVal: List<String>): List<String> {
  return resolvePath(this, path, defaultVal) { key, obj ->
    obj.getJSONArrayOrNull(key)?.toStringList()
  }
}

fun JSONObject?.getDate(path: String?): Date? {
  return StringUtils.parseDate(getString(path))
}

fun <T> JSONObject?.getList(path: String?, op: (JSONObject) -> T?): List<T> {
  return resolvePath(this, path, listOf()) { key, obj ->
    obj.getJSONArrayOrNull(key)?.let {
      val li = mutableListOf<T>()
      for (a in 0 until it.length()) {
        // Elements that are not objects, and elements for which op returns null, are skipped.
        val j = it.get(a) as? JSONObject
        val t = j?.let { it1 -> op(it1)}
        if (t !== null) {
          li += t
        }
      }
      li
    }
  }
}

fun JSONArray.toStringList(): List<String> {
  val li = mutableListOf<String>()
  for (a in 0 until this.length()) {
    // Null elements are skipped by continue, so the list can be shorter than the array.
    li += (this[a]?.toString() ?: continue)
  }
  return li
}

fun Iterable<String>.toJSONArray(): JSONArray {
  val j = JSONArray()
  this.forEach { j.put(it) }
  return j
}

fun JSONObject.putAny(key: String, value: Any?): JSONObject {
  // A JSONException from put is logged and swallowed, so the receiver is always returned for
  // chaining.
  try {
    when (value) {
      is Iterable<*> -> put(key, JSONArray(value))
      is Map<*, *> -> put(key, JSONObject(value))
      is JSONObject -> put(key, value)
      is Array<*> -> put(key, JSONArray(value))
      else -> put(key, value)
    }
  } catch (e: JSONException) {
    Logger.error(e)
  }
  return this
}


/**
 * parse fills the local map as a side effect, and the value from resolvePath is discarded. A
 * missing path, a non-object value or a malformed string therefore gives an empty map.
 */
fun <T> JSONObject?.getMap(path: String?, converter: (String, JSONObject) -> T?): MutableMap<String, T> {
  val map = mutableMapOf<String, T>()

  fun parse(json: JSONObject) {
    json.keys()?.forEach { key ->
      try {
        // A null result or an exception from the converter skips only that entry.
        converter(key, json)?.let { map[key] = it }
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }

  return resolvePath(this, path, mapOf<String, T>()) { key, obj ->
    when (val value = obj.get(key)) {
      is JSONObject -> value
      is String -> {
        JSONObject(value)
      }
      else -> null
    }?.let { parse(it) }
  }.let { map }
}

fun <T> JSONObject?.getObject(path: String?, converter: (JSONObject) -> T?): T? {
  return resolvePathOrNull(this, path) { key, obj ->
    if (obj.has(key)) {
      // The member lookup throws when the value is not an object, which resolvePath turns into
      // null.
      val j = obj.getJSONObject(key)
      converter(j)
    } else null
  }
}

/**
 * Unlike getList, a missing or non-array value gives null instead of an empty list.
 */
fun <T> JSONObject?.getListOrNull(path: String?, op: (JSONObject) -> T?): List<T>? {
  return resolvePathOrNull(this, path) { key, obj ->
    obj.getJSONArrayOrNull(key)?.let {
      val li = mutableListOf<T>()
      for (a in 0 until it.length()) {
        val j = it.get(a) as? JSONObject
        val t = j?.let { it1 -> op(it1) }
        if (t !== null) {
          li += t
        }
      }
      li
    }
  }
}
