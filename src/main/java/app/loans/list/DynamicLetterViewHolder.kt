/*
 * Fills one letter row with an initials avatar, the amount, the description and the date, and
 * forwards a tap to the handler given by the adapter.
 */
package app.loans.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ext.DateFormats
import app.ext.StringUtils
import app.loan2.DynamicLetter
import com.ralmetia.snui.widget.SNUIAvatar
import com.ralmetia.loans.client.R.id as ViewIds

class DynamicLetterViewHolder(
        v: View,
        private val clickHandler: (letter: DynamicLetter) -> Unit
) : RecyclerView.ViewHolder(v) {

	fun bind(letter: DynamicLetter) {

		val avatar = itemView.findViewById<SNUIAvatar>(ViewIds.avatar)
		// Initials come from the first and last word of the name
		val nameParts = letter.name.split(" ")
		// The middle initial is left blank; a one-word name such as "Ann" gives that same word for
		// first and last.
		avatar.setInitialsState(nameParts.first(), "", nameParts.last())

		// A new listener is set on each bind, so a recycled row reports the letter it shows now.
		itemView.setOnClickListener {
			clickHandler(letter)
		}
		itemView.findViewById<TextView>(ViewIds.dynamicLetterAmount).text = StringUtils.formatCurrency(letter.amount)
		itemView.findViewById<TextView>(ViewIds.dynamicLetterDescription).text = letter.description
		itemView.findViewById<TextView>(ViewIds.dynamicLetterDate).text = DateFormats.format(letter.createdAt)
	}
}
