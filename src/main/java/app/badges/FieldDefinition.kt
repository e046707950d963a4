package app.badges

import app.ext.getBoolean
import app.ext.getInt
import app.ext.getIntList
import app.ext.getList
import app.ext.getOptionalString
import app.ext.getStringList
import app.ext.getStringSafe
import org.json.JSONObject

/**
 * One field of a custom form, as the form's "fields" list defines it: what it stores (key), how it
 * is entered (type), its rules (required, visible, min and max selections) and its choices, with an
 * optional "other" choice that asks for free text stored under otherKey.
 */
data class FieldDefinition(
    val id: String,
    val key: String,
    val type: String,
    val title: String,
    val isRequired: Boolean,
    val isVisible: Boolean,
    val options: List<Option>,
    val labels: List<String>,
    val indentations: List<Int>,
    val otherValue: String?,
    val otherKey: String,
    val otherRequired: Boolean,
    val stateKey: String,
    val minCount: Int,
    val maxCount: Int,
    val useDialog: Boolean
) {
    /** A choice of a select field: the value stored and the label shown. */
    data class Option(val value: String?, val label: String?)

    val hasOther: Boolean get() = !otherValue.isNullOrBlank()

    /** The labels shown for the choices: the options' labels, or the plain labels when there are no options. */
    val choices: Array<String>
        get() = (if (options.isNotEmpty()) options.filter { it.value != null }.map { it.label ?: "" } else labels)
            .toTypedArray()

    /** Position of the "other" choice among the shown choices, -1 when the field has none. */
    val selectedIndex: Int
        get() {
            val other = otherValue?.takeIf { it.isNotBlank() } ?: return -1
            val otherLabel = if (options.isNotEmpty()) options.find { it.value == other }?.label ?: other else other
            return choices.indexOf(otherLabel)
        }

    fun isType(name: String): Boolean = type.equals(name, ignoreCase = true)

    companion object {
        val parser: (JSONObject) -> FieldDefinition = { json ->
            val id = json.getStringSafe("id")
            val key = json.getOptionalString("key") ?: id
            FieldDefinition(
                id = id,
                key = key,
                type = json.getStringSafe("type"),
                title = json.getStringSafe("title"),
                isRequired = json.getBoolean("required", false),
                isVisible = json.getBoolean("visible", true),
                options = json.getList("options") { Option(it.getOptionalString("value"), it.getOptionalString("label")) },
                labels = json.getStringList("labels"),
                indentations = json.getIntList("indentations"),
                otherValue = json.getOptionalString("other_value"),
                otherKey = json.getOptionalString("other_key") ?: "${key}_other",
                otherRequired = json.getBoolean("other_required", false),
                stateKey = json.getOptionalString("state_key") ?: "${key}_state",
                minCount = json.getInt("min", 0),
                maxCount = json.getInt("max", 0),
                useDialog = json.getBoolean("use_dialog", false)
            )
        }
    }
}
