package util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The LiveData's values as an Observable, observed while the owner is at least started; disposing
 * the subscription removes the observer.
 */
fun <T : Any> LiveData<T>.bindToLifecycle(owner: LifecycleOwner): Observable<T> =
    Observable.create<T> { emitter ->
        val observer = Observer<T> { value -> if (value != null) emitter.onNext(value) }
        observe(owner, observer)
        emitter.setCancellable { removeObserver(observer) }
    }.subscribeOn(AndroidSchedulers.mainThread()).unsubscribeOn(AndroidSchedulers.mainThread())
