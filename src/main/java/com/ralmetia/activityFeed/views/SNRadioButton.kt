/*
 * A radio button that has no indicator circle, fills an equal share of a horizontal LinearLayout
 * and centres its text. A checked state is shown instead by a medium font and a raised z.
 */
package com.ralmetia.activityFeed.views

import androidx.core.content.res.ResourcesCompat
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatRadioButton
import com.ralmetia.loans.client.R

class SNRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatRadioButton(context, attrs, defStyleAttr) {
    init {
        // Zero width with weight 1 splits the row equally among the sibling buttons.
        layoutParams = LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT).apply { weight = 1f }
        gravity = Gravity.CENTER
        setButtonDrawable(null)
        isClickable = true
        textSize = 14f
    }

    fun configure(value: String, id: Int, isChecked: Boolean) {
        setId(id)
        text = value
        setChecked(isChecked)
    }

    /**
     * Every check change, from configure or from a RadioGroup, swaps the font; a checked button at
     * z 10 draws above unchecked neighbours at 0.
     */
    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        setTypeface(
            ResourcesCompat.getFont(context,
                if (checked) R.font.barlow_medium else R.font.barlow_regular)
        )
        z = if (checked) 10f else 0f
    }

    companion object {}
}
