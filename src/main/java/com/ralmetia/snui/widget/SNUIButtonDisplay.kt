/*
 * Concrete button that supplies its layout and drawable-padding resources to the base class and
 * binds XML attributes during construction, after those overrides are initialised.
 */
package com.ralmetia.snui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DimenRes
import com.ralmetia.loans.client.R

class SNUIButtonDisplay @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AbstractSNUIButton(context, attrs, defStyleAttr) {
    override val layout: Int = R.layout.snui_button_display
    @DimenRes
    override val drawablePadding: Int = R.dimen.snui_button_drawable_padding

    init {
        bindAttributes(attrs)
    }
}
