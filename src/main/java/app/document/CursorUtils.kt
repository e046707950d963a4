/*
 * Extension readers that fetch a named column from the cursor's current row and, on any exception,
 * print its stack trace and return the given fallback or null. The cursor constructor of Document
 * uses them, so a missing column leaves that field at its default.
 */
package app.document

import android.database.Cursor

internal fun Cursor.getIntOrDefault(column: String, default: Int): Int {
    return try {
        // An unknown column gives index -1, and any exception from the read falls back to default.
        getInt(getColumnIndex(column))
    } catch (e: Exception) {
        e.printStackTrace()
        default
    }
}

internal fun Cursor.getIntOrNull(column: String): Int? {
    return try {
        getInt(getColumnIndex(column))
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

internal fun Cursor.getLongOrDefault(column: String, default: Long): Long {
    return try {
        getLong(getColumnIndex(column))
    } catch (e: Exception) {
        e.printStackTrace()
        default
    }
}

internal fun Cursor.getStringOrNull(column: String): String? {
    return try {
        getString(getColumnIndex(column))
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

internal fun Cursor.getStringOrDefault(column: String, defaultString: String): String {
    return try {
        getString(getColumnIndex(column))
    } catch (e: Exception) {
        e.printStackTrace()
        defaultString
    }
}
