/*
 * Base class that gives subclasses epoch-millisecond timestamp strings and their display form
 * through DateFormats; null or empty formats as "", and a non-numeric value formats as the current
 * time.
 */
package app.document

import app.ext.DateFormats
import java.util.Date

open class TimestampFormatter {

    protected fun currentTimestamp(): String {
        return System.currentTimeMillis().toString()
    }

    protected fun formatTimestamp(ts: String?): String {
        if (ts.isNullOrEmpty()) {
            return ""
        }
        return try {
            DateFormats.format(Date(ts.toLong()))
        } catch (exception: NumberFormatException) {
            exception.printStackTrace()
            DateFormats.format(Date(System.currentTimeMillis()))
        }
    }
}
