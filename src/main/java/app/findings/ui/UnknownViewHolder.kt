package app.findings.ui

import android.view.View

/**
 * Fallback for item types the adapter has no row for; shows nothing.
 */
class UnknownViewHolder(view: View) : BaseViewHolder(view) {

    override fun bind(data: Any) {
        // No-op: placeholder holder for unsupported types
    }
}
