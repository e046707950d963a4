/*
 * An option card that inflates its layout straight into itself and pairs a display text with a
 * key. select and deselect set the background colour, the outline tint and the checked state
 * together. Neither method touches other cards, so grouping is up to the caller.
 */
package com.ralmetia.snui.widget

import android.content.Context
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import databinding.SnuiRadioButtonBinding
import com.ralmetia.loans.client.R.color as Colors

/**
 * Only code can create it, since neither constructor takes an AttributeSet.
 */
class SNUIRadioButton : CardView {
    /**
     * Only the three-argument constructor sets this, so reading it after the one-argument
     * constructor throws.
     */
    lateinit var optionKey: String
    private val binding: SnuiRadioButtonBinding

    constructor(context: Context) : super(context) {
        // With attachToParent true, the inflated layout is already a child, so no addView is
        // needed.
        binding = SnuiRadioButtonBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, optionKey: String, optionVal: String) : super(context) {
        binding = SnuiRadioButtonBinding.inflate(LayoutInflater.from(context), this, true)
        binding.radioButtonLabel.text = optionVal
        this.optionKey = optionKey
    }

    fun deselect() {
        binding.radioButtonBackground.setBackgroundColor(ResourcesCompat.getColor(resources, Colors.snui_unselected_background, null))
        binding.radioButtonOutline.background.setTint(ResourcesCompat.getColor(resources, Colors.snui_disabled, null))
        binding.radioButton.isChecked = false
    }

    fun select() {
        binding.radioButtonBackground.setBackgroundColor(ResourcesCompat.getColor(resources, Colors.snui_selected, null))
        binding.radioButtonOutline.background.setTint(ResourcesCompat.getColor(resources, Colors.snui_selected, null))
        binding.radioButton.isChecked = true
    }

    fun setOnClickCallback(callback: () -> Unit) {
        // The callback only runs; it calls neither select nor deselect, so the caller must update
        // the look itself.
        binding.radioButton.setOnClickListener { callback() }
    }
}
