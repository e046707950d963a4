/*
 * Paged adapter for the contacts list that picks a row type for each item. Type 0 is a missing,
 * not yet loaded item, 1 is a divider and 2 is a contact. A contact is shown either as a card or
 * as a plain row, depending on useContactCard. Row clicks are pushed into a PublishSubject and
 * exposed as clickEvents, so subscribers only receive clicks made after they subscribe.
 */
package app.contacts

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.contact.Contact
import app.contacts3.LetterTileProvider
import app.loans2.RedirectImageLoader
import app.tiles.TileProvider
import com.ralmetia.loans.client.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class ContactsAdapter(
    context: Context,
    private val picassoUtils: RedirectImageLoader,
    private val useContactCard: Boolean = false
) : androidx.paging.PagedListAdapter<Contact, ContactRowHolder>(diffCallback) {

    private val inflater = LayoutInflater.from(context)
    private val tileProvider = TileProvider(context)

    /**
     * tileProvider feeds the card rows and avatarLoader feeds the plain rows; both use tileSize
     * from the sn_letter_tile_size dimension.
     */
    private val avatarLoader = LetterTileProvider(context)
    private val tileSize = context.resources.getDimensionPixelSize(R.dimen.sn_letter_tile_size)

    private val clickSubject: PublishSubject<Contact> = PublishSubject.create()

    /**
     * hide() stops subscribers from casting back to the subject and emitting into it.
     */
    val clickEvents: Observable<Contact>
        get() = clickSubject.hide()

    override fun onBindViewHolder(holder: ContactRowHolder, position: Int) {
        val contact = getItem(position)
        // Null items are placeholders for pages not yet loaded; they are bound with no contact and
        // no listener.
        if (contact == null) {
            holder.bind()
        } else {
            holder.bind(contact, clickSubject::onNext)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactRowHolder {
        return when (viewType) {
            // Type 0 uses the plain contact_line layout with a holder whose bind does nothing.
            0 -> EmptyContactRowHolder(
                inflater.inflate(R.layout.contact_line, parent, false)
            )
            1 -> LetterHeaderViewHolder(
                inflater.inflate(R.layout.list_group_header, parent, false)
            )
            else -> {
                if (useContactCard) {
                    RecentContactViewHolder(
                        inflater.inflate(R.layout.snui_contact_line, parent, false),
                        picassoUtils,
                        tileProvider,
                        tileSize
                    )
                } else {
                    ContactRowViewHolder(
                        inflater.inflate(R.layout.contact_line, parent, false),
                        picassoUtils,
                        avatarLoader,
                        tileSize
                    )
                }
            }
        }
    }

    /**
     * Any exception thrown by getItem falls back to type 0, the empty row.
     */
    override fun getItemViewType(position: Int) = try {
        val contact = getItem(position)

        when {
            contact is Contact.DividerContact -> 1
            contact != null -> 2
            else -> 0
        }

    } catch (ignored: Exception) {
        0
    }

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<Contact>() {
            override fun areItemsTheSame(oldItem: Contact, newItem: Contact): Boolean =
                oldItem == newItem

            override fun areContentsTheSame(oldItem: Contact, newItem: Contact): Boolean =
                oldItem.contactID.guid == newItem.contactID.guid
        }
    }
}
