/*
 * ListAdapter that shows related contact partners, diffing submitted lists by id and then by
 * reference, and publishing row clicks as an Rx stream. Each bound row gets clickSubject::onNext
 * as its click handler, so subscribers to clicks() receive the clicked partner, and hide() stops
 * them from pushing items themselves. Being a PublishSubject, it delivers only clicks made after a
 * subscription starts.
 */
package app.loans.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.loan2.RelatedContactPartner
import com.ralmetia.loans.client.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RelatedContactAdapter(context: Context) :
    ListAdapter<RelatedContactPartner, ContactLineViewHolder>(DIFF_CALLBACK) {

    private val inflater = LayoutInflater.from(context)

    private val clickSubject = PublishSubject.create<RelatedContactPartner>()

    fun clicks(): Observable<RelatedContactPartner> {
        return clickSubject.hide()
    }

    companion object {

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<RelatedContactPartner>() {
            override fun areItemsTheSame(
                oldItem: RelatedContactPartner,
                newItem: RelatedContactPartner
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: RelatedContactPartner,
                newItem: RelatedContactPartner
            ): Boolean {
                // Reference equality: a new object with the same id and equal data still counts as
                // changed and is rebound.
                return oldItem === newItem
            }
        }
    }

    override fun onBindViewHolder(holder: ContactLineViewHolder, position: Int) {
        val item = getItem(position)

        // A null item binds the holder with no arguments.
        if (item == null) {
            holder.bind()
        } else {
            holder.bind(item, clickSubject::onNext)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactLineViewHolder {
        val view = inflater.inflate(
            R.layout.related_contact_line,
            parent,
            false
        )

        return ContactLineViewHolder(view)
    }
}
