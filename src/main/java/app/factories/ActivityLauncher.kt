/*
 * Subclasses supply an activity class; createIntent builds an explicit Intent for it, and launch
 * starts it, doing nothing when the class is null.
 */
package app.factories

import android.app.Activity
import android.content.Context
import android.content.Intent

abstract class ActivityLauncher {

    open fun launch(context: Context) {
        createIntent(context)?.let { context.startActivity(it) }
    }

    fun createIntent(context: Context): Intent? {
        val activityClass = getActivityClass() ?: return null
        return Intent(context, activityClass)
    }

    abstract fun getActivityClass(): Class<out Activity>?

}
