/*
 * Supplies the primary-button layout and drawable-padding resource ids to AbstractSNUIButton, then
 * runs bindAttributes on the XML attributes. Both overrides are assigned before this class's init
 * block, so bindAttributes sees them already set.
 */
package com.ralmetia.snui.widget

import android.content.Context
import android.util.AttributeSet
import com.ralmetia.loans.client.R.dimen as Dimens
import com.ralmetia.loans.client.R.layout as Layouts

class SNUIButtonPrimary @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AbstractSNUIButton(context, attrs, defStyleAttr) {
    override val layout: Int = Layouts.snui_button_primary
    override val drawablePadding: Int = Dimens.snui_button_drawable_padding

    init {
        bindAttributes(attrs)
    }
}
