package toolbar

import android.view.View
import android.widget.EditText
import app.chat.inline.InlineChatController
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R

/**
 * The toolbar's search box state for a screen whose toolbar ToolbarBuilder wired: the box
 * (search_view) replaces the toolbar row (toolbar_view) while open. A screen that is not
 * initialized has no toolbar to manage. The screen's inline chat (its toolbar chat button and the
 * chat summaries over the screen) is laid out again with the toolbar, and Back closes it first.
 */
class ToolbarHelper(private val activity: SNAppCompatActivity, private val enabled: Boolean) {
    private val inlineChat = InlineChatController(activity, enabled)
    private val searchView: View? get() = activity.findViewById(R.id.search_view)
    private val toolbarView: View? get() = activity.findViewById(R.id.toolbar_view)
    private val searchField: EditText? get() = activity.findViewById(R.id.et_search)

    private val searchOpen: Boolean get() = enabled && searchView?.visibility == View.VISIBLE

    /** With the search box open (e.g. on return to the screen), its field takes the focus again. */
    fun showSearch() {
        if (searchOpen) searchField?.requestFocus()
        inlineChat.scheduleLayoutUpdate()
    }

    /** Shows the toolbar row again unless the search box is open. */
    fun refresh() {
        if (enabled && !searchOpen) toolbarView?.visibility = View.VISIBLE
    }

    /** After a title change: on the next frame the toolbar row is refreshed and view laid out again. */
    fun scheduleLayoutUpdate(view: View) {
        inlineChat.scheduleLayoutUpdate(view)
        view.post {
            refresh()
            view.requestLayout()
        }
    }

    /** Back closes an open search box first; returns whether it did. */
    fun handleBackPressed(): Boolean {
        if (inlineChat.hideIfVisible()) return true
        if (!searchOpen) return false
        searchField?.setText("")
        searchView?.visibility = View.GONE
        toolbarView?.visibility = View.VISIBLE
        return true
    }
}
