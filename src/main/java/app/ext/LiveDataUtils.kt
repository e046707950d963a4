package app.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import io.reactivex.Observable

/**
 * Sets LiveData values from any thread: on the main thread the value is set at once, elsewhere it
 * is posted to the main thread, each value in turn (none is dropped for a later one).
 */
object LiveDataUtils {
    // Each setter also notifies observers when the value is the same (e.g. a list changed in place).
    fun <T> setValue(liveData: MutableLiveData<T>, value: T) {
        if (isMainThread) liveData.value = value else mainHandler().post { liveData.value = value }
    }

    private fun mainHandler() = android.os.Handler(android.os.Looper.getMainLooper())

    fun <T> setLiveValue(liveData: MutableLiveData<T>, value: T) = setValue(liveData, value)

    fun <T> setValueSafely(liveData: MutableLiveData<T>, value: T) = setValue(liveData, value)

    fun <T> update(liveData: MutableLiveData<T>, value: T) = setValue(liveData, value)

    fun updateText(liveData: MutableLiveData<String?>, text: String?) = update(liveData, text)

    /**
     * Sets the current value again, so observers run even when it did not change. Off the main
     * thread it runs after a value posted before it (reading the value there would post the old one).
     */
    fun <T> refresh(liveData: MutableLiveData<T>) {
        if (isMainThread) liveData.value = liveData.value
        else mainHandler().post { liveData.value = liveData.value }
    }

    fun <T> notify(liveData: MutableLiveData<T>) = refresh(liveData)

    fun <T> notifyObservers(liveData: MutableLiveData<T>) = refresh(liveData)

    /** Events are always posted, so an event set from the main thread reaches observers after it. */
    fun <T> postEvent(mutableEvent: MutableLiveData<T>, value: T) { mainHandler().post { mutableEvent.value = value } }

    fun <T> observe(liveData: LiveData<T>, owner: LifecycleOwner, onChanged: (T) -> Unit) {
        liveData.observe(owner, Observer { onChanged(it) })
    }

    /** Emits each non-null value while the owner is active; disposing removes the observer. */
    fun <T : Any> toObservable(liveData: LiveData<T>, owner: LifecycleOwner): Observable<T> =
        Observable.create { emitter ->
            val observer = Observer<T> { value -> if (value != null) emitter.onNext(value) }
            liveData.observe(owner, observer)
            emitter.setCancellable { liveData.removeObserver(observer) }
        }
}
