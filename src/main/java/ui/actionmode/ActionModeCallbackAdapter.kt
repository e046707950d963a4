/*
 * Adapts the platform ActionMode.Callback2 to an ActionModeConfig by forwarding each framework
 * callback to the config. The content rect the floating toolbar positions against comes from the
 * config's current bounds.
 */
package ui.actionmode

import android.graphics.Rect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View

class ActionModeCallbackAdapter(
    private val callback: ActionModeConfig
) : ActionMode.Callback2() {

    override fun onGetContentRect(mode: ActionMode?, view: View?, outRect: Rect?) {
        val rect = callback.rect
        // toInt truncates, so a left edge of 10.7 becomes 10; a null outRect is left untouched.
        outRect?.set(rect.left().toInt(), rect.top().toInt(), rect.right().toInt(), rect.bottom().toInt())
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        return callback.handleItemClick(mode, item)
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return callback.createMenu(mode, menu)
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Returning false tells the framework the menu was not changed.
        return callback.prepareMenu()
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        callback.onDestroy()
    }
}
