/*
 * Binds each custom form field definition to its Android view so the field can be checked and
 * copied into a LoanForm. validateInto runs the subclass's validateField and, only for a valid
 * visible field, its writeValue. Hidden fields always pass and are never written. Each subclass
 * reads one kind of view, shows or clears its error, and turns the input into form values,
 * removing keys such as the other-text key when they no longer apply.
 */
package app.badges

import android.view.View
import android.widget.CompoundButton
import android.widget.Spinner
import app.adapters.LinkTypeSpinnerAdapter
import app.ext.lazyDimenFromView
import com.ralmetia.loans.client.R.id as ViewIds
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ralmetia.forms.views.CountyView
import com.ralmetia.forms.views.CustomFormTextField
import com.ralmetia.forms.views.MultiSelectTextView
import com.ralmetia.forms.views.SingleSelectTextView
import com.ralmetia.loans.client.R

sealed class FormFieldBinding(val definition:FieldDefinition) {
  val isValid get():Boolean {
    if (!definition.isVisible) return true
    return validateField()
  }

  /**
   * Returns the validity either way, and an invalid field leaves whatever the form already held
   * for its keys.
   */
  fun validateInto(form:LoanForm):Boolean = isValid.also {
    if (it) {
      if (definition.isVisible) {
        writeValue(form)
      }
    }
  }

  protected abstract fun writeValue(form:LoanForm)
  protected abstract fun validateField():Boolean

  class TextFieldBinding(
    def:FieldDefinition,
    private val textField:CustomFormTextField
  ):FormFieldBinding(def) {

    /**
     * Strips characters by field type before writing. ssn keeps digits and X, x or * masks, so
     * "XXX-XX-1234" becomes "XXXXX1234". Currency and percentage keep digits, dot and minus, so
     * "$1,234.50" becomes "1234.50". Phone drops only dashes, dots, parentheses and whitespace.
     * Integer keeps digits alone. Other types pass through unchanged.
     */
    override fun writeValue(form: LoanForm) {
      val dictKey = definition.key
      val targetType = definition.type
      val rawText = textField.getText()
      val normalizedText = when (targetType) {
        "ssn" ->
          rawText.replace("[^Xx*0-9]".toRegex(), "")

        "currency",
        "percentage" ->
          rawText.replace("[^0-9.-]".toRegex(), "")

        "phone" ->
          rawText.replace("[-.()\\s]".toRegex(), "")

        "integer" ->
          rawText.replace("[^0-9]".toRegex(), "")

        "date",
        "zip",
        "text",
        "email" ->
          rawText

        else -> {

          rawText
        }
      }

      // Trimming happens after normalizing. A blank result removes the key instead of storing an
      // empty value, so clearing a field deletes its earlier entry.
      val valueToWrite = normalizedText.trim()
      if (valueToWrite.isBlank()) {
        form.remove(dictKey)
      }
      else {
        form[dictKey] = valueToWrite
      }
    }

    /**
     * A null or blank message counts as valid, and setError runs every time so a stale message is
     * replaced or cleared.
     */
    override fun validateField():Boolean {
      val errorStr = textField.getValidationError()
      val validates = errorStr === null || errorStr.isBlank()
      textField.setError(errorStr)
      textField.setErrorEnabled(!validates)
      return validates
    }
  }


  class SingleSelectFieldBinding(
    def: FieldDefinition,
    private val singleSelectView:SingleSelectTextView
  ):FormFieldBinding(def) {
    /**
     * The selection is written even when blank. The other text is stored only when the definition
     * has a non-blank otherValue and that value is selected. Otherwise otherKey is removed so
     * stale text is not kept.
     */
    override fun writeValue(form: LoanForm) {
      val selected = singleSelectView.getSelected()
      form[definition.key] = selected
      val otherValue = definition.otherValue
      if (otherValue != null && !otherValue.isBlank() && selected == otherValue) {
        val other = singleSelectView.getOtherText()
        form[definition.otherKey] = other
      }
      else {
        form.remove(definition.otherKey)
      }
    }

    override fun validateField():Boolean {
      // Only required fields are checked, and optional ones pass without touching the view's
      // error.
      val validates = if (definition.isRequired) {
        if (singleSelectView.getSelected().isBlank()) {
          singleSelectView.setError()
          false
        }
        else {
          singleSelectView.setError(null)
          true
        }
      }
      else {
        true
      }
      return validates
    }
  }

  class MultiSelectFieldBinding(
    def:FieldDefinition,
    private val container:View
  ) : FormFieldBinding(def) {
    /**
     * These views are looked up once at construction, so a container lacking any of these ids
     * makes construction fail.
     */
    private val multiSelectView:MultiSelectTextView = container.findViewById(ViewIds.multi_select_text_view)
    private val otherLayout:TextInputLayout = container.findViewById(ViewIds.multi_select_other_layout)
    private val otherText:TextInputEditText = container.findViewById(ViewIds.multi_select_other)

    override fun writeValue(form:LoanForm) {
      val selected = multiSelectView.selected
      form.putArray(definition.key, multiSelectView.selected)
      if (definition.hasOther && selected.indexOf(definition.otherValue) != -1) {
        form[definition.otherKey] = otherText.text.toString()
      }
      else {
        form.remove(definition.otherKey)
      }
    }

    /**
     * Checks run in order and stop at the first failure: required but empty, more than maxCount,
     * fewer than minCount, then required but blank other text. A count limit of zero or less is
     * ignored. With maxCount 2 and three choices, the select-up-to message shows. Count and
     * required failures clear the other layout's error so only one message shows.
     */
    override fun validateField():Boolean {
      val selected = multiSelectView.selected
      val validates = if (definition.isRequired && selected.isEmpty()) {
        multiSelectView.setError(container.context.getString(R.string.required))
        otherLayout.error = null
        false
      }
      else if (definition.maxCount > 0 && selected.size > definition.maxCount) {
        multiSelectView.setError(container.context.getString(R.string.select_up_to, definition.maxCount))
        otherLayout.error = null
        false
      }
      else if (definition.minCount > 0 && selected.size < definition.minCount) {
        multiSelectView.setError(container.context.getString(R.string.select_at_least, definition.minCount))
        otherLayout.error = null
        false
      }
      else if (definition.hasOther && selected.indexOf(definition.otherValue) != -1) {
        if (definition.otherRequired && otherText.text.isNullOrBlank()) {
          otherLayout.error = container.context.getString(R.string.required)
          false
        }
        else {
          multiSelectView.setError(null)
          otherLayout.error = null
          true
        }
      }
      else {
        multiSelectView.setError(null)
        otherLayout.error = null
        true
      }
      return validates
    }
  }


  class SpinnerFieldBinding(
    def:FieldDefinition,
    spinnerLayout:View
  ):FormFieldBinding(def) {
    private val spinner:Spinner = spinnerLayout.findViewById(ViewIds.custom_form_spinner)
    private val otherLayout:TextInputLayout = spinnerLayout.findViewById(ViewIds.other_text_layout)
    private val otherText:TextInputEditText = spinnerLayout.findViewById(ViewIds.other_text)

    /**
     * Reading this also switches a LinkTypeSpinnerAdapter to show its none entry and refreshes it.
     * A SpinnerItem yields its value, a String yields itself and anything else yields null. The
     * "None selected" entry maps to an empty string so the required check treats it as blank.
     */
    private val selectedValue get():String? {
      val adapter = spinner.adapter
      if (adapter is LinkTypeSpinnerAdapter) {
        adapter.setShowNone(true)
        adapter.notifyDataSetChanged()
      }
      return when (val selected = spinner.getItemAtPosition(spinner.selectedItemPosition)) {
        is SpinnerItem -> selected.value
        is String -> selected
        else -> null
      }.let {
        if (it == "None selected") ""
        else it
      }
    }

    override fun writeValue(form:LoanForm) {
      val selectedValue = selectedValue
      // May write null when the selected item is neither a SpinnerItem nor a String.
      form[definition.key] = selectedValue


      // We're still responsible for blanking out OTHER
      val otherValue = definition.otherValue
      if (otherValue != null && !otherValue.isBlank() && selectedValue == otherValue) {
        val otherText = otherText.text.toString()
        form[definition.otherKey] = otherText
      }
      else {
        form.remove(definition.otherKey)
      }
    }

    override fun validateField():Boolean {
      val selectedValue = selectedValue
      val otherValue = otherText.text.toString()
      return when {
        // A required empty selection fails without setting any error on the spinner, and only the
        // other-text layout ever shows an error here.
        definition.isRequired && selectedValue.isNullOrBlank() ->
          false
        !definition.otherValue.isNullOrBlank() && selectedValue == definition.otherValue -> {
          if (definition.otherRequired && otherValue.isBlank()) {
            otherLayout.error = otherLayout.context.getString(R.string.required)
            false
          }
          else {
            otherLayout.error = null
            true
          }
        }
        else -> true.also {
          otherLayout.error = null
        }
      }
    }
  }

  class CountyFieldBinding(
    def:FieldDefinition,
    private val countyView:CountyView
  ):FormFieldBinding(def) {

    /**
     * Both values are written as read from the view, with no blank removal.
     */
    override fun writeValue(form:LoanForm) {
      form[definition.key] = countyView.county
      form[definition.stateKey] = countyView.state
    }

    override fun validateField():Boolean {
      return if (definition.isRequired && countyView.getSelected() == null) {
        countyView.error = countyView.context.getString(R.string.required)
        false
      }
      else {
        countyView.error = null
        true
      }
    }
  }

  class SwitchFieldBinding(
    def:FieldDefinition,
    private val switchControl:CompoundButton
  ):FormFieldBinding(def) {
    private val errorColor by switchControl.lazyDimenFromView(R.color.error_red)

    override fun writeValue(form:LoanForm) {
      // Always writes, so an unchecked switch stores "0" rather than dropping the key.
      val valueToWrite = if (switchControl.isChecked) "1" else "0"
      form[definition.key] = valueToWrite
    }

    override fun validateField():Boolean {
      // Boolean-type switches and optional ones always pass. Only a required non-boolean switch
      // must be checked, and a failure recolours its hint.
      val validates = definition.isType("boolean") || !definition.isRequired || switchControl.isChecked
      if (!validates) {
        switchControl.setHintTextColor(errorColor)
      }
      return validates
    }
  }

}
