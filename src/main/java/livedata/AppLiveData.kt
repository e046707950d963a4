package livedata

import androidx.lifecycle.MutableLiveData

/** The app's MutableLiveData; created empty, or with a first value. */
open class AppLiveData<T> : MutableLiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)
}

fun <T> mutableLiveDataOf(): MutableLiveData<T> = AppLiveData()

fun <T> createLiveData(): MutableLiveData<T> = AppLiveData()

object ContextListSource {
    fun <T> create(): MutableLiveData<T> = AppLiveData()

    fun <T> newLiveData(): MutableLiveData<T> = AppLiveData()
}
