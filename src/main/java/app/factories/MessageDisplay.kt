package app.factories

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.os.Bundle
import com.ralmetia.loans.client.R
import java.lang.ref.WeakReference
import app.ext.showLongToast
import app.ext.showShortToast
import com.ralmetia.GlobalApplication

class MessageDisplay(private val application: GlobalApplication) {

    // The activity in front, for messages that offer a choice (a dialog needs an activity).
    private var resumed: WeakReference<Activity>? = null

    init {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) { resumed = WeakReference(activity) }
            override fun onActivityPaused(activity: Activity) { if (resumed?.get() === activity) resumed = null }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    fun showMessage(message: String) {
        application.showShortToast(message)
    }

    /**
     * The message in a dialog over the activity in front, with Retry and Cancel; closing it
     * otherwise is a dismiss. With no activity in front it is only a toast.
     */
    fun showMessage(message: String, onRetry: () -> Unit, onCancel: () -> Unit, onDismiss: () -> Unit) {
        val activity = resumed?.get()?.takeUnless { it.isFinishing } ?: return showMessage(message)
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(R.string.retry) { _, _ -> onRetry() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onCancel() }
            .setOnCancelListener { onDismiss() }
            .show()
    }

    fun showAlert(message: String) {
        application.showLongToast(message)
    }

    fun showStoredMessage() {
        // Shows whatever message the bootstrap currently has stored.
        application.showShortToast(application.getBootstrap().getStoredMessage())
    }
}
