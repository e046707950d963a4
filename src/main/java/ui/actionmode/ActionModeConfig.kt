/*
 * Holds the state of a text-selection action mode: screen bounds plus optional copy, paste, cut
 * and select-all handlers. createMenu adds an entry only for handlers that are set, and
 * handleItemClick maps a clicked ID back to its handler. Because prepareMenu returns false, a
 * handler assigned after the menu is created gets no entry until the mode is created again.
 */
package ui.actionmode

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import geometry.ScreenBounds

class ActionModeConfig(
    var rect: ScreenBounds = ScreenBounds.empty(),
    var copyAction: (() -> Unit)? = null,
    var pasteAction: (() -> Unit)? = null,
    var cutAction: (() -> Unit)? = null,
    var selectAllAction: (() -> Unit)? = null
) {

    fun handleItemClick(mode: ActionMode?, item: MenuItem?): Boolean {

        // Unknown IDs return false without finishing the mode, so the click is reported as not
        // handled.
        when (item!!.itemId) {
            COPY_ID -> copyAction?.invoke()
            PASTE_ID -> pasteAction?.invoke()
            CUT_ID -> cutAction?.invoke()
            SELECT_ALL_ID -> selectAllAction?.invoke()
            else -> return false
        }

        // The mode is finished after any recognised ID, even if its handler became null after the
        // menu was built.
        mode?.finish()
        return true
    }

    fun createMenu(mode: ActionMode?, menu: Menu?): Boolean {
        // requireNotNull throws IllegalArgumentException when the framework passes null.
        requireNotNull(menu)
        requireNotNull(mode)
        // Only actions that have a handler get a menu entry
        if (copyAction != null)
            menu.add(Menu.NONE, COPY_ID, Menu.NONE, android.R.string.copy)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        if (pasteAction != null)
            // Order values 1 to 3 place paste, cut and select all after copy, whose order is
            // Menu.NONE (0).
            menu.add(Menu.NONE, PASTE_ID, 1, android.R.string.paste)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        if (cutAction != null)
            menu.add(Menu.NONE, CUT_ID, 2, android.R.string.cut)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        if (selectAllAction != null)
            menu.add(Menu.NONE, SELECT_ALL_ID, 3, android.R.string.selectAll)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)

        return true
    }

    fun prepareMenu(): Boolean = false

    fun onDestroy() {}

    companion object {
        /**
         * The IDs must stay distinct, since handleItemClick tells entries apart by ID alone.
         */
        private const val COPY_ID = 0
        private const val PASTE_ID = 1
        private const val CUT_ID = 2
        private const val SELECT_ALL_ID = 3
    }
}
