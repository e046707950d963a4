package com.ralmetia.core.controllers

import android.app.Activity
import android.content.ServiceConnection
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.di.ScreenVisitor
import app.session.SessionStorage
import app.ext.connectivityStream
import app.ext.runDelayedOnMain
import app.ext.showError
import app.stats.LogUtils
import com.ralmetia.GlobalApplication
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject

abstract class SNFragment : Fragment() {
    @Inject
    lateinit var logUtils: LogUtils

    private val viewModel: SNBaseViewModel by viewModels()
    private var connectivityObservable: Observable<Pair<Boolean, ServiceConnection?>>? = null
    /**
     * Reassigned after dispose because a disposed CompositeDisposable immediately disposes
     * anything added to it later.
     */
    private var disposables = CompositeDisposable()
    private var serviceConnection: ServiceConnection? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectComponent(GlobalApplication.component)
    }

    /**
     * This runs from both onDestroyView and onDestroy, so it has to tolerate being called twice.
     */
    private fun unbindServiceConnection() {
        if (disposables.size() > 0) {
            disposables.dispose()
            disposables = CompositeDisposable()
        }
        serviceConnection?.run {
            try {
                // The catch keeps a second unbind of the same connection from crashing teardown.
                context?.unbindService(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unbindServiceConnection()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbindServiceConnection()
    }

    protected abstract fun injectComponent(component: ScreenVisitor)

    open fun showDefaultError() = showError(null)

    open fun showError(e: Throwable?) {
        context?.run {
            showError(this, logUtils, e)
        }
    }

    /** A failed load is shown like any other error; screens that need more override it. */
    open fun handleLoadError(e: Throwable) = showError(e)

    /** Called when the fragment is shown or hidden inside its pager or container. */
    open fun onVisibilityChanged(visible: Boolean) {}

    /** Redraws the fragment's content, from the network when [refresh] (after an upload, say). */
    open fun refreshViews(refresh: Boolean) {}

    /** Reports a failure of this fragment's work the way showError does. */
    fun interface ErrorHandler {
        fun handle(e: Throwable)
    }

    val errorHandler = ErrorHandler { showError(it) }

    /** The stored session (the user's flags), readable without the network. */
    val offlineSettings: SessionStorage
        get() = SessionStorage(requireContext().applicationContext as GlobalApplication)

    fun hideKeyboard() {
        // The cast throws if the fragment is not attached, because activity is then null.
        val inputMethodManager = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // Find the currently focused view, so we can grab the correct window token from it.
        val view = activity?.currentFocus ?: return

        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Returns null and never runs codeToRun when the fragment has no context.
     */
    fun postToHandler(delay: Long = 0L, codeToRun: () -> Unit) = context?.let { it.runDelayedOnMain(delay, codeToRun) }

    /**
     * Builds one shared stream per fragment. With no context or no stream, callers get a single
     * false.
     */
    protected fun observeConnectivity(): Observable<Boolean> {
        if (connectivityObservable == null) {
            connectivityObservable = context?.let { context ->
                connectivityStream(context)?.doOnNext { serviceConnection = it.second }?.share()
            }
            // A permanent subscription keeps the shared source alive and records serviceConnection
            // so it can be unbound on teardown.
            addDisposable(connectivityObservable?.subscribe())
        }
        return connectivityObservable?.map { it.first } ?: Observable.just(false)
    }

    protected fun addDisposable(disposable: Disposable?) {
        disposable?.let {
            disposables.add(it)
        }
    }

    /**
     * Use this for work that should outlive view recreation; addDisposable is cleared when the
     * view is destroyed.
     */
    protected fun addToViewModel(disposable: Disposable) = viewModel.addDisposable(disposable)

    fun withArguments(vararg pairs: Pair<String, Any?>) = apply { arguments = bundleOf(*pairs) }
}
