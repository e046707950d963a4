/*
 * A plain TextView subclass with no added behavior; its overloaded constructors let layouts
 * inflate it.
 */
package com.ralmetia.chat.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class ChatChip @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr)
