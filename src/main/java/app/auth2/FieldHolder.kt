/*
 * Binds each kind of authentication form field to its row view in a RecyclerView, with one holder
 * per row layout: text input, radio group, spinner and agreement switch. Each holder gets the
 * field, its stored value and an onChange callback through bind, and reports user edits only
 * through that callback, so the caller owns the values. Holders are recycled, so each bind clears
 * the listeners, child views and error display left by the previous field before it applies the
 * new one. The spinner and agreement rows also show the field's text as HTML in a WebView created
 * on each bind.
 */
package app.auth2

import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapters.LinkTypeSpinnerAdapter
import app.ext.resolveViewResourceString
import com.google.android.material.textfield.TextInputLayout
import com.ralmetia.auth.models.AuthenticationField
import com.ralmetia.auth.models.AuthenticationField.FieldType
import com.ralmetia.loans.client.R

/**
 * isLast and focus give the row's place in the form, and onChange receives the field's new value.
 */
abstract class FieldHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(field: AuthenticationField, value: String?, isLast: Boolean, focus: Boolean, onChange: (String?) -> Unit)
}

class TextFieldHolder(val layout: TextInputLayout, val onDone: () -> Unit) :
        FieldHolder(layout) {
    /**
     * Kept so the next bind can detach the listener that writes into the previous field's key.
     */
    var watcher: TextWatcher? = null
    private var phoneFormatter: TextWatcher? = null
    override fun bind(field: AuthenticationField, value: String?, isLast: Boolean, focused: Boolean, onChange: (String?) -> Unit) {
        layout.hint = field.hint
        layout.editText?.let { textView ->
            if (watcher != null) textView.removeTextChangedListener(watcher)
            textView.setText(value)

            if (focused) layout.requestFocus()

            val inputType = field.inputType()
            inputType?.let {
                textView.inputType = it
            }

            // Phone fields get a 14-character cap and a fresh formatter. The old formatter is
            // removed first so that two formatters never run on the same text.
            if (inputType != null && inputType == InputType.TYPE_CLASS_PHONE) {
                textView.filters = arrayOf(InputFilter.LengthFilter(14))
                phoneFormatter?.let { textView.removeTextChangedListener(it) }
                phoneFormatter = PhoneNumberFormattingTextWatcher()
                textView.addTextChangedListener(phoneFormatter)
            } else {
                textView.filters = arrayOf()
                // Any formatter added by an earlier bind is detached.
                phoneFormatter?.let { textView.removeTextChangedListener(it) }
                phoneFormatter = null
            }

            // Only the last field shows a Done key, which calls onDone and consumes the action.
            // Other fields show Next.
            if (isLast) {
                textView.imeOptions = EditorInfo.IME_ACTION_DONE
                textView.setOnEditorActionListener { _, _, _ ->
                    onDone()
                    true
                }
            } else {
                textView.imeOptions = EditorInfo.IME_ACTION_NEXT
            }

            if (watcher != null) textView.removeTextChangedListener(watcher)
            // A new watcher is made on each bind so that it captures this field's onChange, and
            // edits go to the field now shown.
            watcher = TextChangeListener(onChange)
            textView.addTextChangedListener(watcher)
        }
        showError(field.error)
    }

    private fun showError(error: String?) {
        layout.error = resolveViewResourceString(error, layout)
    }

    /**
     * Maps field types to Android input types. Other types return null, which leaves the view's
     * current input type unchanged, including one set by an earlier bind.
     */
    private fun AuthenticationField.inputType(): Int? {
        return when(type) {
            FieldType.PASSWORD -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            FieldType.EMAIL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            FieldType.PHONE -> InputType.TYPE_CLASS_PHONE
            FieldType.NAME -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME or InputType.TYPE_TEXT_FLAG_CAP_WORDS
            FieldType.INTEGER -> InputType.TYPE_CLASS_NUMBER
            else -> null
        }
    }

    class TextChangeListener(private val onChange: (String?) -> Unit) : TextWatcher {
        override fun afterTextChanged(p0: Editable?) {}
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        /**
         * Reports the text trimmed at both ends and never null. For example, "  Ann " is stored as
         * "Ann" while the view keeps the spaces, and null text becomes an empty string.
         */
        override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
            val chars = text?.toString() ?: ""
            onChange(chars.trim().toString())
        }
    }
}

class RadioHolder(view: View, private val inflater: LayoutInflater) : FieldHolder(view) {
    override fun bind(field: AuthenticationField, value: String?, isLast: Boolean, focus: Boolean, onChange: (String?) -> Unit) {
        // Radios from a previous bind are removed before the options are inflated again.
        itemView.radioGroup.removeAllViews()
        field.options?.forEachIndexed { index, option ->
            val text = option.label
            val key = option.value
            val radio = inflater.inflate(R.layout.themed_radio_button, itemView.radioGroup, false) as RadioButton
            // The option index doubles as the view id, so ids are unique only within this group.
            radio.id = index
            radio.text = text
            // A radio is checked if its key matches the stored value, or if it is first and there
            // is no stored value. With options a and b and a null value, a is checked and
            // onChange("a") runs during bind, so the default reaches the caller's values without a
            // click.
            val checked = (key == value) || (value == null && index == 0)
            radio.isChecked = checked
            if (checked) onChange(key)
            radio.setOnClickListener { onChange(key) }
            itemView.radioGroup.addView(radio)
        }
        showError(field.error)
    }

    private fun showError(error: String?) {
        // A null or blank error hides the label. Otherwise the text passes through
        // resolveViewResourceString and is shown.
        if (error == null || error.isBlank()) {
            itemView.radioError.visibility = View.GONE
        } else {
            itemView.radioError.text = resolveViewResourceString(error, itemView)
            itemView.radioError.visibility = View.VISIBLE
        }
    }
}

class SpinnerHolder(view: View) : FieldHolder(view) {
    override fun bind(field: AuthenticationField, value: String?, isLast: Boolean, focus: Boolean, onChange: (String?) -> Unit) {
        val options = field.options
        val labels = options?.map { it.label }
        val values = options?.map { it.value }

        // A new adapter is built on each bind from the option labels, which are null when the
        // field has no options.
        val adapter = LinkTypeSpinnerAdapter(itemView.context, labels, null, field.required)
        itemView.spinner.adapter = adapter

        // Null options give index 0. A value missing from the list gives -1, and then the
        // selection is left as the new adapter sets it. Example: with values [x, y] and value y,
        // position 1 is selected without animation.
        val index = values?.indexOf(value) ?: 0
        if (index != -1) itemView.spinner.setSelection(index, false)
        itemView.spinner.onItemSelectedListener = SpinnerItemListener(adapter, values, onChange)
        val webView = WebView(itemView.context)
        webView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.main_bg))
        // '%' is escaped before '#' so that the '%' inside each '%23' is not escaped again. The
        // other order would turn '#' into '%2523'.
        webView.loadData(field.text.replace("%", "%25").replace("#", "%23"), "text/html", "UTF-8")
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        // Not focusable, so the web view stays out of the keyboard focus order between fields.
        webView.isFocusable = false
        // A new WebView is added on every bind, after the container is cleared.
        itemView.spinnerWebContainer.removeAllViews()
        itemView.spinnerWebContainer.addView(webView)
    }

    class SpinnerItemListener(
        private val adapter: LinkTypeSpinnerAdapter,
        private val values: List<String?>?,
        private val onChange: (String?) -> Unit
        ) : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {
            adapter.markSelected(true)
        }

        /**
         * The position is used directly as an index into values. A null or empty list reports
         * nothing.
         */
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            adapter.markSelected(true)
            values?.let {
                if (!it.isEmpty()) {
                    val value = it[position]
                    onChange(value)
                }
            }
        }
    }
}

class AgreementHolder(view: View) : FieldHolder(view) {
    override fun bind(field: AuthenticationField, value: String?, isLast: Boolean, focus: Boolean, onChange: (String?) -> Unit) {
        itemView.acceptSwitch.hint = itemView.context.getString(R.string.accept_hint)
        // The switch starts unchecked on every bind, whatever the stored value. Only a toggle
        // reports a value, as the text "true" or "false".
        itemView.acceptSwitch.isChecked = false
        itemView.acceptSwitch.setOnCheckedChangeListener { toggle, isChecked ->
            itemView.acceptSwitch.setHintTextColor(ContextCompat.getColor(itemView.context, R.color.main_fg))
            onChange(if (isChecked) "true" else "false")
        }
        val webView = WebView(itemView.context.applicationContext)
        webView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.main_bg))
        webView.loadData(field.text.replace("%", "%25").replace("#", "%23"), "text/html", "UTF-8")
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        webView.isFocusable = false
        itemView.agreementWebContainer.removeAllViews()
        itemView.agreementWebContainer.addView(webView)
        showError(field.error)
    }

    private fun showError(error: String?) {
        if (error == null || error.isBlank()) {
            itemView.agreementError.visibility = View.GONE
        } else {
            // Any non-blank error shows the fixed accept_error text rather than the error's own
            // content.
            itemView.agreementError.text = itemView.context.getString(R.string.accept_error)
            itemView.agreementError.visibility = View.VISIBLE
        }
    }
}

// Views of themed_radio_group, themed_spinner and themed_agreement, found by id.
private val View.radioGroup: RadioGroup get() = findViewById(R.id.radioGroup)
/**
 * Each access runs findViewById again, and nothing is cached.
 */
private val View.radioError: TextView get() = findViewById(R.id.radioError)
private val View.spinner: Spinner get() = findViewById(R.id.spinner)
private val View.spinnerWebContainer: ViewGroup get() = findViewById(R.id.spinnerWebContainer)
private val View.acceptSwitch: CompoundButton get() = findViewById(R.id.acceptSwitch)
private val View.agreementWebContainer: ViewGroup get() = findViewById(R.id.agreementWebContainer)
private val View.agreementError: TextView get() = findViewById(R.id.agreementError)
