/*
 * A ViewPager that sets its own height to its tallest child, by measuring each child at its
 * natural height and then measuring again with that height fixed.
 */
package com.ralmetia.contacts.views

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class WrapContentViewPager : ViewPager {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val numChildren = childCount
        var maxHeight = 0

        for (i in 0 until numChildren) {
            val child = getChildAt(i)
            // Unspecified height yields each child's natural height: children of 200 and 350 px
            // make the pager exactly 350 px tall.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            val h = child.measuredHeight
            if (h > maxHeight) maxHeight = h
        }

        // The measuring pass, we need to measure it with the expanded height
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY))
    }
}
