/*
 * Shows the fields of the current prompt of an AuthenticationAttempt as RecyclerView rows, and
 * uses the field type's ordinal as the view type to choose a holder for each row. state, fields
 * and values are read through the stored attempt on every call, so they follow the most recently
 * submitted one. Bound holders write edits straight into the attempt's mutable values map, through
 * a callback keyed by field key. submitAttempt swaps in a new attempt and notifies the list.
 */
package app.auth2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.factories.ItemDiffCallback
import com.google.android.material.textfield.TextInputLayout
import com.ralmetia.auth.models.AuthenticationField
import com.ralmetia.auth.models.AuthenticationField.FieldType
import com.ralmetia.loans.client.R

class FormAdapter(
    private val context: Context,
    private val onDone: () -> Unit
) :
    RecyclerView.Adapter<FieldHolder>() {
    private val inflater = LayoutInflater.from(context)
    private var attempt: AuthenticationAttempt? = null
    /**
     * Set on each submit from the new prompt, false when there is no prompt.
     */
    private var focusFirst: Boolean = false

    val state: AuthPrompt?
        get() = attempt?.currentStateDefinition

    val fields: List<AuthenticationField>?
        get() = state?.fields

    val values: MutableMap<String, String>?
        get() = attempt?.values

    override fun onBindViewHolder(holder: FieldHolder, position: Int) {
        val items = fields
        val item = items?.get(position)
        item?.let { field ->
            val key = field.key
            val value = values?.get(key)
            // Example: with 3 fields, only position 2 is last and gets the Done action.
            val isLast = position == (fields?.size ?: 1) - 1
            val shouldFocus = (position == 0) && focusFirst
            // A null value removes the key and any other value replaces it, so the map holds only
            // fields that have reported a value.
            val updateValuesCallback: (String?) -> Unit = { s: String? ->
                if (s == null) values?.remove(key)
                else values?.put(key, s)
            }
            holder.bind(field, value, isLast, shouldFocus, updateValuesCallback)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FieldHolder {
        val type = FieldType.fromOrdinal(viewType)
        return when(type) {
            FieldType.RADIO -> {
                val radioView = inflater.inflate(R.layout.themed_radio_group, parent, false)
                RadioHolder(radioView, inflater)
            }
            FieldType.SINGLE_CHOICE -> {
                val spinnerView = inflater.inflate(R.layout.themed_spinner, parent, false)
                SpinnerHolder(spinnerView)
            }
            FieldType.AGREEMENT -> {
                val agreeView = inflater.inflate(R.layout.themed_agreement, parent, false)
                AgreementHolder(agreeView)
            }
            else -> {
                val textView = inflater.inflate(R.layout.themed_edit_text, parent, false) as TextInputLayout
                TextFieldHolder(textView, onDone)
            }
        }
    }

    fun submitAttempt(newAttempt: AuthenticationAttempt) {
        val newPrompt = newAttempt.currentStateDefinition
        focusFirst = newPrompt?.focusFirst ?: false
        // With no prompt shown yet, every new field is announced as inserted. Otherwise the old
        // and new field lists are diffed when both exist. Both branches run before attempt is
        // replaced, because state is read from attempt.
        if (state == null && newPrompt != null) {
            notifyItemRangeInserted(0, newPrompt.fields.size)
        } else {
            state?.let { oldPrompt ->
                newPrompt?.let { newPrompt ->
                    val diff = ItemDiffCallback(oldPrompt.fields, newPrompt.fields)
                    DiffUtil.calculateDiff(diff).dispatchUpdatesTo(this)
                }
            }
        }
        attempt = newAttempt
        // After the swap, all rows are rebound so that holders pick up the new attempt's values
        // and callbacks.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return state?.fields?.size ?: 0
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Returns -1 when the field is missing. onCreateViewHolder turns the ordinal back into a
        // FieldType through fromOrdinal.
        return fields?.get(position)?.type?.ordinal ?: -1
    }
}
