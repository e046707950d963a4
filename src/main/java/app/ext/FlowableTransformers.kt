package app.ext

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher

/**
 * Both scheduler calls below use the main-thread scheduler.
 */
object FlowableTransformers : SchedulerProvider() {

    private fun <T> ioToMainTransform(upstream: Flowable<T>): Publisher<T> {
        return upstream
            .subscribeOn(mainThreadScheduler)
            .observeOn(mainThreadScheduler)
    }

    fun <T> ioToMainTransformer(): FlowableTransformer<T, T> {
        return FlowableTransformer { ioToMainTransform(it) }
    }
}
