/*
 * Shows a fixed list of milestone events in the platform's two-line list row, one row per event.
 * The list is given at construction and never replaced, so the item count is simply its size.
 */
package app.loans.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.loan2.RemoteLoanMilestoneEvent

/**
 * The people behind a loan's milestones: each row names the milestone and its associate, with the
 * associate's email and best phone number.
 */
class AssociateAdapter(
	context: Context,
	private val events: List<RemoteLoanMilestoneEvent>
) : RecyclerView.Adapter<AssociateAdapter.AssociateHolder>() {

	private val inflater: LayoutInflater = LayoutInflater.from(context)

	class AssociateHolder(view: View) : RecyclerView.ViewHolder(view) {
		val title: TextView = view.findViewById(android.R.id.text1)
		val detail: TextView = view.findViewById(android.R.id.text2)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssociateHolder =
		AssociateHolder(inflater.inflate(android.R.layout.simple_list_item_2, parent, false))

	override fun onBindViewHolder(holder: AssociateHolder, position: Int) {
		val event = events[position]
		// Blank parts are dropped before joining, so an event named Closing with a blank associate
		// shows just Closing, with no dangling colon.
		holder.title.text = listOf(event.eventName, event.associateName).filter { it.isNotBlank() }.joinToString(": ")
		// This works the same way for email and phone. Both present gives email · phone, one gives
		// it alone, and neither gives empty text.
		holder.detail.text = listOf(event.associateEmail, event.associateContact).filter { it.isNotBlank() }.joinToString(" · ")
	}

	override fun getItemCount(): Int = events.size
}
