package app.threading

import android.os.Looper
import io.reactivex.disposables.Disposables
import io.reactivex.y_2

/**
 * Returns false after failing the observer, so callers must stop subscribing; onSubscribe comes
 * first so onError follows a subscription.
 */
internal fun checkMainThread(observer: y_2<*>): Boolean {
  if (Looper.myLooper() != Looper.getMainLooper()) {
    observer.onSubscribe(Disposables.b())
    observer.onError(IllegalStateException("Expected to be called on the main thread but was " +
        Thread.currentThread().name))
    return false
  }
  return true
}
