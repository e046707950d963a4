/*
 * Supplies a Completable transformer that subscribes on the computation scheduler and delivers
 * results on the main-thread scheduler, both inherited from SchedulerProvider.
 */
package app.ext

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer

object ComputationCompletableSchedule : SchedulerProvider() {
    private fun scheduleCompletable(upstream: Completable)
            : CompletableSource {
        return upstream.subscribeOn(computationScheduler)
            .observeOn(mainThreadScheduler)
    }

    /**
     * A new transformer is built per call, and each applies scheduleCompletable to its upstream.
     */
    fun completableTransformer(): CompletableTransformer {
        return CompletableTransformer { upstream ->
            return@CompletableTransformer scheduleCompletable(
                upstream
            )
        }
    }
}
