/*
 * Emits one value per subscription: the observer first goes to onBeforeEmit, then gets a freshly
 * created value.
 */
package rx.observable

import io.reactivex.Observable
import io.reactivex.Observer

abstract class BaseValueObservable<T> : Observable<T>() {

    protected abstract fun onBeforeEmit(observer: Observer<in T>)

    /**
     * T & Any keeps the value non-null even when T is nullable.
     */
    protected abstract fun createValue(): T & Any

    override fun subscribeActual(observer: Observer<in T>) {
        onBeforeEmit(observer)
        observer.onNext(createValue())
    }
}
