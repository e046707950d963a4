/*
 * Base type for dispatchers backed by an Android Handler, acting as a main dispatcher with Delay
 * support.
 */
package android.main.dispatch

import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

@OptIn(InternalCoroutinesApi::class)
sealed class HandlerDispatcher : MainCoroutineDispatcher(), Delay {
    /**
     * Narrowed so that immediate is itself a HandlerDispatcher.
     */
    abstract override val immediate: HandlerDispatcher
}
