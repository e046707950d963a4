/*
 * Holds one labelled detail entry whose valueType tag decides how it is treated, built from a
 * JSONObject or a FormRecord and written back to a map with snake_case keys. ValueType turns a tag
 * string into an enum constant through fromKey, which both creators use.
 */
package app.loan2

import app.ext.getOptionalString
import app.ext.getStringOrEmpty
import app.loan.FormRecord
import org.json.JSONObject

data class LoanDetailKeyValue(
    val key: String? = null,
    val value: String? = null,
    val valueType: ValueType? = null,
    val guid: String? = null,
    val formType: String? = null,
) {

    fun toMap(): Map<String, Any?> = mapOf(
        "key" to key,
        "value" to value,
        "value_type" to valueType?.key,
        "guid" to guid,
        "form_type" to formType,
    )

    enum class ValueType(val key: String) {
        ADDRESS("address"),
        TEXT("text"),
        EMAIL("email"),
        PHONE("phone"),
        TIMESTAMP("timestamp"),
        VIEW_DOC_ACTION("view_doc_action"),
        FORM_REQUEST_ACTION("form_request_action"),
        FORM_COMPLETE_ACTION("form_complete_action"),
        ACTION_TEXT("action_text"),
        DESCRIPTION("description"),
        PARTNER_HAS_ACCESS("partner_has_access");

        companion object {
            /**
             * Searches the constants in order with an exact, case-sensitive match, so an unknown
             * or empty key returns null rather than throwing; for example "Text" gives null while
             * "text" gives TEXT.
             */
            fun fromKey(key: String): ValueType? {
                return ValueType.values().firstOrNull { it.key == key }
            }
        }
    }

    companion object {
        val jsonCreator: (JSONObject) -> LoanDetailKeyValue = {
            LoanDetailKeyValue(
                key = it.getOptionalString("key"),
                value = it.getOptionalString("value"),
                valueType = ValueType.fromKey(it.getStringOrEmpty("value_type")),
                guid = it.getOptionalString("guid"),
                formType = it.getOptionalString("form_type"),
            )
        }
        /**
         * FormRecord supplies only key, value and valueType, so guid and formType keep their null
         * defaults, and a null valueType is passed as "" and resolves to null.
         */
        val recordCreator: (FormRecord) -> LoanDetailKeyValue = {
            LoanDetailKeyValue(
                key = it.key,
                value = it.value,
                valueType = ValueType.fromKey(it.valueType ?: ""),
            )
        }
    }
}
