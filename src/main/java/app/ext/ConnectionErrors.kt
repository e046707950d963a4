/*
 * Decides whether a Throwable is a network-connectivity failure, with an object wrapper for
 * object-style callers.
 */
package app.ext

import com.ralmetia.core.exceptions.NotConnectedException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * A null argument gives false, since every is-check fails on null. Subclasses of these exceptions
 * also match.
 */
fun isConnectionError(e: Throwable?) = e is NotConnectedException || e is UnknownHostException || e is ConnectException || e is SocketTimeoutException || e is SocketException

object ConnectionErrors {
    fun isConnectionError(e: Throwable?): Boolean = app.ext.isConnectionError(e)
}
