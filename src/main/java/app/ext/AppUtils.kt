/*
 * Provides small shared helpers: value checks that treat false, zero and empty strings as no
 * value, an ASCII-only device name, a main-thread check, a lazy delegate without locking, a runner
 * that keeps going when a callback throws, and wrappers that turn Apollo queries and mutations
 * into RxJava 2 Observables. The AppUtils object forwards to the top-level functions for callers
 * that use object-style calls.
 */
package app.ext

import android.os.Looper
import api.ApiClientManager
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.rx2.Rx2Apollo
import device.DeviceInfo
import io.reactivex.Observable
import logging.Logger

// False, zero, empty strings and null count as having no value.
inline fun hasValue(any: Any?) = when (any) {
    is Boolean -> any
    is Number -> any.toDouble() != 0.0
    is String -> any.isNotEmpty()
    else -> any != null
}

/**
 * Inverse of hasValue, so isEmptyValue(0L) is true while isEmptyValue(" ") is false, because
 * whitespace still makes a string non-empty.
 */
fun isEmptyValue(any: Any?) = !hasValue(any)

fun getSanitizedDeviceName() = try {
    // The regex removes every character outside the ASCII range. Any Throwable is logged, and the
    // function then returns an empty string instead of propagating.
    DeviceInfo.getDeviceName().replace("[^\\x00-\\x7F]".toRegex(), "")
} catch (throwable: Throwable) {
    Logger.e(throwable)
    ""
}

inline val isMainThread get() = Thread.currentThread() == Looper.getMainLooper().thread

/**
 * LazyThreadSafetyMode.NONE skips synchronization, so the value must only be initialized and read
 * from a single thread.
 */
inline fun <T> lazyValue(noinline op: () -> T) = lazy(LazyThreadSafetyMode.NONE, op)

/**
 * Matches with ==, so a null receiver matches a null argument, and no arguments gives false.
 */
inline fun <reified T : Any?> T.containsAny(vararg types: T): Boolean {
    for (value: T in types) {
        if (this == value) return true
    }
    return false
}

/**
 * Runs ops in order and skips null entries. A thrown Exception is printed and the loop continues,
 * but an Error is not caught and stops the remaining ops.
 */
fun runAllSafely(vararg ops: (() -> Unit)?) {
    for (operation in ops) {
        try {
            operation?.invoke()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

fun <T : Operation.Data> Mutation<T, T, Operation.Variables>.mutateAsSingle(client: ApolloClient): Observable<Response<T>> =
    Rx2Apollo.from(client.mutate(this))

/**
 * Reads provider.graphQlClient on each call.
 */
fun <T : Operation.Data> Mutation<T, T, Operation.Variables>.mutateAsSingleFromProvider(
    provider: ApiClientManager
) =
    mutateAsSingle(provider.graphQlClient)

fun <T : Operation.Data> Query<T, T, Operation.Variables>.queryAsSingle(client: ApolloClient): Observable<Response<T>> =
    Rx2Apollo.from(client.query(this))

fun <T : Operation.Data> Query<T, T, Operation.Variables>.queryAsSingleFromProvider(
    provider: ApiClientManager
) =
    queryAsSingle(provider.graphQlClient)

/**
 * The same helpers under the one name that callers use as AppUtils.name(value).
 */
object AppUtils {
    fun hasValue(any: Any?): Boolean = app.ext.hasValue(any)
    fun isEmptyValue(any: Any?): Boolean = app.ext.isEmptyValue(any)
    fun getSanitizedDeviceName(): String = app.ext.getSanitizedDeviceName()
    fun <T> lazyValue(op: () -> T): Lazy<T> = app.ext.lazyValue(op)
    fun runAllSafely(vararg ops: (() -> Unit)?) = app.ext.runAllSafely(*ops)
}
