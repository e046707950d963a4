/*
 * Keeps the full folder and recommendation lists and the current query, and recomputes both shown
 * lists whenever any of the three changes. Every setter and the filter go through applyFilter,
 * which then notifies the list. The Filter does no work in the background: performFiltering only
 * passes the text along, and publishResults stores it and filters on the UI thread. Group 0 is
 * always the folders and group 1 the recommendations.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.document.ScanFilterSpec
import app.loan2.DocRequest
import belnevik.CustomStringKeys
import belnevik.CustomStringLoader
import com.ralmetia.loans.client.R

/**
 * The document-name list of DocTypeChooser: one group with the folders of the chosen loan (their
 * names, as String children) and one with the recommended document types (ScanFilterSpec
 * children). Typing filters both groups to the names that contain the text.
 */
class DocTypeAdapter(private val activity: FragmentActivity, private val cRes: CustomStringLoader) :
    BaseExpandableListAdapter(), Filterable {

    private var folders: List<DocRequest> = emptyList()
    private var recommendations: List<ScanFilterSpec> = emptyList()
    private var query: String = ""
    private var shownFolders: List<String> = emptyList()
    private var shownRecommendations: List<ScanFilterSpec> = emptyList()

    fun getFolders(): List<DocRequest> = folders

    fun getRecommendations(): List<ScanFilterSpec> = recommendations

    fun setFolders(folders: List<DocRequest>) {
        this.folders = folders
        applyFilter()
    }

    fun setRecommendations(recommendations: List<ScanFilterSpec>) {
        this.recommendations = recommendations
        applyFilter()
    }

    fun clearFilter() {
        query = ""
        applyFilter()
    }

    private fun applyFilter() {
        // The match is a case-insensitive substring test; an empty query matches every name, so
        // clearFilter shows everything.
        shownFolders = folders.map { it.name }.filter { it.contains(query, true) }
        shownRecommendations = recommendations.filter { it.value.contains(query, true) }
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults =
            FilterResults().apply { values = constraint?.toString().orEmpty() }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // A null constraint becomes "", which shows every entry.
            query = results?.values as? String ?: ""
            applyFilter()
        }
    }

    /**
     * Any position other than 0 maps to the recommendations.
     */
    private fun groupItems(groupPosition: Int): List<Any> =
        if (groupPosition == 0) shownFolders else shownRecommendations

    override fun getGroupCount(): Int = 2

    override fun getChildrenCount(groupPosition: Int): Int = groupItems(groupPosition).size

    override fun getGroup(groupPosition: Int): Any =
        if (groupPosition == 0) cRes.getCustomString(CustomStringKeys.REQUESTED_DOCS_TERM)
        else activity.getString(R.string.scanner_doc_choice_title)

    override fun getChild(groupPosition: Int, childPosition: Int): Any = groupItems(groupPosition)[childPosition]

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    /**
     * The child id packs the group and child positions together; for example, group 1 child 3
     * gives 100003. Ids stay distinct while a group has fewer than 100000 children.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long = groupPosition * 100_000L + childPosition

    /**
     * Ids are built from positions, which shift whenever the filter changes, so they are not
     * stable.
     */
    override fun hasStableIds(): Boolean = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        // The cast to TextView holds because the root of this platform layout is a TextView; a
        // recycled view is reused as is.
        val view = convertView ?: LayoutInflater.from(activity).inflate(android.R.layout.simple_expandable_list_item_1, parent, false)
        (view as TextView).text = getGroup(groupPosition).toString()
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false)
        (view as TextView).text = getChild(groupPosition, childPosition).toString()
        return view
    }
}
