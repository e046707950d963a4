package app.loans2

import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter

/**
 * Builds Rx sources from blocks of work. Nothing runs until a subscriber arrives; the block runs
 * on the subscriber's thread, and what it throws reaches the subscriber as an error.
 */
object SingleUtils {

    @JvmStatic
    fun <T : Any> create(source: (SingleEmitter<T>) -> Unit): Single<T> = Single.create { source(it) }

    @JvmStatic
    fun <T : Any> createSingle(source: (SingleEmitter<T>) -> Unit): Single<T> = create(source)

    @JvmStatic
    fun <T : Any> single(source: (SingleEmitter<T>) -> Unit): Single<T> = create(source)

    @JvmStatic
    fun <T : Any> fromEmitter(source: (SingleEmitter<T>) -> Unit): Single<T> = create(source)

    @JvmStatic
    fun <T : Any> createMaybe(source: (MaybeEmitter<T>) -> Unit): Maybe<T> = Maybe.create { source(it) }

    @JvmStatic
    fun createCompletable(source: (CompletableEmitter) -> Unit): Completable = Completable.create { source(it) }

    @JvmStatic
    fun fromAction(action: () -> Unit): Completable = Completable.fromAction { action() }

    @JvmStatic
    fun completable(action: () -> Unit): Completable = fromAction(action)

    object RxPlugins {
        @JvmStatic
        fun completableFrom(action: () -> Unit): Completable = fromAction(action)

        @JvmStatic
        fun <T : Any> maybeFrom(source: (MaybeEmitter<T>) -> Unit): Maybe<T> = createMaybe(source)
    }
}
