package app.ext

import android.app.Activity
import android.view.View
import com.ralmetia.core.views.SNBottomNav

/**
 * Marks the screen's tab in the bottom bar: the SNBottomNav that holds [buttonId] sets up its
 * tabs for the user and highlights this button and its label. Screens without a bottom bar (or
 * without that button) are left as they are.
 */
fun selectNavButton(activity: Activity, buttonId: Int, textId: Int) {
    var parent = activity.findViewById<View>(buttonId)?.parent
    while (parent != null && parent !is SNBottomNav) parent = parent.parent
    (parent as? SNBottomNav)?.updateTabs(buttonId, textId)
}

@JvmName("selectNavButtonOf")
fun Activity.selectNavButton(buttonId: Int, textId: Int) = selectNavButton(this, buttonId, textId)
