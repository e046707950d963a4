/*
 * Base for a button built on a FrameLayout. A subclass supplies a layout resource and a padding
 * dimension, then calls bindAttributes from its own init. bindAttributes inflates that layout into
 * this view and finds the text and container children by id. It then reads android:text,
 * drawableStart/drawableEnd and snuiButtonStyle straight from the raw AttributeSet. Both the style
 * and text properties go through the lateinit child views, so neither may be used before
 * bindAttributes has run, or Kotlin throws UninitializedPropertyAccessException.
 */
package com.ralmetia.snui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import com.ralmetia.snui.util.ButtonStyle
import com.ralmetia.loans.client.R

abstract class AbstractSNUIButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var buttonLayout: FrameLayout
    private lateinit var buttonText: TextView

    /**
     * Setting a style restyles the inflated views at once. Null, like any unmatched value, reaches
     * the else branch and gets the plain background with the foreground text colour.
     */
    var snuiButtonStyle: ButtonStyle? = null
        set(value) {
            field = value
            when (value) {
                ButtonStyle.ENABLED -> {
                    buttonLayout.setBackgroundResource(R.drawable.snui_button_enabled_background)
                    buttonText.setTextColor(ContextCompat.getColor(context, R.color.snui_foreground))
                }
                ButtonStyle.DISABLED -> {
                    buttonLayout.setBackgroundResource(R.drawable.snui_button_disabled_background)
                    buttonText.setTextColor(ContextCompat.getColor(context, R.color.snui_foreground))
                }
                ButtonStyle.INVERTED -> {
                    buttonLayout.setBackgroundResource(R.drawable.snui_button_inverted_background)
                    buttonText.setTextColor(ContextCompat.getColor(context, R.color.snui_inverted_text))
                }
                else -> {
                    buttonLayout.setBackgroundResource(R.drawable.snui_button_background)
                    buttonText.setTextColor(ContextCompat.getColor(context, R.color.snui_foreground))
                }
            }
        }

    /**
     * Has no backing field: reads and writes go straight to the inner TextView, so the XML text
     * set in bindAttributes shows through here.
     */
    var text: CharSequence?
        get() = buttonText.text
        set(value) {
            buttonText.text = value
        }

    /**
     * The inflated layout must contain views with ids snui_button_text and snui_button_layout,
     * because bindAttributes looks both up and stores them in lateinit fields.
     */
    protected abstract val layout: Int
    @get:DimenRes
    protected abstract val drawablePadding: Int

    /**
     * A result of 0 means the attribute is absent or not a resource reference, and that yields
     * null. Otherwise the drawable is tinted and given square bounds of the icon size. The bounds
     * are needed because setCompoundDrawables draws drawables at the bounds they already have.
     */
    private fun loadAttrDrawable(attrs: AttributeSet, attrName: String): Drawable? {
        val drawableResId = attrs.getAttributeResourceValue(ANDROID_NAMESPACE, attrName, 0)
        if (drawableResId == 0) return null

        return ContextCompat.getDrawable(context, drawableResId)?.apply {
            setTint(ContextCompat.getColor(context, R.color.snui_foreground))
            val size = context.resources.getDimensionPixelSize(R.dimen.snui_button_icon_size)
            setBounds(0, 0, size, size)
        }
    }

    fun bindAttributes(attrs: AttributeSet?) {
        // Passing this as root attaches the inflated children to this view, so the findViewById
        // calls after it can succeed.
        View.inflate(context, layout, this)
        buttonText = findViewById(R.id.snui_button_text)
        buttonLayout = findViewById(R.id.snui_button_layout)

        // With null attrs nothing below runs, and the style setter is never called, so the
        // container keeps the background its layout declares.
        attrs?.let {
            // A string resource reference is resolved to its text; otherwise the literal string is
            // taken as given.
            val textResId = it.getAttributeResourceValue(ANDROID_NAMESPACE, "text", 0)
            buttonText.text = if (textResId != 0) context.getText(textResId) else it.getAttributeValue(ANDROID_NAMESPACE, "text")

            buttonText.setCompoundDrawables(
                loadAttrDrawable(it, "drawableStart"),
                null,
                loadAttrDrawable(it, "drawableEnd"),
                null
            )

            // The attribute is read as its raw string. For example, "2" becomes ENABLED, while a
            // missing attribute or any unlisted value gives null, which the setter maps to the
            // default background.
            snuiButtonStyle = when (it.getAttributeValue(SNUI_NAMESPACE, "snuiButtonStyle")) {
                "1" -> ButtonStyle.DISABLED
                "2" -> ButtonStyle.ENABLED
                "3" -> ButtonStyle.INVERTED
                else -> null
            }
        }
    }

    companion object {
        /**
         * The res-auto namespace is where Android places an app's own custom attributes, which is
         * why snuiButtonStyle is looked up there.
         */
        private const val ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android"
        private const val SNUI_NAMESPACE = "http://schemas.android.com/apk/res-auto"
    }
}
