/*
 * Backs an editable list of partner link rows, each a LinkForm holding a type picked from a
 * spinner plus two text fields. The adapter owns the data list and hands that same instance to
 * every listener it creates. Typing and spinner picks are therefore written straight into data
 * with no save step, and getLinks converts the current rows back to ContactLink. Each view holder
 * gets its own two text watchers and spinner listener once, at creation. bind then points them at
 * the row's position and fills the views with the listeners switched off, so the filling does not
 * write back into data. Deleting a row goes through removeItem, which collects saved ids in
 * removedIds.
 */
package com.ralmetia.contacts.controllers

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.RecyclerView
import app.contact.ContactLink
import app.contact.LinkType
import app.ext.inflate
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ralmetia.contacts.controllers.PartnerFlowFragment3.LinkForm
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.R.id as ViewIds
import app.ext.StringUtils
import widget.LinkTypeSpinnerAdapter

class PartnerLinkAdapter(
    val data: MutableList<LinkForm> = mutableListOf(),
    private var buttonTypes: List<LinkType> = listOf()
) : RecyclerView.Adapter<PartnerLinkAdapter.LinkViewHolder>() {
    /**
     * Filled only by removeItem, with the linkId of each removed row whose id is non-empty;
     * nothing in this class clears it, setLinks included.
     */
    val removedIds = mutableListOf<String>()

    /**
     * One instance per text field per holder; it writes the field's text into the LinkForm at the
     * position last given by setPosition.
     */
    class LinkTextWatcher(
        private val data: List<LinkForm>,
        private val type: FieldType
    ) : TextWatcher {
        // Set by bind each time the holder is reused for another row.
        private var position: Int = 0

        // Turned off while the holder fills in the text during binding
        private var enabled: Boolean = true

        enum class FieldType {
            URL, CUSTOM
        }

        fun setEnabled(enabled: Boolean) {
            this.enabled = enabled
        }

        fun setPosition(position: Int) {
            this.position = position
        }

        override fun afterTextChanged(p0: Editable) {

        }

        override fun beforeTextChanged(p0: CharSequence, start: Int, count: Int, after: Int) {

        }

        // URL-type watchers store into text and CUSTOM-type watchers into url, matching bind,
        // which fills urlInput from text and customTitleInput from url.
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            if (enabled)
                if (type == FieldType.URL) {
                    data[position].text = charSequence.toString()
                } else if (type == FieldType.CUSTOM) {
                    data[position].url = charSequence.toString()
                }
        }
    }

    class LinkSpinnerListener(
        private val data: List<LinkForm>
    ) : AdapterView.OnItemSelectedListener {
        private var position: Int = 0
        /**
         * The custom-title field of the holder's row; it stays null until the first bind, and the
         * ?. calls below then skip the visibility change.
         */
        private var layout: TextInputLayout? = null

        // Turned off while the holder sets the selection during binding
        private var enabled: Boolean = true

        fun setEnabled(enabled: Boolean) {
            this.enabled = enabled
        }

        fun setLayout(layout: TextInputLayout) {
            this.layout = layout
        }

        fun setPosition(position: Int) {
            this.position = position
        }

        override fun onNothingSelected(p0: AdapterView<*>) {

        }

        override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {
            // Skips a callback for a row index that no longer exists after removals shrank data.
            if (position < data.size) {
                if (enabled) {
                    data[position].selectedIndex = pos
                    // fallbackUrl takes whatever the spinner adapter's item at pos returns from
                    // toString.
                    data[position].fallbackUrl = parent.getItemAtPosition(pos).toString()
                    // dataList is indexed with the spinner's pos, so it must line up with the
                    // titleNames used to build the spinner adapter. Picking a non-custom type
                    // hides the custom field and empties url, so a value typed there earlier is
                    // dropped.
                    if (data[position].dataList[pos].isCustom) {
                        layout?.visibility = View.VISIBLE
                    } else {
                        layout?.visibility = View.GONE
                        data[position].url = ""
                    }
                }
            }
        }
    }

    class LinkViewHolder(
        itemView: View,
        private val adapter: PartnerLinkAdapter,
        private val customListener: LinkTextWatcher,
        private val urlListener: LinkTextWatcher,
        private val spinnerListener: LinkSpinnerListener
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Listeners are attached once here rather than in bind, so a recycled holder never stacks
         * extra watchers on the same fields.
         */
        init {
            itemView.findViewById<TextInputEditText>(ViewIds.customTitleInput)
                .addTextChangedListener(customListener)
            itemView.findViewById<TextInputEditText>(ViewIds.urlInput)
                .addTextChangedListener(urlListener)
            itemView.findViewById<AppCompatSpinner>(ViewIds.buttonTypeSpinner).onItemSelectedListener =
                spinnerListener
        }


        private fun onDeleteClicked(item: LinkForm, view: View) {
            try {
                // indexOf returns -1 if the item is already gone; removeAt(-1) raises
                // IndexOutOfBoundsException, which this catch takes.
                adapter.removeItem(adapter.data.indexOf(item))
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
        }

        fun bind(position: Int, item: LinkForm) {
            val spinner = itemView.findViewById<Spinner>(ViewIds.buttonTypeSpinner)
            // A new spinner adapter is built on every bind, so the spinner always shows this row's
            // titleNames.
            spinner.adapter = LinkTypeSpinnerAdapter(
                itemView.context,
                adapter.data[position].titleNames,
                null,
                false
            )

            // The handler captures the LinkForm rather than the position, so after earlier
            // removals it still finds the row by looking it up in the current data.
            itemView.findViewById<ImageView>(R.id.delete_button).setOnClickListener {
                onDeleteClicked(item, it)
            }

            // Each view write is wrapped in setEnabled(false)/setEnabled(true), so the callback
            // fired by setText or setSelection does not copy the value back into data, including
            // into the row at the old position the listener still holds.
            customListener.setEnabled(false)
            itemView.findViewById<TextInputEditText>(ViewIds.customTitleInput).setText(adapter.data[position].url)
            customListener.setEnabled(true)

            urlListener.setEnabled(false)
            itemView.findViewById<TextInputEditText>(ViewIds.urlInput).setText(adapter.data[position].text)
            urlListener.setEnabled(true)

            spinnerListener.setEnabled(false)
            itemView.findViewById<AppCompatSpinner>(ViewIds.buttonTypeSpinner).setSelection(adapter.data[position].selectedIndex)
            spinnerListener.setEnabled(true)

            // From here on, user edits in this holder go to data[position].
            customListener.setPosition(position)
            urlListener.setPosition(position)
            spinnerListener.setPosition(position)
            spinnerListener.setLayout(itemView.findViewById(R.id.button_custom_title))
        }
    }

    /**
     * Links that were already saved carry a linkId; it is recorded so the caller can delete them,
     * while unsaved rows just disappear. The rows below are rebound, so their listeners take their
     * new positions.
     */
    private fun removeItem(index: Int) {
        // Throws IndexOutOfBoundsException for an index outside data, which onDeleteClicked
        // catches.
        val item = data.removeAt(index)
        if (!StringUtils.isEmpty(item.linkId)) {
            removedIds.add(item.linkId)
        }
        notifyItemRemoved(index)
        // Rows after the removed one shift up by one, so they are rebound to refresh their
        // listener positions; e.g. with 5 rows, removing index 1 leaves 4 and rebinds indices 1 to
        // 3 (count 4 - 1 = 3).
        notifyItemRangeChanged(index, data.size - index)
    }

    fun addItem() {
        // New rows get the link types from the last setLinks call, or an empty list before any
        // call.
        data.add(LinkForm(buttonTypes))
        notifyItemInserted(data.size - 1)
    }

    /**
     * position indexes buttonTypes, not the rows in data.
     */
    fun isCustomAt(position: Int): Boolean =
        buttonTypes[position].isCustom

    fun setLinks(links: List<ContactLink>, linkTypes: List<LinkType>) {
        // The list is cleared and refilled in place, not replaced, because every listener holds
        // this same list instance.
        data.clear()
        links.forEach {
            data.add(LinkForm(it, linkTypes))
        }
        // buttonTypes is updated after the rows are built; only rows added later by addItem read
        // it.
        this.buttonTypes = linkTypes
        notifyDataSetChanged()
    }

    fun getLinks(): List<ContactLink> =
        data.map { it.toLink() }

    override fun onBindViewHolder(holder: LinkViewHolder, position: Int) {
        holder.bind(position, data[position])
    }

    /**
     * Each holder gets its own listener objects, all sharing data.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinkViewHolder =
        LinkViewHolder(
            parent.inflate(R.layout.list_item_custom_partner_button),
            this,
            LinkTextWatcher(data, LinkTextWatcher.FieldType.CUSTOM),
            LinkTextWatcher(data, LinkTextWatcher.FieldType.URL),
            LinkSpinnerListener(data)
        )

    override fun getItemCount(): Int = data.size
}
