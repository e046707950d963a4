/*
 * A progress bar variant whose override supplies the white color, so the base class tints both of
 * its drawables white at construction.
 */
package com.ralmetia.core.views

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.ralmetia.loans.client.R

open class SNColorWhiteProgressBar : SNProgressBar {

    constructor(context: Context) : super(context)
    constructor(context: Context, attributes: AttributeSet) : super(context, attributes)
    constructor(context: Context, attributes: AttributeSet, defStyle: Int) : super(context, attributes, defStyle)

    @ColorInt
    override fun getProgressBarColor(): Int {
        return ContextCompat.getColor(context, R.color.sn_color_white)
    }

}
