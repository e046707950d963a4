/*
 * Paged adapter for contact rows that uses the diff callback of app.contacts.ContactsAdapter. Row
 * clicks are pushed into a PublishSubject and read through getClickEvents().
 */
package app.loans.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import app.contact.Contact
import com.ralmetia.loans.client.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class ContactsAdapter(context: Context?): PagingDataAdapter<Contact, ContactViewHolder>(app.contacts.ContactsAdapter.diffCallback) {
    private val context = context

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    private val onClickSubject: PublishSubject<Contact> = PublishSubject.create<Contact>()
    /**
     * hide() stops callers from pushing events. A PublishSubject does not replay, so a subscriber
     * gets only the clicks made after it subscribes.
     */
    fun getClickEvents(): Observable<Contact> = onClickSubject.hide()

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val contact = getItem(position)
        // getItem gives null for a placeholder position, and such a row is bound with no contact
        // and no click.
        if(contact == null){
            holder.bind()
        }else{
            holder.bind(contact, onClickSubject::onNext)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val view = inflater.inflate(R.layout.snui_contact_line, parent, false)

        // DO NOT BIND ANY DATA
        // data binding done exclusively in onBindViewHolder()
        return ContactViewHolder( context, view)
    }
}
