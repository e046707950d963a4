/*
 * bind stores the quote and rebuilds a flat items list, and every adapter callback reads that list
 * by position. Products that do not match the quote's query are left out entirely, header
 * included. expanded holds the product indices whose rate rows are listed. A header tap toggles
 * its product and rebuilds the list. Rate and ineligible taps go to onClick. Each rebuild redraws
 * the whole list.
 */
package pricing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.R

/**
 * The quote screen's list: a header row per product (tap to show or hide its rates), the product's
 * rate rows showing the three chosen columns, and for Optimal Blue a last row leading to the
 * ineligible products. [onClick] gets the tapped rate row or the ineligible row.
 */
class QuoteAdapter(
    private val inflater: LayoutInflater,
    private val onClick: (Item) -> Unit
) : RecyclerView.Adapter<QuoteAdapter.Holder>() {

    /** A row: product [fieldIndex]'s rate [optionIndex], its header (optionIndex -1) or the ineligible row. */
    class Item(val fieldIndex: Int, val optionIndex: Int, val isIneligible: Boolean = false) {
        /**
         * The ineligible row also has optionIndex -1, so it is excluded here; getItemViewType
         * gives both of them type 0.
         */
        val isHeader: Boolean get() = !isIneligible && optionIndex < 0
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private var quote: Quote? = null
    private var showIneligible = false
    /**
     * Holds product indices, not ids. They survive a new quote, so after a rebind an index refers
     * to whichever product now sits at that position.
     */
    private val expanded = mutableSetOf<Int>()
    private var items: List<Item> = emptyList()

    fun bind(quote: Quote, isOptimalBlue: Boolean) {
        this.quote = quote
        showIneligible = isOptimalBlue
        // Only the first bind, or a bind after collapseAll, opens every product. After that, the
        // user's open and closed choices are kept.
        if (expanded.isEmpty()) expanded.addAll(quote.products.indices)
        rebuild()
    }

    fun expandAll() {
        // Without a bound quote nothing is added, and rebuild returns at once.
        quote?.let { expanded.addAll(it.products.indices) }
        rebuild()
    }

    fun collapseAll() {
        expanded.clear()
        rebuild()
    }

    private fun rebuild() {
        val quote = quote ?: return
        items = buildList {
            quote.products.forEachIndexed { index, product ->
                if (!quote.matches(product)) return@forEachIndexed
                add(Item(index, -1))
                // Example: product A with 2 rates is open, product B is closed, and the ineligible
                // row is on. The items are then A's header (0,-1), (0,0), (0,1), B's header
                // (1,-1), and the ineligible row (-1,-1).
                if (index in expanded) product.rates.indices.forEach { add(Item(index, it)) }
            }
            if (showIneligible) add(Item(-1, -1, isIneligible = true))
        }
        notifyDataSetChanged()
    }

    /**
     * Type 0 inflates the product line layout for both headers and the ineligible row, and each is
     * cast to TextView when bound.
     */
    override fun getItemViewType(position: Int): Int = if (items[position].isHeader || items[position].isIneligible) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(
        inflater.inflate(if (viewType == 0) R.layout.ob_quote_product_line else R.layout.ob_quote_rate_line, parent, false)
    )

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val quote = quote ?: return
        val view = holder.itemView
        when {
            item.isIneligible -> {
                (view as TextView).setText(R.string.ob_view_ineligible_products)
                view.setOnClickListener { onClick(item) }
            }
            item.isHeader -> {
                (view as TextView).text = quote.products[item.fieldIndex].name
                view.setOnClickListener {
                    // remove returns false when the index was not open, so this one line toggles
                    // the product either way.
                    if (!expanded.remove(item.fieldIndex)) expanded.add(item.fieldIndex)
                    rebuild()
                }
            }
            else -> {
                // fieldIndex and optionIndex index the quote's lists directly, so items must be
                // rebuilt whenever the quote changes, which bind does.
                val rate = quote.products[item.fieldIndex].rates[item.optionIndex]
                // Column i shows the rate's value under the key of quote.column(i). A missing line
                // item or a missing value shows as empty text.
                listOf(R.id.ob_rate_value1, R.id.ob_rate_value2, R.id.ob_rate_value3).forEachIndexed { column, id ->
                    view.findViewById<TextView>(id).text = quote.column(column)?.let { rate.value(it.key) }.orEmpty()
                }
                view.setOnClickListener { onClick(item) }
            }
        }
    }
}
