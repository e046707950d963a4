/*
 * Mirrors a source LiveData through a suspending transformation. While active, it observes the
 * source, launches one job per value in the given scope, and posts each result.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TransformedLiveData<Source, Output>(
    private val scope: CoroutineScope,
    private val source: LiveData<Source>,
    private val transformation: suspend (Source) -> Output
) : LiveData<Output>() {

    private var job: Job? = null

    private val observer = Observer<Source> { sourceValue ->
        // Drop the result of a transformation still running for an older value
        job?.cancel()

        job = scope.launch {
            postValue(transformation(sourceValue))
        }
    }

    override fun onActive() {
        source.observeForever(observer)
    }

    /**
     * Cancelling the job stops work for a value that no observer would see, and removing the
     * observer stops further launches.
     */
    override fun onInactive() {
        job?.cancel()
        source.removeObserver(observer)
    }
}
