/*
 * Reads one key from a map as a string, returning null for blank or "null" text and for non-scalar
 * values.
 */
package app.ext

internal object DeepStringLookup : Function2<String, Map<String?, Any?>, Any?> {
    override fun invoke(deepKey: String, map: Map<String?, Any?>): Any? {
        val obj = map[deepKey]
        return when (obj) {
            is String -> if (obj.isNotBlank() && !obj.equals("null", true)) obj else null
            is Boolean -> obj.toString()
            is Number -> obj.toString()
            else -> null
        }
    }
}
