package app.ext

import io.reactivex.t_2
import io.reactivex.w_2
import io.reactivex.x_2

/**
 * Both scheduler calls below use the main-thread scheduler.
 */
object FlowableTransformers : SchedulerProvider() {

    private fun <T> ioToMainTransform(upstream: t_2<T>): w_2<T> {
        return upstream
            .Z(mainThreadScheduler)
            .P(mainThreadScheduler)
    }

    fun <T> ioToMainTransformer(): x_2<T, T> {
        return x_2 { ioToMainTransform(it) }
    }
}
