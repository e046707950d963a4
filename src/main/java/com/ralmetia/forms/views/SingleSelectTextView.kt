/*
 * Shows one choice from a form field definition as tappable text, can let the user pick it from a
 * dialog list, and reads the choice back as a stored value. bindDefinition must run first. It
 * keeps the definition for getSelected, fills the text from the form's stored value, and for
 * fields with an "other" entry sets whether the extra text field is visible. When the definition
 * asks for a dialog, the list adapter reports taps through a callback that updates the text and
 * closes the dialog. getSelected maps the shown label back to its option value, and setError swaps
 * between the normal and error backgrounds.
 */
package com.ralmetia.forms.views

import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ListView
import com.ralmetia.loans.client.R
import app.ext.contextDrawableProvider
import app.ext.hasValue
import app.ext.lazyDimenFromContext
import app.ui.binding.SearchableListItemBinding
import app.ui.binding.SingleSelectDialogBinding
import app.ui.binding.SingleSelectTextViewBinding
import app.badges.FieldDefinition
import app.badges.LoanForm

class SingleSelectTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    var shouldValidate = false
    private val binding: SingleSelectTextViewBinding =
        SingleSelectTextViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val errorColor by context.lazyDimenFromContext(R.color.error_red)
    private val normalColor by context.lazyDimenFromContext(R.color.main_fg)
    private val errorBackground by context.contextDrawableProvider(R.drawable.spinner_background_error)
    private val normalBackground by context.contextDrawableProvider(R.drawable.spinner_background)

    /**
     * Set only by bindDefinition; calling getSelected before any bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var def: FieldDefinition

    fun bindDefinition(def: FieldDefinition, form: LoanForm) {
        this.def = def
        // When options exist they supply the labels; otherwise the plain label list is shown
        // as-is.
        // Options whose value is null are left out of the list
        val shownOptions = def.options.orEmpty().filter { it.value?.isNotEmpty() != null }
        // The check uses def.options, not shownOptions, so if every option has a null value the
        // list is empty rather than falling back to labels.
        val displayStrings: List<String> = if (!def.options.isNullOrEmpty()) {
            shownOptions.map { it.label ?: "" }
        } else {
            def.labels
        }
        // Click listeners and the dialog are set up only here; without useDialog this method
        // attaches no click handling.
        if (def.useDialog.hasValue()) {
            val dialogBinding = SingleSelectDialogBinding.inflate(LayoutInflater.from(context), null, false)
            val alertDialog = AlertDialog.Builder(context).apply {
                setTitle(R.string.basic_select_one)
                setView(dialogBinding.rootView)
                setNegativeButton(R.string.cancel) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
            }.create()

            val singleSelectList: ListView = dialogBinding.singleSelectList
            // The callback gets the tapped row's index in displayStrings; for example, row 3 with
            // selectedIndex 3 shows the other field, and any other row hides it.
            val adapter = SearchableListAdapter(context, displayStrings) { position: Int, item: String ->
                run {
                    binding.selectedText.text = item
                    binding.selectedText.alpha = 1.0f
                    binding.otherTextLayout.visibility =
                        if (def.selectedIndex == position) View.VISIBLE else View.GONE
                    alertDialog.dismiss()
                }
            }
            singleSelectList.adapter = adapter
            // The text and the root view open the same dialog instance, built once per bind.
            binding.selectedText.setOnClickListener { alertDialog.show() }
            binding.rootView.setOnClickListener { alertDialog.show() }
        }

        val selectedText = binding.selectedText

        // A blank stored value shows the placeholder at half alpha. With options, the stored value
        // is matched against option values and its label is shown, or the placeholder if nothing
        // matches. Without options the raw stored string is shown.
        selectedText.text = form.getString(def.key).let {
            if (it.isNullOrBlank()) {
                selectedText.alpha = 0.5f
                "None selected"
            } else if (!def.options.isNullOrEmpty()) {
                val option = def.options.find { t -> t.value == it }
                option?.label ?: "None selected"
            } else {
                it
            }
        }


        // A selectedIndex of -1 means there is no "other" entry, so the other field is left as it
        // is.
        if (def.selectedIndex != -1) {
            binding.otherText.setText(form.getString(def.otherKey))
            binding.otherTextLayout.hint = context.getString(
                R.string.custom_form_other_hint, def.otherValue ?: ""
            )
            // The "other" field is shown only while the "other" entry is the stored selection
            binding.otherTextLayout.visibility =
                if (def.selectedIndex == (if (!def.options.isNullOrEmpty()) {
                        // The lookup uses the filtered list so the index lines up with the dialog
                        // rows; a stored value that is not found gives -1.
                        shownOptions.indexOfFirst { it.value == form.getString(def.key) }
                    } else displayStrings.indexOf(
                        form.getString(def.key)
                    ))
                ) View.VISIBLE else View.GONE
        }
    }

    fun getOtherText() = binding.otherText.text.toString()

    /**
     * Reverses the label lookup: with an option labelled "Monthly" whose value is "M", the shown
     * "Monthly" returns "M". An unmatched label is returned as it is, and the placeholder becomes
     * an empty string.
     */
    fun getSelected() = binding.selectedText.text.toString().let {
        if (def.options.isNotEmpty()) {
            def.options.find { option ->
                option.label == it
            }?.value ?: it
        } else {
            it
        }
    }.let {
        if (it == "None selected") "" else it
    }

    /**
     * Calling with no argument uses the default message; passing null clears the error and
     * restores the normal background.
     */
    fun setError(error: String? = "Required") {
        binding.selectedText.error = error
        background = if (error == null) normalBackground else errorBackground
    }

    /**
     * Each row forwards its position and text to itemClicked.
     */
    class SearchableListAdapter(
        private val context: Context,
        private val items: List<String>, private val itemClicked: (Int, String) -> Unit
    ) :
        BaseAdapter() {

        override fun getCount() = items.size
        override fun getItem(i: Int) = items[i]
        override fun getItemId(i: Int) = i.toLong()

        /**
         * A new row is inflated on every call and the passed-in view is not reused, so each row
         * gets a fresh binding and listener.
         */
        override fun getView(i: Int, view: View?, vg: ViewGroup?) =
            LinearLayout.inflate(context, R.layout.searchable_list_item, null).apply {
                val binding = SearchableListItemBinding.bind(this)
                val item = items[i]
                binding.itemText.text = item
                setOnClickListener { _ -> itemClicked(i, item) }
            }


    }
}
