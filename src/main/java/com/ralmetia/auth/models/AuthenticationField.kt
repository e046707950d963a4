/*
 * Describes one form field of an authentication screen, built from a JSON object, and checks user
 * input against the field's type. fromJson copies the JSON keys into the constructor and turns the
 * type string into a FieldType through its name lookup. isValid runs validateWithMessage and
 * stores the failure text in the mutable error property, so each field keeps the result of its
 * latest check.
 */
package com.ralmetia.auth.models

import app.ext.getBoolean
import app.ext.getListOrEmpty
import app.ext.getStringValue
import app.loans2.InputValidator
import app.auth2.Option
import org.json.JSONObject

data class AuthenticationField(val hint: String = "",
                               var error: String = "",
                               val type: FieldType = FieldType.DEFAULT,
                               val key: String = "",
                               val value: String = "",
                               val required: Boolean = false,
                               val matches: String = "",
                               val expertChooserKey: String = "",
                               val options: List<Option>? = null,
                               val text: String = ""
) {
    companion object {
        /**
         * Held as a function value so it can be passed where a parser is expected, as
         * Option.fromJson is for options; required is read with a default of false.
         */
        val fromJson: (JSONObject) -> AuthenticationField = {
            AuthenticationField(
                    hint = it.getStringValue("hint"),
                    error = it.getStringValue("error"),
                    type = FieldType.fromKey(it.getStringValue("type")),
                    key = it.getStringValue("key"),
                    value = it.getStringValue("value"),
                    required = it.getBoolean("required", false),
                    matches = it.getStringValue("matches"),
                    expertChooserKey = it.getStringValue("expert_chooser_key"),
                    options = it.getListOrEmpty("options", Option.fromJson),
                    text = it.getStringValue("text")
            )
        }
    }

    fun validateWithMessage(value: String?): Pair<Boolean, String> {
        // Blank or null input is settled before any type check: it passes only when the field is
        // optional, and a required field fails with a message carrying the hint.
        if (value.isNullOrBlank()) return Pair(!required, "res:validation_is_required:$hint")

        return when(type) {
            FieldType.PHONE -> Pair(InputValidator.isValidPhone(value), "res:validations_phone")
            FieldType.EMAIL -> Pair(InputValidator.isValidEmail(value), "res:validations_email")

            FieldType.RADIO -> {
                // Passes only when some option's value equals the input exactly; a null options
                // list fails every non-blank input.
                val result = options?.find { it.value == value }?.let { true } ?: false
                Pair(result, "res:validations_radio")
            }

            FieldType.AGREEMENT -> {
                // An optional agreement always passes; a required one needs input that
                // String.toBoolean reads as true, so "TRUE" passes and "yes" fails.
                Pair(!required || value.toBoolean(), "res:validations_agreement")
            }

            FieldType.INTEGER -> {
                // Anything that parses as an Int passes, so "-3" passes while "1.5" or
                // "3000000000" fails.
                val result = value.toIntOrNull() != null
                Pair(result, "res:validations_integer")
            }

            else -> Pair(true, "")
        }
    }

    fun isValid(value: String?): Boolean {
        val result = validateWithMessage(value)
        // error is overwritten on every call, so a later passing check clears an earlier message.
        error = if (!result.first) result.second else ""
        return result.first
    }

    enum class FieldType {

        TEXT, EMAIL, NAME, PHONE, EXPERT_CHOOSER, PASSWORD, RADIO, INTEGER, SINGLE_CHOICE, AGREEMENT;

        companion object {
            val DEFAULT = TEXT

            fun fromOrdinal(state: Int): FieldType {
                // Unknown ordinals such as -1 or 10 give TEXT instead of throwing.
                return values().find { it.ordinal == state } ?: DEFAULT
            }

            /**
             * Each constant is keyed by its lowercase and its exact name, so "email" and "EMAIL"
             * resolve, while "Email" falls back to TEXT.
             */
            private val KEY_MAPPING = values().map { listOf(it.name.lowercase() to it, it.name to it) }.flatten().associate { it }

            fun fromKey(key: String): FieldType {
                return KEY_MAPPING[key] ?: DEFAULT
            }
        }

    }

}
