/*
 * Base bottom sheet that routes Rx subscriptions into a fragment-scoped view model and reloads
 * itself on two triggers. One is a RESULT_OK answer to request code 123; the other is a local
 * broadcast on its private action carrying a boolean extra. The receiver is live only between
 * onCreate and onDestroy.
 */
package com.ralmetia.core.context

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import app.di.ScreenVisitor
import app.ext.subscribeClicks
import io.reactivex.disposables.Disposable
import reload.Reloadable

abstract class SNBottomSheet : BottomSheetDialogFragment(), Reloadable {

    /**
     * Obtained through viewModels(), so it is scoped to this fragment and survives configuration
     * changes; addDisposable and bindClicks hand every subscription here.
     */
    private val viewModel: SNBaseViewModel by viewModels()

    protected fun addDisposable(disposable: Disposable?) {
        if (disposable == null) {
            return
        }
        viewModel.addDisposable(disposable)
    }
    fun View.bindClicks(handler: () -> Unit) {
        addDisposable(subscribeClicks(this, handler))
    }

    /**
     * A match reloads and is not passed on to super; any other result takes the default path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            resultCode == Activity.RESULT_OK && requestCode == 123 -> reloadBottomSheet()
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectComponent(GlobalApplication.bootstrap)
        val bManager = LocalBroadcastManager.getInstance(requireContext())
        // The receiver is registered on every create and unregistered in onDestroy.
        bManager.registerReceiver(reloadRequestBroadcastReceiver, IntentFilter(RELOAD_REQUEST))
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(reloadRequestBroadcastReceiver)
        super.onDestroy()
    }

    companion object SNBottomSheetCompanion  {
        private const val RELOAD_REQUEST = "RELOAD_REQUEST_BROADCAST_RECEIVER"
    }

    /**
     * Acts only when the intent carries the 'RELOAD the bottom sheet?' extra and passes its
     * boolean on; an intent on this action without that extra is ignored, so the false default is
     * never used.
     */
    private val reloadRequestBroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.hasExtra("RELOAD the bottom sheet?")) {
                reloadBottomSheet(intent.getBooleanExtra("RELOAD the bottom sheet?", false))
            }
        }
    }
    /**
     * Called from onCreate after super.onCreate and before the receiver is registered, with the
     * application's bootstrap.
     */
    protected abstract fun injectComponent(injector: ScreenVisitor)

    /** Hooks some sheets override: redraw their views, and (re)attach their listeners. */
    open fun refreshViews(visible: Boolean) {}

    open fun setupListeners(setupConfig: Boolean) {}
}
