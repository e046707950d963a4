/*
 * Shows a section header row. A divider contact supplies a string resource; any other contact
 * shows the first letter of its first name in uppercase, or nothing when there is none.
 */
package app.contacts

import android.view.View
import android.widget.TextView
import app.contact.Contact
import app.contact.Contact.DividerContact
import com.ralmetia.loans.client.R

class LetterHeaderViewHolder(mainView: View) : ContactRowHolder(
    mainView
) {
  private val titleView = itemView.findViewById<TextView>(R.id.line_title)

  override fun bind(contact: Contact?, listener: ((Contact) -> Unit)?) {
    if (contact is DividerContact) {
      titleView.setText(contact.titleResId)
    } else {
      val firstLetter = contact?.firstName?.firstOrNull()
      titleView.text = firstLetter?.toString()?.uppercase() ?: ""
    }
  }
}
