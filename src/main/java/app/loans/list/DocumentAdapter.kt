/*
 * Lists a loan's related contacts in two-line rows. setItems replaces the whole list and redraws
 * every row. Each bound row pushes its contact into clickStream when tapped, for whoever
 * subscribes.
 */
package app.loans.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.loan2.LoanRelatedContact
import io.reactivex.subjects.PublishSubject

/**
 * Rows of the people related to a loan (name and role); taps are pushed into clickStream.
 */
class DocumentAdapter(
		context: Context
) : RecyclerView.Adapter<DocumentAdapter.ContactHolder>() {

	private val inflater: LayoutInflater = LayoutInflater.from(context)
	private var contacts: List<LoanRelatedContact> = emptyList()

	/**
	 * A PublishSubject does not replay, so a subscriber only sees taps made after it subscribes.
	 */
	val clickStream: PublishSubject<LoanRelatedContact> = PublishSubject.create()

	class ContactHolder(view: View) : RecyclerView.ViewHolder(view) {
		val name: TextView = view.findViewById(android.R.id.text1)
		val role: TextView = view.findViewById(android.R.id.text2)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactHolder =
		ContactHolder(inflater.inflate(android.R.layout.simple_list_item_2, parent, false))

	override fun onBindViewHolder(holder: ContactHolder, position: Int) {
		val contact = contacts[position]
		holder.name.text = contact.name.orEmpty()
		holder.role.text = contact.role.orEmpty()
		// The listener is set again on every bind, so a recycled row reports the contact it now
		// shows.
		holder.itemView.setOnClickListener { clickStream.onNext(contact) }
	}

	/**
	 * Null clears the list instead of failing.
	 */
	fun setItems(items: List<LoanRelatedContact>?) {
		contacts = items ?: emptyList()
		// No diff is computed, so every row is rebound, even when the new list holds the same
		// contacts.
		notifyDataSetChanged()
	}

	override fun getItemCount(): Int = contacts.size
}
