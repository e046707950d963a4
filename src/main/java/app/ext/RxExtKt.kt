/*
 * Moves RxJava 2 streams onto the IO scheduler with main-thread results. Also gives
 * null-defaulting shortcuts for nullable Boolean, Int, Long and Double.
 */
package app.ext

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

// Work on the IO scheduler, results on the main thread.

@JvmName("applyObservableSchedulers")
fun <T> Observable<T>.applySchedulers(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * Java callers see this as applySingleSchedulers.
 */
@JvmName("applySingleSchedulers")
fun <T> Single<T>.applySchedulers(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

@JvmName("applyMaybeSchedulers")
fun <T> Maybe<T>.applySchedulers(): Maybe<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * subscribeOn picks where upstream work runs. observeOn moves only the downstream callbacks, so
 * subscribers run on the main thread.
 */
fun Completable.applySchedulers(): Completable =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/** A Maybe of the value: empty for null. */
fun <T> maybe(value: T?): Maybe<T> = value.maybeOfNullable()

/**
 * Null and false both give false.
 */
fun Boolean?.isTrue(): Boolean = this == true

/**
 * Same result as isTrue: only true gives true.
 */
fun Boolean?.orFalse(): Boolean = this ?: false

fun Int?.orZero(): Int = this ?: 0

/**
 * Java callers call this as longOrZero.
 */
@JvmName("longOrZero")
fun Long?.orZero(): Long = this ?: 0L

@JvmName("doubleOrZero")
fun Double?.orZero(): Double = this ?: 0.0
