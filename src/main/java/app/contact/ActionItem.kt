package app.contact

import android.content.Context
import android.view.View

/**
 * One tappable row of a ListCard: its title, what a tap does, and the view that shows it.
 */
abstract class ActionItem {
    abstract val action: View.OnClickListener
    abstract val title: String

    abstract fun createView(context: Context): View
}
