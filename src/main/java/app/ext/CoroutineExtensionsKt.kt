package app.ext

import android.util.Log
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Executes [block] in a new coroutine. If an [Exception] occurs, [onError] is invoked with the exception.
 *
 * @receiver The [CoroutineScope] with which to launch this coroutine.
 * @param context The [CoroutineContext] on which to run the given [block]. Default: the empty context.
 * @param block The code to run.
 * @param onError The error handler, whose result becomes the coroutine's result.
 * @param start The [CoroutineStart] argument for coroutine construction.
 *
 * @return The new coroutine's [Deferred].
 */
fun <T> CoroutineScope.tryAsync(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> T,
    onError: (Exception) -> T,
    start: CoroutineStart = CoroutineStart.DEFAULT,
): Deferred<T> = async(context, start) {
    // The try expression is the async body's value, so onError's result becomes the Deferred's
    // result when block throws an Exception.
    return@async try {
        block()
    } catch (e: Exception) {
        onError(e)
    }
}

/**
 * Executes [block] in a new coroutine. If an [Exception] occurs, [onError] is invoked with the exception.
 *
 * @receiver The [CoroutineScope] with which to launch this coroutine.
 * @param context The [CoroutineContext] on which to run the given [block]. Default: the empty context.
 * @param block The code to run.
 * @param onError An exception handler.
 * @param start The [CoroutineStart] argument for coroutine construction.
 *
 * @return The new coroutine's [Job].
 */
fun CoroutineScope.tryLaunch(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
    onError: (Exception) -> Unit,
    start: CoroutineStart = CoroutineStart.DEFAULT,
): Job = launch(context, start) {
    // Errors are caught inside the coroutine, so an Exception from block does not reach the
    // scope's exception handler.
    try {
        block()
    } catch (e: Exception) {
        // Kotlin's coroutine CancellationException is this same java.util.concurrent type, so
        // cancelling the Job is only logged and onError is not called.
        if (e !is CancellationException) {
            onError(e)
        } else { Log.v("CoreApp", e.message ?: "CancellationException") }
    }
}

/** [tryLaunch] in [scope], for callers that name the scope as the first argument. */
@JvmName("tryLaunchIn")
fun tryLaunch(
    scope: CoroutineScope,
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
    onError: (Exception) -> Unit,
    start: CoroutineStart = CoroutineStart.DEFAULT,
): Job = scope.tryLaunch(context, block, onError, start)

/** [tryAsync] in [scope], for callers that name the scope as the first argument. */
@JvmName("tryAsyncIn")
fun <T> tryAsync(
    scope: CoroutineScope,
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> T,
    onError: (Exception) -> T,
    start: CoroutineStart = CoroutineStart.DEFAULT,
): Deferred<T> = scope.tryAsync(context, block, onError, start)
