/*
 * Gives subclasses RxJava schedulers for computation, io and the Android main thread, fetched from
 * the scheduler factories on each read.
 */
package app.ext

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

abstract class SchedulerProvider {
    protected val computationScheduler: Scheduler
        get() = Schedulers.computation()

    protected val ioScheduler: Scheduler
        get() = Schedulers.io()

    protected val mainThreadScheduler: Scheduler
        get() = AndroidSchedulers.mainThread()
}
