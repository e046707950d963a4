/*
 * Reactive helpers: wrapping a nullable as a Maybe and applying thread schedules to Completable,
 * Maybe and Observable streams. The debug and trace functions return their receiver unchanged.
 */
package app.ext

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

// convenient converters
fun <T> T?.maybeOfNullable(): Maybe<T> =
    if (this == null) Maybe.empty() else Maybe.just(this)

/**
 * Applies the computation schedule to this Completable.
 */
fun Completable.applyComputationSchedule(): Completable {
    // Delegates to ComputationCompletableSchedule, which subscribes on the computation scheduler
    // and observes on main.
    return compose(ComputationCompletableSchedule.completableTransformer())
}
/**
 * Applies the IO schedule to this Maybe.
 */
fun <T> Maybe<T>.applyIoSchedule(): Maybe<T> {
    // Maybe goes through Observable for the shared transformer. singleElement then turns it back
    // into a Maybe that completes empty when nothing was emitted.
    return toObservable().compose(ObservableTransformers.ioToMainTransformer<T>()).singleElement()
}
/**
 * Applies the main thread schedule to this Maybe.
 */
fun <T> Maybe<T>.applyMainSchedule(): Maybe<T> {
    return toObservable().compose(ObservableTransformers.mainToMainTransformer<T>()).singleElement()
}

fun <T> Observable<T>.applyObservableMainSchedule(): Observable<T> {
    // Uses the io-to-main transformer, so upstream work is subscribed on IO.
    return compose(ObservableTransformers.ioToMainTransformer<T>())
}

fun <R : Any> Maybe<R>.debugMaybe(tag: String, message: String)
        : Maybe<R> {
    // Returns the same stream; tag and message do not affect it.
    return this
}

fun <R : Any> Observable<R>.debugObservable(tag: String, message: String)
        : Observable<R> {
    return this
}

fun <R> Single<R>.debugSingle(tag: String, message: String)
        : Single<R> {
    return this
}

fun Completable.debugCompletable(tag: String, message: String)
        : Completable {
    return this
}

fun <R : Any> Observable<R>.traceObservable(tag: String, message: String)
        : Observable<R> {
    return this
}
