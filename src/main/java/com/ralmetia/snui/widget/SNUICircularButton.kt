/*
 * A round button with a caption underneath, which shows either a text or an icon inside the
 * circle. Callers move it between four looks: enabled, pressed, default and disabled. Each state
 * method resets the background, the text colours, the icon tint and clickability together, so any
 * one call gives a complete look. The depressed flag switches only between pressed and default.
 * Clicks go to the inner circle view, not to this layout. init adds the inflated root and applies
 * the default state.
 */
package com.ralmetia.snui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import databinding.SnuiCircularButtonBinding
import app.ext.setGone
import app.ext.setVisible
import com.ralmetia.loans.client.R.color as Colors
import com.ralmetia.loans.client.R.drawable as Drawables

class SNUICircularButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding = SnuiCircularButtonBinding.inflate(LayoutInflater.from(context))

    /**
     * Starts from whatever text the inflated layout holds; the setter does not run for this
     * initial value.
     */
    var label: CharSequence? = binding.circularButtonLabel.text
        set(value) {
            field = value
            binding.circularButtonLabel.text = value
        }

    /**
     * Showing text hides the icon, and setImageDrawable does the reverse, so the circle holds only
     * one of them at a time.
     */
    var innerText: CharSequence? = binding.circularButtonText.text
        set(value) {
            field = value
            binding.circularButtonIcon.setGone()
            binding.circularButtonText.setVisible()
            binding.circularButtonText.text = value
        }

    /**
     * Setting false always applies setDefault, even if the button was previously enabled or
     * disabled through the other state methods.
     */
    var depressed: Boolean = false
        set(value) {
            field = value
            if (value) {
                setPressed()
            } else {
                setDefault()
            }
        }

    // The setter forms that callers use for the properties above.
    @JvmName("applyLabel")
    fun setLabel(value: CharSequence?) { label = value }
    /**
     * The explicit JVM names, here and on applyLabel, avoid a clash with the setters that the
     * Kotlin properties generate under the same JVM signatures.
     */
    @JvmName("applyInnerText")
    fun setInnerText(value: CharSequence?) { innerText = value }

    fun setSize(sizeDp: Int) {
        // Converts dp to px with the screen density, and the icon takes 62.5% of the circle; for
        // example, 48 at density 2.0 gives a 96 px circle and a 60 px icon.
        val buttonSizePx = (sizeDp * context.resources.displayMetrics.density).toInt()
        binding.circularButton.layoutParams.height = buttonSizePx
        binding.circularButton.layoutParams.width = buttonSizePx
        val innerSizePx = (buttonSizePx * 0.625).toInt()
        binding.circularButtonIcon.layoutParams.height = innerSizePx
        binding.circularButtonIcon.layoutParams.width = innerSizePx
    }

    /**
     * The listener goes to the inner circle, and View.setOnClickListener makes that view
     * clickable, so attaching a listener after setDisabled makes it clickable again.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        binding.circularButton.setOnClickListener(l)
    }

    fun setImageDrawable(drawable: Drawable?) {
        binding.circularButtonText.setGone()
        binding.circularButtonIcon.setVisible()
        binding.circularButtonIcon.setImageDrawable(drawable)
    }

    /**
     * Luminance runs from 0 to 1, so anything below the midpoint counts as dark.
     */
    private fun isDarkColor(color: Int): Boolean = ColorUtils.calculateLuminance(color) < 0.5

    fun setAsEnabled() {
        val color = ResourcesCompat.getColor(resources, Colors.snui_enabled, null)
        binding.circularButton.background = resources.getDrawable(Drawables.snui_circular_button_default, null)
        binding.circularButtonText.setTextColor(color)
        binding.circularButtonLabel.setTextColor(color)
        // Only the drawable present now is tinted; a drawable set later keeps its own colours
        // until one of the state methods runs again.
        binding.circularButtonIcon.drawable?.setTint(color)
        binding.circularButton.isClickable = true
    }

    /**
     * This is a no-argument method, separate from View.setPressed(Boolean).
     */
    fun setPressed() {
        binding.circularButton.background = resources.getDrawable(Drawables.snui_circular_button_pressed, null)
        binding.circularButtonText.setTextColor(Color.WHITE)
        binding.circularButtonLabel.setTextColor(Color.BLACK)
        binding.circularButtonIcon.drawable?.setTint(
            if (!isDarkColor(ContextCompat.getColor(context, Colors.snui_button_pressed))) {
                Color.BLACK
            } else Color.WHITE
        )
        binding.circularButton.isClickable = true
    }

    fun setDefault() {
        binding.circularButton.background = resources.getDrawable(Drawables.snui_circular_button_default, null)
        binding.circularButtonText.setTextColor(Color.BLACK)
        binding.circularButtonLabel.setTextColor(Color.BLACK)
        binding.circularButtonIcon.drawable?.setTint(Color.BLACK)
        binding.circularButton.isClickable = true
    }

    fun setDisabled() {
        val color = ResourcesCompat.getColor(resources, Colors.snui_disabled, null)
        binding.circularButton.background = resources.getDrawable(Drawables.snui_circular_button_disabled, null)
        binding.circularButtonText.setTextColor(color)
        binding.circularButtonLabel.setTextColor(color)
        binding.circularButtonIcon.drawable?.setTint(color)
        // Of the four state methods, only this one turns clickability off; the others turn it back
        // on.
        binding.circularButton.isClickable = false
    }

    init {
        addView(binding.root)
        setDefault()
    }
}
