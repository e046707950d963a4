/*
 * Base for this list's view holders: subclasses implement bind for an untyped item, and the
 * helpers convert dp and sp to pixels and resolve text using the item view's context.
 */
package app.findings.ui

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ext.DensityUtils
import app.ext.StringUtils

abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bind(data: Any)

    open fun applyFullWidthLayout() {
        // Views inflated without a parent drop their XML layout params, so this sets full width
        // and wrapped height for the list.
        itemView.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    protected fun dpToPx(dp: Float): Int {
        return DensityUtils.dpToPx(dp, itemView.context.resources)
    }

    protected fun spToPx(sp: Float): Float {
        return DensityUtils.spToPx(sp, itemView.context.resources)
    }

    protected fun localizeText(input: String): String {
        return StringUtils.resolveViewResourceString(input, itemView)
    }
}
