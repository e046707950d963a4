package app.ext

import java.util.Date

/**
 * Matching uses equals, so "YES" and a Long 1L are not truthy, but the Int 1 and Boolean true are.
 */
private val TRUTHY_VALUES: Set<Any> = setOf("TRUE", "True", "true", "1", "T", "t", "yes", "y", "Y", true, 1)

/**
 * The cast holds because getNested returns either defaultVal or a String from DeepStringLookup.
 */
fun Map<String?, Any?>.getString(key: String, defaultVal: String = ""): String {
    return getNested(key, defaultVal, DeepStringLookup) as String
}

fun Any?.isTruthy(): Boolean {
    if (this == null) return false
    return TRUTHY_VALUES.contains(this)
}

fun Map<String?, Any?>.getDate(inputKey: String): Date {
    // Defer to defaultValue
    val rawDate = getString(inputKey)
    try {
        return rawDate.parseDateOrNow
    } catch (e: Exception) {
        return Date(99999999999)
    }
}

fun Map<String?, Any?>.getNested(fullKey: String, defaultVal: Any, op: Function2<String, Map<String?, Any?>, Any?>): Any {
    var map: Map<String?, Any?>? = this
    var key = fullKey

    // Map of maps case search for key until we run out.
    while (key.contains(".")) {
        // Limit 2 splits only the first dot, so "a.b.c" becomes "a" and "b.c".
        val split = key.split(Regex("\\."), 2)
        if (map == null || !map.containsKey(split[0])) return defaultVal
        // A value that is not a map makes map null, so the next step returns defaultVal.
        map = map[split[0]] as? Map<String?, Any?>
        key = split[1]
    }

    // Base case found the leaf node now get the value you care about
    if (map != null && map.containsKey(key)) {
        // A null from op, such as a blank string, falls through to defaultVal.
        val ret = op(key, map)
        if (ret != null) return ret
    }

    // Failed to find the key
    return defaultVal
}
