/*
 * Feeds a RecyclerView with rows built from a list of Expert objects, keeping the full list next
 * to the subset currently shown. setExperts and clearFilter reset the shown subset to the full
 * list, and the Filter returned by getFilter narrows it by text. Every change redraws the whole
 * list. Rows are bound from the shown subset, and a tap on a row is pushed into a subject that
 * callers observe through clickEvents.
 */
package app.auth

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import androidx.recyclerview.widget.RecyclerView
import app.auth2.Expert
import app.contacts3.LetterTileProvider
import app.loans2.RedirectImageLoader
import com.ralmetia.loans.client.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Locale

class ExpertAdapter(
        context: Context,
        private val picassoUtils: RedirectImageLoader
) : RecyclerView.Adapter<ExpertViewHolder>() {
    private val inflater = LayoutInflater.from(context)
    private val avatarDrawer = LetterTileProvider(context)
    private val letterTileSize = context.resources.getDimensionPixelSize(R.dimen.letter_tile_size)

    private var experts = emptyList<Expert>()
    private var filteredExperts = experts

    private val clickSubject = PublishSubject.create<Expert>()
    /**
     * hide() exposes the subject only as an Observable, so callers can listen but cannot emit
     * clicks.
     */
    val clickEvents: Observable<Expert>
        get() = clickSubject.hide()

    private val expertFilter = object : Filter() {
        override fun performFiltering(cs: CharSequence): FilterResults {
            // Android's Filter runs this off the main thread. The query is lowercased and stripped
            // of leading and trailing spaces and control characters, so an empty query matches
            // every expert with at least one search term, since contains("") is true.
            val filterPattern = cs.toString().lowercase(Locale.getDefault()).trim { it <= ' ' }
            val matches = experts.filter { contact ->
                contact.searchTerms().any { term -> term.contains(filterPattern) }
            }
            return FilterResults().apply {
                values = matches
                count = matches.size
            }
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            // A null or non-collection result gives an empty list, and non-Expert entries are
            // dropped.
            filteredExperts = (filterResults.values as? Collection<*>)?.mapNotNull { it as? Expert } ?: emptyList()
            notifyDataSetChanged()
        }
    }

    fun getFilter(): Filter = expertFilter

    fun clearFilter() {
        filteredExperts = experts
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ExpertViewHolder, position: Int) {
        holder.bind(filteredExperts[position], clickSubject::onNext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpertViewHolder {
        val view = inflater.inflate(R.layout.contact_line, parent, false)
        return ExpertViewHolder(view, avatarDrawer, letterTileSize, picassoUtils)
    }

    override fun getItemCount() = filteredExperts.size

    fun setExperts(newExperts: List<Expert>) {
        experts = newExperts
        filteredExperts = experts
        notifyDataSetChanged()
    }
}
