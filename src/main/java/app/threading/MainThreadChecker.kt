/*
 * Returns true on the main looper; otherwise it fails the observer with an IllegalStateException
 * and returns false.
 */
package app.threading

import android.os.Looper
import io.reactivex.disposables.Disposables
import io.reactivex.Observer

internal fun checkMainThread(observer: Observer<*>): Boolean {
  if (Looper.myLooper() != Looper.getMainLooper()) {
    // The Rx Observer contract requires onSubscribe before onError.
    observer.onSubscribe(Disposables.empty())
    observer.onError(IllegalStateException("Expected to be called on the main thread but was " +
        Thread.currentThread().name))
    return false
  }
  return true
}
