package app.ext

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher

/**
 * Upstream work subscribes on the io scheduler; results are observed on the main-thread scheduler.
 */
object FlowableTransformers : SchedulerProvider() {

    private fun <T> ioToMainTransform(upstream: Flowable<T>): Publisher<T> {
        return upstream
            .subscribeOn(ioScheduler)
            .observeOn(mainThreadScheduler)
    }

    fun <T> ioToMainTransformer(): FlowableTransformer<T, T> {
        return FlowableTransformer { ioToMainTransform(it) }
    }
}
