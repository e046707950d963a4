/*
 * A checkbox row that inflates its own layout and adds it as its only child. Each property setter
 * stores the value and pushes it straight into the bound views. By default a click flips checked,
 * and the checked setter swaps the icon drawable. Assigning onClick replaces that toggle on both
 * the container and the icon.
 */
package com.ralmetia.snui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import databinding.SnuiCheckboxBinding
import app.ext.setVisible
import com.ralmetia.loans.client.R.drawable as Drawables

class SNUICheckbox @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding = SnuiCheckboxBinding.inflate(LayoutInflater.from(context))

    /**
     * The initial false does not go through the setter, so the icon keeps the layout's own
     * background until checked is first assigned.
     */
    var checked: Boolean = false
        set(value) {
            field = value
            binding.checkboxIcon.background = context.getDrawable(if (value) Drawables.snui_checkbox_checked else Drawables.snui_checkbox_unchecked)
        }

    var label: String = ""
        set(value) {
            field = value
            binding.checkboxLabel.text = value
        }

    var description: String = ""
        set(value) {
            field = value
            binding.checkboxDescription.text = value
            // setVisible is called on every assignment, even an empty string, so clearing the text
            // does not undo it.
            binding.checkboxDescription.setVisible()
        }

    // The default listener is attached to the views by init, which runs the setter.
    var onClick: OnClickListener? = OnClickListener {
        // This toggle exists only in the default listener; a custom onClick must update checked
        // itself, or the icon never changes.
        checked = !checked
    }
        set(value) {
            field = value
            binding.checkboxContainer.setOnClickListener(value)
            binding.checkboxIcon.setOnClickListener(value)
        }

    init {
        addView(binding.root)
        onClick = onClick
    }
}
