/*
 * Provides reusable transformers that set which inherited SchedulerProvider schedulers an
 * Observable subscribes and delivers on; each public factory wraps one private transform.
 */
package app.ext

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

object ObservableTransformers : SchedulerProvider() {

    private fun <T> ioToMainTransform(upstream: Observable<T>): ObservableSource<T> {
        return upstream
            .subscribeOn(ioScheduler)
            .observeOn(mainThreadScheduler)
    }

    /**
     * Both subscription and delivery run on the main thread, so upstream work must not block it.
     */
    private fun <T> mainToMainTransform(upstream: Observable<T>): ObservableSource<T> {
        return upstream
            .subscribeOn(mainThreadScheduler)
            .observeOn(mainThreadScheduler)
    }

    fun <T> ioToMainTransformer(): ObservableTransformer<T, T> {
        return ObservableTransformer { ioToMainTransform(it) }
    }

    fun <T> mainToMainTransformer(): ObservableTransformer<T, T> {
        return ObservableTransformer { mainToMainTransform(it) }
    }
}
