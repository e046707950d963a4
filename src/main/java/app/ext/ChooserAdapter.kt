package app.ext

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A one-line list of labelled choices: each row shows its label (a "res:" key is resolved) and a
 * tap hands that row's value to [onPick].
 */
class ChooserAdapter<T>(
    private val context: Context,
    private val items: List<Pair<String, T>>,
    private val onPick: (T) -> Unit
) : RecyclerView.Adapter<ChooserAdapter.RowHolder>() {

    class RowHolder(val label: TextView) : RecyclerView.ViewHolder(label)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val row = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        ViewUtils.styleRow(row)
        return RowHolder(row)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val (label, value) = items[position]
        holder.label.applyText(label)
        holder.label.setOnClickListener { onPick(value) }
    }
}
