/*
 * Shows contacts as recent-contact rows, using a list diffed with the callback below. Each change
 * to the current list calls the supplied listener. Row clicks are pushed into a subject that
 * callers receive as a read-only stream through clickEvents.
 */
package app.contacts

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.contact.Contact
import app.loans2.RedirectImageLoader
import app.tiles.TileProvider
import com.ralmetia.loans.client.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RecentContactsAdapter(
  context: Context,
  private val picassoUtils: RedirectImageLoader,
  private val listChangeListener: () -> Unit
) :
  ListAdapter<Contact, ContactViewHolder>(
    DIFF_CALLBACK
  ) {
  private val inflater: LayoutInflater = LayoutInflater.from(context)
  private val tileProvider: TileProvider = TileProvider(context)
  private val onClickSubject = PublishSubject.create<Contact>()
  private val letterSizePx = context.resources.getDimensionPixelSize(R.dimen.recent_contact_letter_size)

  override fun onCurrentListChanged(previousList: MutableList<Contact>, currentList: MutableList<Contact>) {
    super.onCurrentListChanged(previousList, currentList)

    // Runs after the new list has been committed, so the listener can already read currentList.
    listChangeListener()
  }

  fun clickEvents(): Observable<Contact> {
    // hide() keeps callers from pushing their own events into the subject.
    return onClickSubject.hide()
  }

  override fun onBindViewHolder(
    holder: ContactViewHolder,
    position: Int
  ) {
    val contact = getItem(position)

//     Handle null values by showing a blank row.
    if (contact == null) {
      holder.bind()
    } else {
//       If we have valid data, bind it to the holder.
      holder.bind(contact) { contact -> onClickSubject.onNext(contact) }
    }
  }

  /**
   * Every view type gets the same layout and holder.
   */
  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): ContactViewHolder =
    ContactViewHolder(
        inflater.inflate(
            R.layout.snui_recent_contact,
            parent,
            false
        ),
        tileProvider,
        picassoUtils,
        letterSizePx
    )

  companion object {
    private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Contact>() {
      // An item counts as the same only when equals() holds. Any difference that equals() detects
      // makes DiffUtil treat the change as a removal plus an insertion.
      override fun areItemsTheSame(
        oldItem: Contact,
        newItem: Contact
      ): Boolean {
        return oldItem == newItem
      }

      override fun areContentsTheSame(
        oldItem: Contact,
        newItem: Contact
      ): Boolean {
        // This check is only reached for items already judged the same, so here contents compare
        // just the guid.
        return oldItem.contactID.guid == newItem.contactID.guid
      }
    }
  }
}
