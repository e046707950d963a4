package app.ext

import androidx.lifecycle.MutableLiveData

// Setters that work from any thread (set at once on the main thread, posted elsewhere) and always
// notify observers, also when the value is the same instance changed in place.

fun <T> MutableLiveData<T>.updateValue(value: T) = LiveDataUtils.setValue(this, value)

fun <T> MutableLiveData<T>.set(value: T) = LiveDataUtils.setValue(this, value)

fun <T> MutableLiveData<T>.update(value: T) = LiveDataUtils.setValue(this, value)

fun <T> MutableLiveData<T>.setAndNotify(value: T) = LiveDataUtils.setValue(this, value)

fun <T> MutableLiveData<T>.safeSetValue(value: T) = LiveDataUtils.setValue(this, value)

infix fun <T> MutableLiveData<T>.setOrPost(value: T) = LiveDataUtils.setValue(this, value)

infix fun <T> MutableLiveData<T>.liveSet(value: T) = LiveDataUtils.setValue(this, value)

fun <T> setValue(liveData: MutableLiveData<T>, value: T) = LiveDataUtils.setValue(liveData, value)

/** Sets the current value again so observers run after an in-place change. */
fun <T> MutableLiveData<T>.refresh() = LiveDataUtils.refresh(this)

fun <T> MutableLiveData<T>.notifyObservers() = LiveDataUtils.refresh(this)

fun <T> MutableLiveData<T>.notifyChanged() = LiveDataUtils.refresh(this)

@JvmName("updateLiveDataValue")
fun <T> updateValue(liveData: MutableLiveData<T>, value: T) = LiveDataUtils.setValue(liveData, value)

@JvmName("setLiveDataValue")
fun <T> set(liveData: MutableLiveData<T>, value: T) = LiveDataUtils.setValue(liveData, value)
