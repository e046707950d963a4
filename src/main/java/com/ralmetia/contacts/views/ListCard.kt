/*
 * A CardView that inflates list_card_layout and stacks one view per ActionItem in list_card_items,
 * with optional dividers between them. The constructor reads divider colour and height from the
 * ListCard attributes, and assigning list rebuilds all children with those values.
 */
package com.ralmetia.contacts.views

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import app.contact.ActionItem
import app.ext.setGone
import com.ralmetia.loans.client.R.id as ViewIds
import com.ralmetia.loans.client.R
import kotlin.math.roundToInt

/**
 * Responsible for rendering a card containing multiple views (using a [ActionItem]).
 * When a divider height is set, the items are divided by a new [View] instance.
 */
class ListCard : CardView {
    var list: List<ActionItem> = listOf()
        set(value) {
            field = value

            // Each assignment hides the title and clears the old children, so only the new list is
            // shown.
            setGone(findViewById<View>(ViewIds.list_card_title))
            findViewById<LinearLayout>(ViewIds.list_card_items).removeAllViews()
            value.forEachIndexed { index, it ->
                findViewById<LinearLayout>(ViewIds.list_card_items).addView(it.createView(context))

                // Dividers go only between items: three items with a nonzero height give five
                // children, item, divider, item, divider, item.
                if (dividerHeight > 0 && index != value.lastIndex) {
                    findViewById<LinearLayout>(ViewIds.list_card_items).addView(createDividerView())
                }
            }
        }

    var dividerColor =
            ResourcesCompat.getColor(resources, R.color.sn_color_primary_10, null)

    /**
     * Pixels from getDimension; 0 means no dividers, and a change shows only on the next list
     * assignment.
     */
    var dividerHeight: Float = 0f

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        attrs?.let {
            val typedArray = context.theme.obtainStyledAttributes(
                    it,
                    R.styleable.ListCard,
                    0, 0)

            // Index 0 is the colour and index 1 the height, in the order of the
            // R.styleable.ListCard attributes.
            dividerColor = typedArray.getColor(0, ResourcesCompat.getColor(resources, R.color.sn_color_primary_10, null))
            dividerHeight = typedArray.getDimension(1, 0f)
        }

        // Inflates after the attributes are read; the list setter needs the inflated
        // list_card_items.
        View.inflate(context, R.layout.list_card_layout, this)
    }


    private fun createDividerView(): View {
        val view = View(context)
        view.background = ColorDrawable(dividerColor)
        // -1 is MATCH_PARENT width; the height is rounded, so 1.5 px becomes 2.
        view.layoutParams = LinearLayout.LayoutParams(-1, dividerHeight.roundToInt())
        return view
    }
}
