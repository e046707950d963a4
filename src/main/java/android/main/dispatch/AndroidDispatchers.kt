/*
 * Gives coroutines access to the Android main thread: createHandler builds a Handler for a looper,
 * asynchronous where the API level allows, and createHandlerDispatcher wraps one as a
 * HandlerDispatcher. awaitFrame suspends until the next Choreographer frame and returns that
 * frame's time in nanoseconds. Its path runs either straight to scheduleFrame with the cached
 * Choreographer, or through Dispatchers.Main to postFrameLazily, which fetches and caches the
 * Choreographer first. The choreographer field is the only shared state.
 */
package android.main.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine

@Volatile
private var choreographer: Choreographer? = null

// Dispatcher for the main looper, or null if it cannot be created
private val mainDispatcher: HandlerDispatcher? =
    runCatching { HandlerContext(createHandler(Looper.getMainLooper(), true)) }.getOrNull()


private fun postFrame(
    choreographer: Choreographer,
    continuation: CancellableContinuation<Long>,
) = scheduleFrame(choreographer, continuation)

private fun postFrameOnMain(continuation: CancellableContinuation<Long>) = postFrameLazily(continuation)

/**
 * Chooses how to build the Handler. A plain Handler is used when async is false or the API level
 * is below 16. From API 28 the public static createAsync is called through reflection. Between
 * those, the three-argument constructor is called with async = true, falling back to a plain
 * Handler if it is absent. For example, SDK 21 with async = true takes the constructor path.
 */
internal fun createHandler(
    looper: Looper,
    async: Boolean
): Handler = when {
    !async || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN -> Handler(looper)
    // invoke(null, looper) works because createAsync is static.
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Handler::class.java.getDeclaredMethod(
        "createAsync",
        Looper::class.java
    )
        .invoke(null, looper)
        .let { it as Handler }

    else ->
        try {
            Handler::class.java
                .getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.java
                )
                .newInstance(looper, null, true)
        } catch (ignored: NoSuchMethodException) {
            // Hidden constructor absent. Fall back to non-async Handler.
            Handler(looper)
        }
}

/**
 * If a Choreographer is already cached, the frame callback is posted from the calling thread.
 * Otherwise the work is first dispatched to Dispatchers.Main, because postFrameLazily must call
 * Choreographer.getInstance on the main thread.
 */
suspend fun awaitFrame(): Long = choreographer?.let { choreographer ->
    suspendCancellableCoroutine { continuation -> postFrame(choreographer, continuation) }
} ?: suspendCancellableCoroutine { continuation ->
    // no choreographer cached yet, so obtain it on the main dispatcher
    Dispatchers.Main.dispatch(EmptyCoroutineContext, Runnable { postFrameOnMain(continuation) })
}

internal fun createHandlerDispatcher(handler: Handler, name: String): HandlerDispatcher {
    return HandlerContext(handler, name)
}

private fun scheduleFrame(choreographer: Choreographer, continuation: CancellableContinuation<Long>) {
    // The callback fires once, for the next frame, and hands its frame time to the waiting
    // continuation.
    choreographer.postFrameCallback { frameTimeNanos -> resumeWithFrameTime(continuation, frameTimeNanos) }
}

/**
 * resumeUndispatched resumes without another dispatch when the continuation's dispatcher is
 * Dispatchers.Main, so the caller continues within the frame callback itself.
 */
private fun resumeWithFrameTime(continuation: CancellableContinuation<Long>, frameTimeNanos: Long) =
    with(continuation) { Dispatchers.Main.resumeUndispatched(frameTimeNanos) }

private fun postFrameLazily(continuation: CancellableContinuation<Long>) {
    // lazily create and cache the instance of Choreographer
    val choreographer = choreographer ?: Choreographer.getInstance()!!.also { choreographer = it }
    scheduleFrame(choreographer, continuation)
}
