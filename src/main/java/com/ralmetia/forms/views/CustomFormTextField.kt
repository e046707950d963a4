package com.ralmetia.forms.views

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import app.badges.FieldDefinition
import app.badges.LoanForm
import app.ext.StringUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ralmetia.loans.client.R

/**
 * The text field of a custom form: shows the field's title as its hint and the form's current
 * answer, takes input suited to the field's type, and tells what is wrong with the entry.
 */
class CustomFormTextField @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = com.google.android.material.R.attr.textInputStyle
) : TextInputLayout(context, attrs, defStyleAttr) {
    private val input = TextInputEditText(getContext())
    private var definition: FieldDefinition? = null

    init {
        addView(input)
    }

    fun bindDefinition(def: FieldDefinition, form: LoanForm) {
        definition = def
        hint = def.title
        input.inputType = when (def.type) {
            "currency", "percentage" -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            "integer", "zip", "ssn" -> InputType.TYPE_CLASS_NUMBER
            "phone" -> InputType.TYPE_CLASS_PHONE
            "email" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            "date" -> InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_DATE
            else -> InputType.TYPE_CLASS_TEXT
        }
        input.setText(form.getString(def.key))
    }

    fun getText(): String = input.text?.toString() ?: ""

    /** Null when the entry is acceptable, else the message to show under the field. */
    fun getValidationError(): String? {
        val def = definition ?: return null
        val text = getText().trim()
        if (text.isEmpty()) {
            return if (def.isRequired) context.getString(R.string.required) else null
        }
        return when (def.type) {
            "email" -> if (StringUtils.isValidEmail(text)) null else context.getString(R.string.invalid_email)
            "zip" -> if (StringUtils.isValidZip(text)) null else context.getString(R.string.invalid_zip)
            "ssn" -> if (StringUtils.isValidSsn(text)) null else context.getString(R.string.invalid_ssn)
            "phone" -> if (StringUtils.isValidPhoneNumber(text, context)) null else context.getString(R.string.invalid_phone)
            else -> null
        }
    }
}
