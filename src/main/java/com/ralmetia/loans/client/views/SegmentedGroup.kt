package com.ralmetia.loans.client.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.RadioGroup

/**
 * A horizontal row of radio buttons drawn as one segmented control: each button gets an outlined
 * background, filled while it is checked.
 */
class SegmentedGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RadioGroup(context, attrs) {

    init {
        orientation = HORIZONTAL
        setOnCheckedChangeListener { _, _ -> refreshBackground() }
    }

    /** Redraws the segments; called after buttons are added and whenever the checked one changes. */
    fun refreshBackground() {
        val density = resources.displayMetrics.density
        for (i in 0 until childCount) {
            val button = getChildAt(i) as? RadioButton ?: continue
            button.background = GradientDrawable().apply {
                setStroke((1 * density).toInt(), ACCENT)
                setColor(if (button.isChecked) ACCENT else Color.TRANSPARENT)
            }
            button.setTextColor(if (button.isChecked) Color.WHITE else ACCENT)
        }
    }

    private companion object {
        const val ACCENT = 0xFF1E88E5.toInt()
    }
}
