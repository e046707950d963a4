/*
 * A progress bar that tints its indeterminate and progress drawables with one color as soon as the
 * platform constructor returns. Subclasses change the color by overriding getProgressBarColor.
 */
package com.ralmetia.core.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import app.ext.tintDrawable
import com.ralmetia.loans.client.R
import androidx.core.graphics.BlendModeCompat as TintMode

open class SNProgressBar : ProgressBar {

    constructor(context: Context) : super(context) {
        tintProgressBar()
    }

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes) {
        tintProgressBar()
    }

    constructor(context: Context, attributes: AttributeSet, defStyle: Int) : super(context, attributes, defStyle) {
        tintProgressBar()
    }

    @ColorInt
    open fun getProgressBarColor(): Int {
        return ContextCompat.getColor(context, R.color.theme_color)
    }


    private fun tintProgressBar() {
        val color = getProgressBarColor()
        val indeterminateDrawable = this.indeterminateDrawable
        if (indeterminateDrawable != null) {
            // SRC_IN keeps the drawable's shape and alpha but replaces its color, and a null
            // drawable is skipped.
            indeterminateDrawable.tintDrawable(color, TintMode.SRC_IN)
        }
        val progressDrawable = this.progressDrawable
        if (progressDrawable != null) {
            progressDrawable.tintDrawable(color, TintMode.SRC_IN)
        }
    }
}
