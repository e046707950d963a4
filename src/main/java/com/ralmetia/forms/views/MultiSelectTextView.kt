/*
 * Shows a selection as one comma-separated line styled like a spinner, with an italic placeholder
 * when nothing is chosen. Every constructor runs init, which applies fixed styling; setting
 * selected then replaces the text and typeface.
 */
package com.ralmetia.forms.views

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.ext.dpToPx
import app.loans2.ColorResolver
import app.ext.StringUtils
import com.ralmetia.loans.client.R

/**
 * Displays a comma separated list of multi-selections
 * <p>
 * Use the selected property to set or get the list
 */
class MultiSelectTextView : AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, style: Int) : super(context, attributeSet, style)

    /**
     * An empty array joins to an empty string and shows none_selected in italics; ["A","B"] shows
     * "A, B" upright and clears any error, which the empty case leaves in place.
     */
    var selected:Array<String> = emptyArray()
        /**
         * Shows the selected items as a comma separated list
         */
        set(v) {
            field = v
            v.joinToString(", ").also {
                when {
                    StringUtils.isEmpty(it) -> {
                        super.setText(context.getString(R.string.none_selected))
                        setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC)
                    }
                    else -> {
                        super.setText(it)
                        setTypeface(Typeface.SANS_SERIF)

                        // Clear any error condition
                        error = null
                    }
                }
            }
        }


    init {
        applyStyle()
    }

    fun applyStyle() {
        textSize = 18.0f
        this.setPadding(dpToPx(20f, resources), dpToPx(10f, resources), dpToPx(40f, resources), dpToPx(10f, resources))
        background = ColorResolver.getDrawable(context, R.drawable.spinner_background)
        setTextColor(ColorResolver.getColor(context, R.color.clickable_blue))
        // setTextAppearance(int) needs API 23; it runs after the size and colour, so any size or
        // colour in that style replaces them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setTextAppearance(R.style.TextAppearanceMedium)
        }
    }

    companion object {
    }
}
