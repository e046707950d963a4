package app.ext

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The app's date patterns: the server forms that parseDate tries in order (most specific first, as
 * SimpleDateFormat ignores trailing text), and the forms dates are shown in.
 * SimpleDateFormat is not thread-safe: callers of supportedFormats lock each format they use, and
 * the display formats are made per call.
 */
object DateFormats {
    private val parseFormats: List<DateFormat> = listOf(
        iso("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"),
        iso("yyyy-MM-dd'T'HH:mm:ssXXX"),
        utc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
        utc("yyyy-MM-dd'T'HH:mm:ss'Z'"),
        iso("yyyy-MM-dd'T'HH:mm:ss.SSS"),
        iso("yyyy-MM-dd'T'HH:mm:ss"),
        iso("yyyy-MM-dd HH:mm:ss Z"),
        iso("yyyy-MM-dd HH:mm:ss"),
        iso("yyyy-MM-dd"),
        iso("MM/dd/yyyy"),
        iso("EEE, dd MMM yyyy HH:mm:ss zzz")
    )

    private fun iso(pattern: String): DateFormat = SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }

    private fun utc(pattern: String): DateFormat = iso(pattern).apply { timeZone = TimeZone.getTimeZone("UTC") }

    fun supportedFormats(): List<DateFormat> = parseFormats

    private fun show(pattern: String, date: Date?): String =
        if (date == null) "" else SimpleDateFormat(pattern, Locale.US).format(date)

    /** 03/14/2024 */
    fun format(date: Date?): String = show("MM/dd/yyyy", date)

    fun format(value: String?): String = format(value.parseDate())

    /** 2024-03-14, the form the server takes for a date. */
    fun formatDate(date: Date?): String = show("yyyy-MM-dd", date)

    fun formatDate(value: String?): String = formatDate(value.parseDate())

    /** March 14, 2024 */
    fun formatFull(date: Date?): String = show("MMMM d, yyyy", date)

    /** Mar 14, 2024 */
    fun formatLong(date: Date?): String = show("MMM d, yyyy", date)

    /** 3/14/24 */
    fun formatShort(date: Date?): String = show("M/d/yy", date)

    /** Mar 14, 2024 at 3:05 PM */
    fun formatTimestamp(date: Date?): String = show("MMM d, yyyy 'at' h:mm a", date)

    fun formatTimestamp(value: String?): String = formatTimestamp(value.parseDate())

    /**
     * Today's and yesterday's messages show "res:today"/"res:yesterday" (resolved by
     * resolveResourceString); older ones show the date.
     */
    fun formatMessageDate(date: Date?): String {
        if (date == null) return ""
        return when (daysBefore(date)) {
            0 -> "res:today"
            1 -> "res:yesterday"
            else -> formatLong(date)
        }
    }

    fun formatMessageDate(value: String?): String = formatMessageDate(value.parseDate())

    fun today(): String = format(Date())

    /** The date that many days from today (negative for the past), formatted like today(). */
    fun daysFromToday(days: Int): String =
        format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, days) }.time)

    private fun startOfDay(date: Date): Calendar = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    fun daysBefore(date: Date): Int {
        val today = startOfDay(Date()).timeInMillis
        val day = startOfDay(date).timeInMillis
        return Math.round((today - day) / 86_400_000.0).toInt()
    }
}
