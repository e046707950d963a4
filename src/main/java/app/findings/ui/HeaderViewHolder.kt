/*
 * Shows a section title in a TextView, plus a trailing chevron that the adapter sets from the
 * section's stored flag.
 */
package app.findings.ui

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import app.ext.viewHolderDrawableProvider
import com.ralmetia.loans.client.R

class HeaderViewHolder(view: View) : BaseViewHolder(view) {

    private val chevronUpIcon: Drawable? by viewHolderDrawableProvider(R.drawable.sn_icon_chevron_up_small)
    private val chevronDownIcon: Drawable? by viewHolderDrawableProvider(R.drawable.sn_icon_chevron_down_small)

    override fun bind(data: Any) {
        if (data !is String) {
            throw IllegalArgumentException("HeaderViewHolder only binds strings")
        }
        applyFullWidthLayout()
        (itemView as? TextView)?.text = localizeText(data)
    }

    /**
     * true shows the down chevron and false the up one, placed on the right with the other three
     * sides cleared.
     */
    fun updateChevron(expanded: Boolean) {
        (itemView as? TextView)?.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            if (expanded) chevronDownIcon else chevronUpIcon,
            null
        )
    }
}
