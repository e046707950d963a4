/*
 * Fills one label and value row. bindLabel hides the value view, and bind makes it visible again,
 * which a recycled row that last showed only a label needs.
 */
package adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.R

/** A label and value row (layout ob_detail_line). */
class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val label: TextView = view.findViewById(R.id.key_text)
    private val value: TextView = view.findViewById(R.id.value_text)

    fun bind(labelText: CharSequence?, valueText: CharSequence?) {
        label.text = labelText
        value.text = valueText
        value.visibility = View.VISIBLE
    }

    fun bindLabel(labelText: CharSequence?) {
        label.text = labelText
        value.visibility = View.GONE
    }
}
