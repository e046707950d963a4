/*
 * Row holder for placeholder items; its bind ignores its arguments and leaves the inflated layout
 * as it is.
 */
package app.contacts

import android.view.View
import app.contact.Contact

class EmptyContactRowHolder(view: View): ContactRowHolder(view) {
    override fun bind(contact: Contact?, listener: ((Contact) -> Unit)?) = Unit
}
