/*
 * Shows an underwriting findings summary as a RecyclerView of collapsible sections. SummaryData
 * flattens a title, the recommendation, summary details and one header per section into an item
 * list. A section's details are added only when its flag is false. The adapter rebuilds that list
 * on every count, type and bind call, and maps each item's class to a view type and holder.
 * Clicking a section header flips the shared flag and refreshes the whole list.
 */
package app.findings.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.underwriting.DuDetail
import app.underwriting.DuMessage
import com.ralmetia.loans.client.R
import com.ralmetia.snui.widget.SNUIInput

class SummaryAdapter(
    private val context: Context,
    data: SummaryData
) : RecyclerView.Adapter<BaseViewHolder>() {

    var data: SummaryData = data
        private set

    companion object {
        private const val TYPE_BIG_HEADER = 1
        private const val TYPE_HEADER = 2
        private const val TYPE_PRIMARY_ENTRY = 3
        private const val TYPE_MESSAGE = 4
        private const val TYPE_RECOMMENDATION = 5
        private const val TYPE_SECONDARY_ENTRY = 6
        private const val TYPE_TERTIARY_ENTRY = 7
        private const val TYPE_TABLE_LIST = 8
        private const val TYPE_FACTORS = 9
        private const val TYPE_NAMED_TABLE = 10
        private const val TYPE_SCORES = 11
        private const val TYPE_DEFAULT_TABLE = 12
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Views are inflated without a parent. Any type not listed here, including the default 0
        // from getItemViewType, gets an UnknownViewHolder wrapping an empty View.
        return when (viewType) {
            TYPE_BIG_HEADER -> HeaderViewHolder(View.inflate(context, R.layout.du_big_header, null))
            TYPE_HEADER -> HeaderViewHolder(View.inflate(context, R.layout.du_header, null))
            TYPE_PRIMARY_ENTRY -> DetailViewHolder(SNUIInput(context))
            TYPE_MESSAGE -> DetailViewHolder(View.inflate(context, R.layout.du_message_layout, null))
            TYPE_RECOMMENDATION -> DetailViewHolder(View.inflate(context, R.layout.du_assessment_view, null))
            TYPE_SECONDARY_ENTRY -> DetailViewHolder(SNUIInput(context))
            TYPE_TERTIARY_ENTRY -> DetailViewHolder(View.inflate(context, R.layout.du_name_price_field, null))
            TYPE_TABLE_LIST -> DetailViewHolder(View.inflate(context, R.layout.du_generic_list_card, null))
            TYPE_FACTORS -> DetailViewHolder(LinearLayout(context))
            TYPE_NAMED_TABLE -> DetailViewHolder(View.inflate(context, R.layout.du_credit_report_card, null))
            TYPE_SCORES -> DetailViewHolder(View.inflate(context, R.layout.du_credit_scores_card, null))
            TYPE_DEFAULT_TABLE -> DetailViewHolder(View.inflate(context, R.layout.du_special_codes_card, null))
            else -> UnknownViewHolder(View(context))
        }
    }

    override fun getItemCount(): Int {
        // The count follows expandedState. With n summary details and headers A and B this returns
        // n + 4, and n + 6 once A's two details are opened.
        return data.buildItems().size
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is always the title string, so only it becomes a big header and every other
        // String is a section header. Branches are tried top to bottom, and the first match wins.
        val item = data.buildItems()[position]
        return when (item) {
            is String -> if (position == 0) TYPE_BIG_HEADER else TYPE_HEADER
            is DuDetail.DuLabeledEntry.DuPrimaryEntry -> TYPE_PRIMARY_ENTRY
            is DuDetail.DuRecommendation -> TYPE_RECOMMENDATION
            is DuMessage -> TYPE_MESSAGE
            is DuDetail.DuLabeledEntry.DuSecondaryEntry -> TYPE_SECONDARY_ENTRY
            is DuDetail.DuLabeledEntry.DuTertiaryEntry -> TYPE_TERTIARY_ENTRY
            is DuDetail.DuTableList -> TYPE_TABLE_LIST
            is DuDetail.DuFactors -> TYPE_FACTORS
            is DuDetail.DuNamedTable -> TYPE_NAMED_TABLE
            is DuDetail.DuScores -> TYPE_SCORES
            is DuDetail.DuTable -> TYPE_DEFAULT_TABLE
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = data.buildItems()[position]
        // true means the section is closed. Items with no entry, including every non-header, read
        // as false.
        var collapsed = data.expandedState[item] == true

        holder.bind(item)

        // The title at position 0 gets neither a chevron nor a click handler.
        if (holder is HeaderViewHolder && position > 0) {
            holder.updateChevron(collapsed)
            if (item is String) {
                // The click toggles the captured flag and stores it. notifyDataSetChanged then
                // makes the adapter rebuild the list, adding or dropping this section's details.
                holder.itemView.setOnClickListener {
                    collapsed = !collapsed
                    data.expandedState[item] = collapsed
                    holder.updateChevron(collapsed)
                    notifyDataSetChanged()
                }
            }
        }
    }

    class SummaryData(
        private val recommendation: DuDetail.DuRecommendation,
        private val summaryList: List<DuDetail>,
        private val headerList: List<String>,
        private val dataMap: Map<String, List<DuDetail>>
    ) {

        // Headers start collapsed; a section's items are listed only when its value is false
        val expandedState: MutableMap<String, Boolean> = mutableMapOf(*headerList.map { it to true }.toTypedArray())

        /**
         * Returns a fresh list each call. With headers A and B, A's flag false and two details
         * under A, it holds the title, the recommendation, the summary details, A, both A details,
         * then B.
         */
        fun buildItems(): MutableList<Any> {
            val items = mutableListOf<Any>("res:du.summary_of_findings", recommendation)
            items.addAll(summaryList)

            headerList.forEach { header ->
                items.add(header)
                if (expandedState[header] == false) {
                    dataMap[header]?.let { items.addAll(it) }
                }
            }

            return items
        }
    }
}
