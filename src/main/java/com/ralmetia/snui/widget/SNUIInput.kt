/*
 * A labelled text field built from an inflated layout, which holds an EditText and a label above
 * it. The hint and the label trade places as focus changes: on focus the hint moves up into the
 * label, and on blur the label returns to the hint. The label stays up only if text was entered.
 * XML attributes are read once in init, and each is applied through the matching property setter.
 * Editability works by swapping the EditText's input type with TYPE_NULL, while inputType keeps
 * the type to restore.
 */
package com.ralmetia.snui.widget

import android.content.Context
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.ext.hideKeyboard
import app.ext.showKeyboard
import java.util.Locale
import com.ralmetia.loans.client.R.font as Fonts
import com.ralmetia.loans.client.R.id as Ids
import com.ralmetia.loans.client.R.layout as Layouts
import com.ralmetia.loans.client.R.styleable as Styleable

class SNUIInput @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val editText: EditText
    private val labelView: TextView

    /**
     * Each assignment adds one more watcher, and earlier watchers stay attached; assigning null
     * removes none of them.
     */
    var textWatcher: TextWatcher? = null
        set(value) {
            field = value
            value?.let { editText.addTextChangedListener(it) }
        }

    var hint: String = ""
        set(value) {
            field = value
            editText.hint = value
            // A non-blank hint clears the label, so the field shows either the hint or the label,
            // but not both.
            if (!value.isBlank()) label = ""
        }

    var label: String = ""
        set(value) {
            field = value
            // Only the view text is upper-cased; the field keeps the original case, which
            // updateFocus copies back into hint.
            labelView.setText(value.uppercase(Locale.getDefault()))
        }

    /**
     * Writes the EditText directly, so assigning this while the field is not editable makes it
     * editable again.
     */
    var inputType: Int = InputType.TYPE_CLASS_TEXT
        set(value) {
            field = value
            editText.inputType = value
        }

    var typeface: Int = Fonts.snui_default
        set(value) {
            field = value
            editText.typeface = ResourcesCompat.getFont(context, value)
        }

    var textSize: Float = 16f
        set(value) {
            field = value
            // The value is in pixels, which matches what getDimension returns in init.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
        }

    init {
        View.inflate(context, Layouts.snui_input, this)
        editText = findViewById(Ids.snui_input_edit_text)
        labelView = findViewById(Ids.snui_input_label)

        attrs?.let {
            context.theme.obtainStyledAttributes(it, Styleable.SNUIInput, 0, 0).apply {
                getString(Styleable.SNUIInput_hint)?.let { hint = it }
                getString(Styleable.SNUIInput_text)?.let { setText(it) }
                getString(Styleable.SNUIInput_label)?.let { label = it }
                // A value of -1 marks a missing attribute, so the defaults stay untouched when it
                // is absent.
                getResourceId(Styleable.SNUIInput_typeface, -1).takeIf { it != -1 }?.let { typeface = it }
                getDimension(Styleable.SNUIInput_textSize, -1f).takeIf { it != -1f }?.let { textSize = it }
                inputType = getInteger(Styleable.SNUIInput_inputType, InputType.TYPE_CLASS_TEXT)
                // Must run after the inputType line, because setEditable(true) restores the
                // inputType field that was just read.
                setEditable(getBoolean(Styleable.SNUIInput_editable, true))
            }
        }

        editText.setTextIsSelectable(true)

        editText.setOnFocusChangeListener { _, hasFocus ->
            updateFocus(hasFocus)
        }
    }

    var text: String
        get() = editText.text.toString()
        set(value) {
            editText.setText(value)
            // Text arriving with no label moves the hint up into the label, as after a blur.
            if (label.isBlank() && !value.isBlank()) label = hint
        }

    var isEditable: Boolean
        get() = editText.inputType != InputType.TYPE_NULL
        set(value) = setEditable(value)

    // The setter forms that callers use for the properties above.
    @JvmName("applyText")
    fun setText(value: String) { text = value }
    @JvmName("applyHint")
    fun setHint(value: String) { hint = value }
    @JvmName("applyLabel")
    fun setLabel(value: String) { label = value }

    @JvmName("applyEditable")
    fun setEditable(condition: Boolean) {
        // inputType itself is left unchanged, so a later setEditable(true) brings back the same
        // type.
        editText.inputType = if (condition) inputType else InputType.TYPE_NULL
    }

    /**
     * Sets the padding of this container, not the EditText's; relative padding means start and end
     * follow the layout direction.
     */
    fun setStartSpacing(px: Int) = setPaddingRelative(px, paddingTop, paddingEnd, paddingBottom)

    fun setEndSpacing(px: Int) = setPaddingRelative(paddingStart, paddingTop, px, paddingBottom)

    fun updateFocus(hasFocus: Boolean) {
        if (hasFocus) {
            // Example: hint "Email" and label "". On focus, the label becomes "Email" (shown as
            // "EMAIL") and the hint is cleared; clearing it does not touch the label, because ""
            // is blank.
            label = if (!hint.isBlank()) hint else label
            hint = ""
            // A non-editable field (TYPE_NULL) still takes focus, but the keyboard is left alone.
            if (editText.inputType != InputType.TYPE_NULL) {
                editText.showKeyboard()
            }
        } else {
            editText.clearFocus()
            if (editText.inputType != InputType.TYPE_NULL) {
                editText.hideKeyboard()
            }
            // Continuing the example: hint = "Email" clears the label again. If text is present,
            // setText moves "Email" back into the label; otherwise the label stays empty and the
            // hint shows.
            hint = label
            if (!editText.text.isBlank()) {
                setText(editText.text.toString())
            } else {
                editText.text.clear()
            }
        }
    }
}
