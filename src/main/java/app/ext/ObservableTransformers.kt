package app.ext

import io.reactivex.n_2
import io.reactivex.r_2
import io.reactivex.s_2

/**
 * The schedulers are read through SchedulerProvider getters on each call.
 */
object ObservableTransformers : SchedulerProvider() {

    /**
     * The upstream is given the io scheduler first and then the main-thread scheduler.
     */
    private fun <T> ioToMainTransform(upstream: n_2<T>): r_2<T> {
        return upstream
            .y(ioScheduler)
            .t(mainThreadScheduler)
    }

    private fun <T> mainToMainTransform(upstream: n_2<T>): r_2<T> {
        return upstream
            .y(mainThreadScheduler)
            .t(mainThreadScheduler)
    }

    /**
     * Each call returns a new transformer that wraps ioToMainTransform.
     */
    fun <T> ioToMainTransformer(): s_2<T, T> {
        return s_2 { ioToMainTransform(it) }
    }

    fun <T> mainToMainTransformer(): s_2<T, T> {
        return s_2 { mainToMainTransform(it) }
    }
}
