package com.ralmetia.snui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.lifecycle.MutableLiveData
import databinding.SnuiRadioGroupBinding
import app.ext.setMargin
import com.ralmetia.loans.client.R

/**
 * Container for a collection of [SNUIRadioButton] views, filled through [setOptions].
 * The key of the chosen option is published through [selectedOption].
 * */
class SNUIRadioGroup(
    context: Context,
    attrs: AttributeSet,
) : LinearLayout(context, attrs) {

    /**
     * Holds no value until the first selection, so observers get nothing before then.
     */
    val selectedOption = MutableLiveData<String>()

    private val binding = SnuiRadioGroupBinding.inflate(LayoutInflater.from(context), this, true)

    private val buttons = ArrayList<SNUIRadioButton>()


    /**
     * Adds one [SNUIRadioButton] for each entry of [options].
     * @param options option keys mapped to the text shown on their buttons
     * @param initialSelection key of the option to select right away; ignored when empty
     * */
    fun setOptions(
        options: Map<String, String>,
        initialSelection: String,
    ) {
        // mapTo appends to buttons, so a second call adds buttons to the ones already present
        // instead of replacing them.
        options.mapTo(buttons) { (key, value) ->
            SNUIRadioButton(context, key, value).apply {
                setMargin(resources.getDimensionPixelSize(R.dimen.radio_button_spacing))
                binding.root.addView(this)
            }
        }
        binding.root.children.firstOrNull()?.setMargin(0)
        buttons.forEach {
            it.setOnClickListener { view -> onButtonClick(it, view) }
            // Clicks and the button's own callback both go through selectButton, so every path
            // publishes the key.
            it.setOnClickCallback { selectButton(it) }
        }
        // With an empty key no button is selected and nothing is published until the user picks
        // one.
        if (initialSelection.isNotEmpty()) selectByKey(initialSelection)
    }


    fun selectByKey(optionKey: String) {
        // A key that matches no button is ignored without publishing.
        buttons.firstOrNull { it.optionKey == optionKey }?.let { selectButton(it) }
    }

    /**
     * Selects this button first, then deselects every other one, then publishes its key.
     */
    private fun selectButton(selected: SNUIRadioButton) = with(selected) {
        select()
        return@with buttons.filterNot { it == this }.forEach { it.deselect() }
    }.also {
        selectedOption.setValue(selected.optionKey)
    }

    private fun onButtonClick(selected: SNUIRadioButton, view: View): Unit = selectButton(selected)
}
