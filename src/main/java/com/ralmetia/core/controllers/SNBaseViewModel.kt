/*
 * Base ViewModel that ties a screen's background work to the ViewModel's lifetime. Coroutines run
 * in viewModelScope, and their failures go to handleError. RxJava subscriptions are collected in a
 * lazily created CompositeDisposable, and local-broadcast receivers are kept in a list; onCleared
 * tears down both. A separate fake-progress job publishes rising values into a LiveData until
 * resetProgress cancels it.
 */
package com.ralmetia.core.controllers

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import api.ApiClientManager
import app.ext.showError
import app.ext.tryLaunch
import app.session.PermissionChecker
import app.stats.LogUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.abs
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import logging.Logger

open class SNBaseViewModel(val app: Application) : AndroidViewModel(app), CoroutineScope {
    @Inject
    lateinit var logUtils: LogUtils
    @Inject
    lateinit var userPermissions: PermissionChecker
    @Inject
    lateinit var snServiceProvider: ApiClientManager


    /**
     * Borrowing viewModelScope's context means any coroutine launched on this scope is cancelled
     * when the ViewModel is cleared.
     */
    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext

    private val disposables = lazy {
        CompositeDisposable()
    }

    private var progressJob: Job? = null

    private val busReceivers = mutableListOf<Pair<String, BroadcastReceiver>>()

    override fun onCleared() {
        // The isInitialized check stops teardown from creating a CompositeDisposable only to
        // dispose it.
        if (disposables.isInitialized()) {
            if (!disposables.value.isDisposed) disposables.value.dispose()
        }
        busReceivers.forEach {
            LocalBroadcastManager.getInstance(app).unregisterReceiver(it.second)
        }
        busReceivers.clear()
    }

    fun addBusReceiver(filter: String, receiver: () -> Unit) {
        val broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                receiver.invoke()
            }
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(broadcastReceiver, IntentFilter(filter))
        // Kept so onCleared can unregister it. Registering the same filter twice adds two
        // receivers, and each one fires the callback.
        busReceivers.add(filter to broadcastReceiver)
    }

    fun addDisposable(disposable: Disposable) {
        // The first call creates the composite. Once onCleared has disposed it, RxJava disposes
        // anything added to it at once.
        disposables.value.add(disposable)
    }

    fun baseTryLaunch(context: CoroutineContext = EmptyCoroutineContext, start: CoroutineStart = CoroutineStart.DEFAULT, block: suspend CoroutineScope.() -> Unit): Job = tryLaunch(
            this,
            context,
            block,
            ::handleError,
            start)

    fun doFakeProgress(start: Int = 0, end: Int = 100, duration: Long = 500): LiveData<Float> {
        // Only one progress job runs at a time; later calls return the existing LiveData and
        // ignore their arguments.
        if (progressJob == null) {
            progressJob = baseTryLaunch {
                var newProgress = start
                // Progress stops just below end and keeps ticking until the job is cancelled
                while (newProgress < end) {
                    // Each step is 1 or 2. With end 100, 98 + 2 = 100 is clamped to 99, and every
                    // later step lands back on 99. If start >= end, the loop never runs and no
                    // value is posted.
                    newProgress = newProgress.plus(Random.nextInt(1, 3))
                    if (newProgress >= end) newProgress = end.dec()
                    progressLiveData.value = newProgress.toFloat()
                    // Waits between duration and duration + 999 ms, so a duration of 500 gives 500
                    // to 1499 ms per tick.
                    delay(abs(Random.nextLong(duration, duration + 1000)))
                }
            }
        }
        return progressLiveData
    }



    /**
     * resetProgress swaps in a new instance, so a LiveData obtained before a reset receives no
     * later values.
     */
    private var progressLiveData = MutableLiveData<Float>()

    protected open fun handleError(t: Throwable) = showError(t, null)

    protected fun showError(t: Throwable, s: String?) = showError(app, logUtils, t, s)

    /** Reports the error with the server's own message where it gave one. */
    protected fun onErrorWithMessage(t: Throwable, message: String?) = showError(t, message)

    protected open fun logError(e: Throwable) = Logger.error(e)

    fun resetProgress() {
        // Clearing the job lets the next doFakeProgress call start over from its own start value.
        progressJob?.cancel()
        progressJob = null
        progressLiveData = MutableLiveData()
    }
}
