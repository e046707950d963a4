/*
 * Base row holder for the contacts list; calling bind with no arguments shows a row with no
 * contact and no click handler.
 */
package app.contacts

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.contact.Contact

abstract class ContactRowHolder(mainView: View) : RecyclerView.ViewHolder(mainView) {
    abstract fun bind(contact: Contact? = null, listener: ((Contact) -> Unit)? = null)
}
