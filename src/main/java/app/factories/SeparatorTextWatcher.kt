package app.factories

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class SeparatorTextWatcher(
    private val editText: EditText,
    private val separator: Char,
    private val indices: List<Int>
) : TextWatcher {

    private var isUpdating = false
    /**
     * While this is set, the next edit is not formatted.
     */
    private var skipNextChange = false // Set when the text before a change ends with the separator

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        // Skip the next change if the text before it ends with the separator
        if (charSequence.isNotEmpty() && charSequence[charSequence.length - 1] == separator) {
            skipNextChange = true
        }
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable) {
        // Setting the text below re-enters this callback; the flag stops that nested call from
        // reformatting. The skip flag is consumed once per edit.
        if (isUpdating || skipNextChange) {
            skipNextChange = false
            return
        }
        isUpdating = true

        // Check if the current length matches any of the indices where the separator should appear
        if (indices.contains(editable.toString().length)) {
            editText.setText("${editText.text}$separator")
            // Moves the cursor to the end, because setText resets the selection.
            editText.setSelection(editText.text?.length ?: 0)
        }

        isUpdating = false
    }
}
