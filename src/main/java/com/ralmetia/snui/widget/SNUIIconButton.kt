/*
 * A rectangular button with an optional icon and text. Like the circular button, it has four state
 * methods that reset the background, text colour, icon tint and clickability together. Every state
 * keeps the text bold, and clicks are routed to the inner button view. init adds the inflated root
 * and applies the default state.
 */
package com.ralmetia.snui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import databinding.SnuiIconButtonBinding
import app.ext.setVisible
import com.ralmetia.loans.client.R.color as Colors
import com.ralmetia.loans.client.R.drawable as Drawables

class SNUIIconButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding = SnuiIconButtonBinding.inflate(LayoutInflater.from(context))

    /**
     * Unlike the circular button, showing text does not hide the icon, so both can be visible at
     * once.
     */
    var innerText: CharSequence? = binding.iconButtonText.text
        set(value) {
            field = value
            binding.iconButtonText.setVisible()
            binding.iconButtonText.text = value
        }

    /**
     * The JVM name avoids a clash with the setter that the innerText property generates.
     */
    @JvmName("applyInnerText")
    fun setInnerText(value: CharSequence?) { innerText = value }

    /**
     * View.setOnClickListener makes the inner button clickable, even after setDisabled has turned
     * that off.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        binding.iconButton.setOnClickListener(l)
    }

    fun setImageDrawable(drawable: Drawable?) {
        binding.iconButtonIcon.setVisible()
        binding.iconButtonIcon.setImageDrawable(drawable)
    }

    fun setAsEnabled() {
        val color = ResourcesCompat.getColor(resources, Colors.snui_enabled, null)
        binding.iconButton.background = resources.getDrawable(Drawables.snui_icon_button_default, null)
        binding.iconButtonText.setTextColor(color)
        // The style is derived from the current typeface, so the font family is kept and only the
        // weight is forced to bold.
        binding.iconButtonText.setTypeface(binding.iconButtonText.typeface, Typeface.BOLD)
        // Only the drawable present now is tinted; one passed to setImageDrawable later keeps its
        // colours until the next state call.
        binding.iconButtonIcon.drawable?.setTint(color)
        binding.iconButton.isClickable = true
    }

    fun setPressed() {
        binding.iconButton.background = resources.getDrawable(Drawables.snui_icon_button_pressed, null)
        binding.iconButtonText.setTextColor(Color.WHITE)
        binding.iconButtonText.setTypeface(binding.iconButtonText.typeface, Typeface.BOLD)
        binding.iconButtonIcon.drawable?.setTint(Color.WHITE)
        binding.iconButton.isClickable = true
    }

    fun setDefault() {
        binding.iconButton.background = resources.getDrawable(Drawables.snui_icon_button_default, null)
        binding.iconButtonText.setTextColor(Color.BLACK)
        binding.iconButtonText.setTypeface(binding.iconButtonText.typeface, Typeface.BOLD)
        binding.iconButtonIcon.drawable?.setTint(Color.BLACK)
        binding.iconButton.isClickable = true
    }

    fun setDisabled() {
        val color = ResourcesCompat.getColor(resources, Colors.snui_disabled, null)
        binding.iconButton.background = resources.getDrawable(Drawables.snui_icon_button_disabled, null)
        binding.iconButtonText.setTextColor(color)
        binding.iconButtonText.setTypeface(binding.iconButtonText.typeface, Typeface.BOLD)
        binding.iconButtonIcon.drawable?.setTint(color)
        // Only setDisabled turns clickability off.
        binding.iconButton.isClickable = false
    }

    init {
        addView(binding.root)
        setDefault()
    }
}
