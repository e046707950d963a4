/*
 * update swaps in new entries and applies the current search text right away. The Filter's
 * performFiltering computes the selection and publishResults swaps it in. Both paths select
 * through the same rule.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import glossarymodel.GlossaryEntry

/**
 * The glossary list: each row shows a term and its definition; the filter keeps the terms whose
 * title or definition contains the search text.
 */
class GlossaryAdapter(context: Context) : BaseAdapter(), Filterable {

    private val inflater = LayoutInflater.from(context)
    private var all: List<GlossaryEntry> = emptyList()
    private var shown: List<GlossaryEntry> = emptyList()

    fun update(entries: List<*>, filterText: CharSequence) {
        // Elements that are not GlossaryEntry are dropped.
        all = entries.filterIsInstance<GlossaryEntry>()
        shown = select(filterText)
        notifyDataSetChanged()
    }

    private fun select(text: CharSequence?): List<GlossaryEntry> {
        // The text is trimmed, so blank text shows every entry.
        val q = text?.toString()?.trim().orEmpty()
        return if (q.isEmpty()) all else all.filter {
            it.title.contains(q, ignoreCase = true) || it.description.contains(q, ignoreCase = true)
        }
    }

    override fun getCount(): Int = shown.size

    override fun getItem(position: Int): GlossaryEntry = shown[position]

    /**
     * Ids are positions in the filtered list, so they change with each filter.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: inflater.inflate(android.R.layout.simple_list_item_2, parent, false)
        view.findViewById<TextView>(android.R.id.text1).text = getItem(position).title
        view.findViewById<TextView>(android.R.id.text2).text = getItem(position).description
        return view
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults =
            FilterResults().apply { select(constraint).let { values = it; count = it.size } }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // A missing result leaves the list empty.
            shown = results.values as? List<GlossaryEntry> ?: emptyList()
            notifyDataSetChanged()
        }
    }
}
