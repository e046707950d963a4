package app.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

/**
 * Spinner adapter over option labels, with an optional icon per option. While the "none" entry is
 * shown and nothing has been picked yet, the spinner shows and reports "None selected" instead of
 * the option at its position.
 */
class LinkTypeSpinnerAdapter(
    context: Context,
    labels: List<String?>?,
    private val icons: List<Int>?,
    required: Boolean
) : ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, labels.orEmpty().map { it.orEmpty() }) {

    private var showNone = required
    private var selected = false

    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    fun setShowNone(show: Boolean) {
        showNone = show
    }

    /** Records that the user picked an option, so the option itself is shown from now on. */
    fun markSelected(isSelected: Boolean) {
        selected = isSelected
        notifyDataSetChanged()
    }

    private val showsNone get() = showNone && !selected

    override fun getItem(position: Int): String? = if (showsNone) NONE_SELECTED else super.getItem(position)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        if (showsNone) (view as? TextView)?.text = NONE_SELECTED
        icons?.getOrNull(position)?.let { icon ->
            (view as? TextView)?.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
            (view as? ImageView)?.setImageResource(icon)
        }
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)
        // The drop-down lists the options themselves, never the placeholder.
        (view as? TextView)?.text = super.getItem(position)
        return view
    }

    companion object {
        const val NONE_SELECTED = "None selected"
    }
}
