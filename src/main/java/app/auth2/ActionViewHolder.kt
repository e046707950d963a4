/*
 * Binds one AuthAction to a recycled row: the button shows the action's label, and a tap passes
 * that same action to the given handler.
 */
package app.auth2

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.R.id as ViewIds

internal class ActionViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
  fun bind(action: AuthAction, clickHandler: (AuthAction) -> Unit) {
    view.findViewById<Button>(ViewIds.actionButton).text = action.label
    view.findViewById<Button>(ViewIds.actionButton).setOnClickListener {
      clickHandler(action)
    }
  }
}
