package app.ext

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/*
 * Display forms of the dates and numbers the server sends. Dates may arrive as a Date, as one of
 * the server's date strings (DateFormats.supportedFormats), as epoch milliseconds or as a custom
 * GraphQL scalar of one of those; anything that is not a date shows as "".
 */

private fun Any?.asDate(): Date? = when (this) {
    is Date -> this
    is Calendar -> time
    is Number -> Date(toLong())
    is String -> parseDate()
    null -> null
    else -> toString().parseDate()
}

/** 03/14/2024 */
fun Any?.formatDate(): String = DateFormats.format(asDate())

@JvmName("formatDateOf")
fun formatDate(value: Any?): String = value.formatDate()

/** Mar 14, 2024 at 3:05 PM */
fun Any?.formatDateTime(): String = DateFormats.formatTimestamp(asDate())

@JvmName("formatDateTimeOf")
fun formatDateTime(value: Any?): String = value.formatDateTime()

/** Mar 14, 2024 */
fun Any?.formatLong(): String = DateFormats.formatLong(asDate())

@JvmName("formatLongOf")
fun formatLong(value: Any?): String = value.formatLong()

/** "res:today", "res:yesterday" or Mar 14, 2024; resolve with resolveViewResourceString. */
fun Any?.formatChatDate(): String = DateFormats.formatMessageDate(asDate())

fun isToday(date: Date?): Boolean = date != null && DateFormats.daysBefore(date) == 0

fun isYesterday(date: Date?): Boolean = date != null && DateFormats.daysBefore(date) == 1

/** The date as the server writes it (UTC ISO-8601), "" for no date, so it parses back unchanged. */
fun Any?.dateFormat(): String = asDate()?.let {
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(it)
} ?: ""

/** $1,234.56 */
fun Double?.formatAmount(): String = unboxOrZero().formatUsCurrency()

/** 1,234.5 (up to three decimals, as rates and ratios are given). */
fun Double?.formatNumber(): String = this?.let {
    NumberFormat.getNumberInstance(Locale.US).apply { maximumFractionDigits = 3 }.format(it)
} ?: ""

/** 95.5% for a ratio given in percent. */
fun Double?.formatPercent(): String = this?.let { "${it.formatNumber()}%" } ?: ""
