/*
 * Wraps this LiveData in a TransformedLiveData that runs the transformation in the given scope.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineScope

fun <Source, Output> LiveData<Source>.transformed(
    scope: CoroutineScope,
    transformation: suspend (Source) -> Output
) = TransformedLiveData(scope, this, transformation)
