/*
 * Shows AuthAction entries as button rows and turns taps into a stream. setActions swaps the list
 * and picks a change notification. Each bound row pushes its action into clickSubject, which is
 * exposed as clickStream.
 */
package app.auth2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.R
import io.reactivex.subjects.PublishSubject

internal class ActionsAdapter(context: Context) : RecyclerView.Adapter<ActionViewHolder>() {

  private val inflater = LayoutInflater.from(context)

  private var actions = emptyList<AuthAction>()

  private val clickSubject = PublishSubject.create<AuthAction>()
  val clickStream: PublishSubject<AuthAction> = clickSubject

  override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
    holder.bind(actions[position]) {
      clickSubject.onNext(it)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder {
    val view = inflater.inflate(R.layout.themed_secondary_action, parent, false)
    return ActionViewHolder(view)
  }

  fun setActions(newActions: List<AuthAction>?) {
    // Null or empty clears the rows: going from 3 actions to null reports items 0 to 2 removed,
    // and an already empty list reports a zero-length range.
    if (newActions == null || newActions.isEmpty()) {
      val previousSize = actions.size
      actions = newActions ?: emptyList()
      notifyItemRangeRemoved(0, previousSize)
      return
    }
    // Only the change from empty to filled gets a precise insert; any other swap redraws every
    // row.
    val transitioningFromEmpty = actions.isEmpty() && newActions.isNotEmpty()
    actions = newActions
    if (transitioningFromEmpty) {
      notifyItemRangeInserted(0, newActions.size)
    } else {
      notifyDataSetChanged()
    }
  }

  override fun getItemCount(): Int {
    return actions.size
  }
}
