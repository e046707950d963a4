/*
 * Builds a numeric keypad in code: a row of dots followed by four rows of keys. Each key press
 * edits the entered StringBuilder and redraws the dots. The required length is read from
 * PasscodeStorage on every press. When the entry reaches that length, the keypad clears itself,
 * logs an event and then passes the code to onPasscodeEntered. Dependencies come from the
 * application component, except in the layout editor, where injection is skipped and four dots are
 * drawn.
 */
package com.ralmetia.auth.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.stats.LogUtils
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.PasscodeStorage

/**
 * The passcode keypad: ten digit keys and a delete key above which the entered digits show as
 * dots. Once as many digits as the passcode length are typed, the code is handed to
 * [onPasscodeEntered] and the keypad empties for the next entry.
 */
class PasscodeKeypadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Filled by the inject call in init, so these must not be read in edit mode.
     */
    lateinit var logUtils: LogUtils
    lateinit var passcodeStorage: PasscodeStorage

    /**
     * Receives the complete code. PasscodeActivity sets it and routes the code by its current
     * state.
     */
    var onPasscodeEntered: ((String) -> Unit)? = null

    private val entered = StringBuilder()
    private val dots = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // Injection must run before showDots below, because showDots reads passcodeStorage.
        if (!isInEditMode) GlobalApplication.appComponent().inject(this)
        dots.gravity = Gravity.CENTER
        dots.textSize = 28f
        addView(dots, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // The blank key in the last row is a disabled spacer that keeps 0 in the middle column.
        listOf(listOf("1", "2", "3"), listOf("4", "5", "6"), listOf("7", "8", "9"), listOf("", "0", DELETE))
            .forEach { keys ->
                val row = LinearLayout(context)
                row.orientation = HORIZONTAL
                keys.forEach { key ->
                    val button = Button(context)
                    button.text = key
                    button.isEnabled = key.isNotEmpty()
                    button.setOnClickListener { onKey(key) }
                    row.addView(button, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
                }
                addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            }
        showDots()
    }

    /**
     * Read on every use, so a length change applies from the next key press.
     */
    val passcodeLength: Int get() = passcodeStorage.getPasscodeLength()

    private fun onKey(key: String) {
        if (key == DELETE) {
            if (entered.isNotEmpty()) entered.setLength(entered.length - 1)
        } else if (entered.length < passcodeLength) {
            entered.append(key)
        }
        showDots()
        // With a length of 4, pressing 1, 2 and 3 shows ●●●○. Pressing 4 sends "1234" after the
        // dots have reset to ○○○○.
        if (entered.length == passcodeLength) {
            val code = entered.toString()
            // Clearing happens before the callback, so the next entry starts empty even while the
            // callback is changing state.
            clear()
            logUtils.logEvent("passcode_entered")
            onPasscodeEntered?.invoke(code)
        }
    }

    fun clear() {
        entered.setLength(0)
        showDots()
    }

    private fun showDots() {
        val length = if (isInEditMode) 4 else passcodeLength
        // coerceAtLeast(0) keeps repeat from getting a negative count, which would throw, if the
        // length drops below what is already typed.
        dots.text = "●".repeat(entered.length) + "○".repeat((length - entered.length).coerceAtLeast(0))
    }

    companion object {
        private const val DELETE = "⌫"
    }
}
