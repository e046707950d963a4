/*
 * Shows the currently chosen item view in a container next to an arrow, with a modal
 * ListPopupWindow of caller-supplied views that toggles when the root is tapped. The arrow
 * drawable follows the popup: it is set open in showPopup, and closed in hidePopup and again from
 * the dismiss listener. Picking an item is not wired here. The caller passes the chosen view and
 * its id to setContent or one of its aliases, and selected keeps that id.
 */
package com.ralmetia.snui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import databinding.SnuiSpinnerBinding
import com.ralmetia.loans.client.R

class SNUISpinner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated without a parent; init adds its root.
     */
    private val binding by lazy { SnuiSpinnerBinding.inflate(LayoutInflater.from(context)) }

    lateinit var popupWindow: ListPopupWindow
    var adapter: SpinnerItemAdapter
    var selected: String = ""

    init {
        addView(binding.root)

        binding.root.setOnClickListener { onToggleClick(it) }
        popupWindow = ListPopupWindow(context).apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            setBackgroundDrawable(context.getDrawable(R.drawable.popup_background))
            isModal = true
            // Covers dismissals that bypass hidePopup, such as a tap outside the modal popup, so
            // the arrow resets either way.
            setOnDismissListener { resetIcon(context) }
        }
        adapter = SpinnerItemAdapter(context, R.layout.snui_dropdown_item, mutableListOf())
        popupWindow.setAdapter(adapter)
    }

    private fun resetIcon(context: Context) {
        binding.arrow.setImageDrawable(context.getDrawable(R.drawable.spinner_arrow_closed))
    }

    /**
     * Only one view is shown at a time, so the previous one is removed first.
     */
    private fun setView(view: View) {
        binding.container.removeAllViews()
        binding.container.addView(view)
    }

    private fun onToggleClick(view: View) {
        when {
            popupWindow.isShowing -> hidePopup()
            else -> showPopup()
        }
    }

    fun hidePopup() {
        binding.arrow.setImageDrawable(context.getDrawable(R.drawable.spinner_arrow_closed))
        popupWindow.dismiss()
    }

    fun setContent(view: View, id: String) {
        setView(view)
        // selected stores only the id; the view itself is held only by the container.
        selected = id
    }

    /**
     * Empties the shown view and the selected id, so the same view can be set again without
     * having two parents.
     */
    fun clearSelection() {
        binding.container.removeAllViews()
        selected = ""
    }

    // The names the screens call these by.
    fun clearViews() = clearSelection()
    fun setSelection(view: View, id: String) = setContent(view, id)
    fun setSelectedView(view: View, id: String) = setContent(view, id)
    fun select(view: View, id: String) = setContent(view, id)
    fun setOptions(items: List<View>) = setItems(items)
    fun collapse() = hidePopup()

    fun showPopup() {
        binding.arrow.setImageDrawable(context.getDrawable(R.drawable.spinner_arrow_open))
        popupWindow.run {
            anchorView = binding.anchor
            // The offset is in pixels below the anchor.
            setVerticalOffset(8)
            show()
        }
    }

    /**
     * Replaces the popup entries in place. The adapter's items field is the same list, so getView
     * indexes the new contents.
     */
    fun setItems(items: List<View>) {
        adapter.clear()
        adapter.addAll(items)
        adapter.notifyDataSetChanged()
    }

    inner class SpinnerItemAdapter(
        context: Context,
        private val resource: Int,
        private val items: List<View>,
    ) : ArrayAdapter<View>(context, resource, items) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            val holder: LinearLayout
            if (convertView == null) {
                val inflater = LayoutInflater.from(context)
                view = inflater.inflate(resource, null, false)
                holder = view as LinearLayout
            } else {
                view = convertView
                holder = view as LinearLayout
            }
            // A recycled holder still contains its previous item, so it is emptied before the new
            // one is added.
            holder.removeAllViews()
            // An item view can only have one parent, so detach it from its previous holder
            items[position].parent?.run {
                (this as ViewGroup).removeAllViews()
            }
            holder.addView(items[position])
            return view
        }
    }
}
