package extensions

import android.content.Context
import app.ext.connectionErrorMessage
import app.ext.isConnected

/** Sharing goes through the server, so it is available only while the device is online. */
fun Context.isShareAvailable(): Boolean = isConnected()

/** The message shown when sharing is not available. */
fun Context.shareUnavailableMessage(): String = connectionErrorMessage()

/** A loan number in groups of four digits ("1234 5678 90"), as the share screens show it. */
fun String?.formatAsLoanNumber(): String = orEmpty().trim().chunked(4).joinToString(" ")
