package app.loans2

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter

/** Deferred Rx sources for the loan helpers: nothing runs until subscription. */
object RxUtils {
    /** A Completable that runs [function] when subscribed; a thrown exception becomes its error. */
    fun fromFunction(function: () -> Unit): Completable = Completable.fromAction { function() }

    /** A Single whose value [source] hands to the emitter when subscribed. */
    fun <T> single(source: (SingleEmitter<T>) -> Unit): Single<T> = Single.create { source(it) }
}
