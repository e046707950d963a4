/*
 * Shows an inflated icon-and-text layout as a tinted, clickable icon with a label. Click listeners
 * go to the icon rather than the whole view, and setting the label writes straight into the text
 * view.
 */
package com.ralmetia.snui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import databinding.SnuiRecentContactBinding
import app.ext.setVisible
import com.ralmetia.loans.client.R

/**
 * Clickable icon shown together with a [label].
 * */
class SNUIRecentContact @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated without a parent, so init must add its root itself.
     */
    private val binding by lazy { SnuiRecentContactBinding.inflate(LayoutInflater.from(context)) }

    var label: CharSequence? = null
        set(value) {
            field = value
            binding.text.text = value
        }

    init {
        addView(binding.root)
        setDefault()
        // Seeds the property from the text the layout already holds, which also writes it back to
        // the view.
        label = binding.text.text
    }

    fun setDefault() {
        with(binding.icon) {
            setBackground(resources.getDrawable(R.drawable.recent_contact_background, null))
            drawable?.setTint(ResourcesCompat.getColor(resources, R.color.recent_contact_icon_tint, null))
            isClickable = true
        }
        binding.text.setTextColor(ResourcesCompat.getColor(resources, R.color.recent_contact_label, null))
    }

    fun setImageDrawable(drawable: Drawable?) {
        binding.icon.setVisible()
        binding.icon.setImageDrawable(drawable)
    }

    /**
     * Listeners attach to the icon only, so taps on the label or padding do not trigger them.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        binding.icon.setOnClickListener(listener)
    }
}
