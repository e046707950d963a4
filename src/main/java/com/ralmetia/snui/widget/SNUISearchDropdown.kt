/*
 * Wraps an SNUIInput text field with a ListPopupWindow of caller-supplied views anchored to it.
 * The text, hint, label, input type and watcher properties copy their values into the inner input.
 * Focus changes on the inner EditText go through setFocus, which on losing focus dismisses the
 * popup and copies the typed text back into text. The owner must call setItems and showPopup,
 * since nothing here opens the popup on typing.
 */
package com.ralmetia.snui.widget

import android.content.Context
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import com.ralmetia.loans.client.R

class SNUISearchDropdown @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    var textWatcher: TextWatcher? = null
        set(value) {
            field = value
            snuiSearchText.textWatcher = value
        }

    var text: String = ""
        set(value) {
            field = value
            snuiSearchText.text = value
        }

    var hint: String = ""
        set(value) {
            field = value
            snuiSearchText.hint = value
        }

    var label: String = ""
        set(value) {
            field = value
            snuiSearchText.label = value
        }

    var inputType: Int = InputType.TYPE_CLASS_TEXT
        set(value) {
            field = value
            snuiSearchText.inputType = value
        }

    // The setter forms that callers use for the properties above.
    @JvmName("applyTextWatcher")
    fun setTextWatcher(value: TextWatcher?) { textWatcher = value }
    @JvmName("applyHint")
    fun setHint(value: String) { hint = value }
    @JvmName("applyInputType")
    fun setInputType(value: Int) { inputType = value }

    /**
     * Declared lateinit but assigned in init. The property setters above dereference it, so they
     * must not run before init finishes.
     */
    private lateinit var snuiSearchText: SNUIInput
    var popUpWindow: ListPopupWindow
    var adapter: DropdownItemAdapter

    init {
        inflate(context, R.layout.snui_search_dropdown, this)
        snuiSearchText = findViewById(R.id.snui_search_text)
        popUpWindow = ListPopupWindow(context)
        popUpWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        adapter = DropdownItemAdapter(context, R.layout.snui_dropdown_item, mutableListOf())
        popUpWindow.setAdapter(adapter)

        // This is the default listener. bindFocusListener replaces it, because a view holds a
        // single focus listener.
        findViewById<EditText>(R.id.snui_input_edit_text).apply {
            onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus -> setFocus(hasFocus) }
        }
    }

    fun dismissPopup() {
        popUpWindow.dismiss()
    }

    fun setFocus(
        hasFocus: Boolean,
        andThen: () -> Unit = {},
    ) {
        if (!hasFocus) {
            dismissPopup()
            // Assigning text also pushes the value back into the input through the setter, which
            // keeps both in step.
            text = snuiSearchText.text
        }
        snuiSearchText.updateFocus(hasFocus)
        andThen.invoke()
    }

    /**
     * Replaces the focus listener set in init, keeping its setFocus call and running andThen after
     * it on every focus change.
     */
    fun bindFocusListener(andThen: () -> Unit) {
        findViewById<EditText>(R.id.snui_input_edit_text)
            .onFocusChangeListener =
            OnFocusChangeListener { view, hasFocus ->
                setFocus(hasFocus)
                andThen()
            }
    }

    fun showPopup() {
        popUpWindow.run {
            anchorView = snuiSearchText
            show()
        }
    }

    /**
     * ArrayAdapter edits the same list that the adapter's items field references. So clear and
     * addAll here change what getView later indexes into.
     */
    fun setItems(items: List<View>) {
        adapter.clear()
        adapter.addAll(items)
        adapter.notifyDataSetChanged()
    }

    inner class DropdownItemAdapter(
        context: Context,
        private val resource: Int,
        private val items: List<View>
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
            // A recycled holder may still contain the view it showed before, so it is emptied
            // first.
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
