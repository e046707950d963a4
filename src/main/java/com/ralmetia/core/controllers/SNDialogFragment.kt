/*
 * Dialog base that injects its dependencies in onCreate. It hands RxJava subscriptions to a
 * fragment-scoped SNBaseViewModel, so they are disposed when that ViewModel is cleared.
 */
package com.ralmetia.core.controllers

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import app.di.ScreenVisitor
import app.stats.LogUtils
import com.ralmetia.GlobalApplication
import io.reactivex.disposables.Disposable
import javax.inject.Inject

abstract class SNDialogFragment : DialogFragment() {
    @Inject
    lateinit var logUtils: LogUtils

    protected abstract fun injectComponent(component: ScreenVisitor)

    private val viewModel: SNBaseViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // logUtils and the other injected fields stay unset until this call, so they cannot be
        // used earlier.
        injectComponent(GlobalApplication.component)
    }

    fun addDisposable(disposable: Disposable) = viewModel.addDisposable(disposable)
}
