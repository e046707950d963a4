package app.stats

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * One usage stat waiting for upload: its type and message, the user and app version it was
 * recorded under and when. A record not yet stored has id -1.
 */
open class StatRecord(val type: String, val message: Map<String, Any?>) {
    var id: Int = -1
    var userGuid: String? = null
    var timestamp: String? = now()
    var appVersion: String? = null

    /** The record as one entry of the upload body's "activities". */
    fun toPayloadItem(): Map<String, Any?> = mapOf(
        "type" to type,
        "message" to message,
        "timestamp" to timestamp,
        "app_version" to appVersion,
        "user_guid" to userGuid,
    )

    override fun toString(): String = "StatRecord(id=$id, type=$type, timestamp=$timestamp, message=$message)"

    private companion object {
        fun now(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date())
    }
}
