/*
 * Shows dynamic letters in a RecyclerView and publishes taps on a subject. Each holder gets the
 * subject's onNext as its click handler, so a tap on a row emits that row's letter to whoever
 * subscribed to clickStream.
 */
package app.loans.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.loan2.DynamicLetter
import com.ralmetia.loans.client.R
import io.reactivex.subjects.PublishSubject

class DynamicLetterAdapter(
		context: Context
) : RecyclerView.Adapter<DynamicLetterViewHolder>() {

	private val inflater: LayoutInflater = LayoutInflater.from(context)
	private val clickSubject: PublishSubject<DynamicLetter> = PublishSubject.create()
	private var letters: List<DynamicLetter> = emptyList()

	/**
	 * The subject itself is exposed; as a PublishSubject it delivers only taps made after a
	 * subscriber joins.
	 */
	val clickStream: PublishSubject<DynamicLetter>
		get() = clickSubject

	override fun onBindViewHolder(viewHolder: DynamicLetterViewHolder, position: Int) {
		viewHolder.bind(letters[position])
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DynamicLetterViewHolder {
		val view = inflater.inflate(R.layout.dynamic_letter_line, parent, false)
		return DynamicLetterViewHolder(view, clickSubject::onNext)
	}

	fun setLetters(letters: List<DynamicLetter>?) {
		// Null is treated as an empty list, clearing the rows.
		this.letters = letters ?: emptyList()
		notifyDataSetChanged()
	}

	override fun getItemCount(): Int {
		return letters.size
	}
}
