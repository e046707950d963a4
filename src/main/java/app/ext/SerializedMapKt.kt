package app.ext

import java.util.Date

/** The value under [key] as a date: a Date as is, a Number as epoch millis, text parsed; else the epoch. */
fun Map<String, Any?>.getDate(key: String): Date = when (val value = this[key]) {
    is Date -> value
    is Number -> Date(value.toLong())
    is String -> value.parseDate() ?: Date(0)
    else -> Date(0)
}

/** The value under [key] as text, or [default] when it is absent or null. */
fun Map<String, Any?>.getString(key: String, default: String): String = this[key]?.toString() ?: default
