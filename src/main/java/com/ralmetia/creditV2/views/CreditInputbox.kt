/*
 * Wraps a labelled text field that can show an inline warning and switch to date-of-birth or SSN
 * entry. The layout is inflated once into this view, and every method acts on its inputEdit,
 * warningTriangle, warningMessage or inputLabel child. showError and clearError toggle the warning
 * views and swap the field's border drawable, while the formatting methods set the input type,
 * hint, a SeparatorTextWatcher, allowed keys and a length cap.
 */
package com.ralmetia.creditV2.views

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.factories.SeparatorTextWatcher
import app.ui.binding.CreditInputBinding
import com.ralmetia.loans.client.R

class CreditInputbox(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

  /**
   * attachToRoot is true, so the inflated views become children of this ConstraintLayout.
   */
  private var binding: CreditInputBinding =
    CreditInputBinding.inflate(LayoutInflater.from(context), this, true)



  fun clearError() {
    binding.warningTriangle.visibility = View.GONE
    binding.warningMessage.visibility = View.GONE

    binding.inputEdit.background = ContextCompat.getDrawable(context, R.drawable.credit_order_input_box_normal_border)
  }

  fun showError(message: String) {
    binding.warningMessage.text = message
    binding.warningTriangle.visibility = View.VISIBLE
    binding.warningMessage.visibility = View.VISIBLE
    binding.inputEdit.background = ContextCompat.getDrawable(context, R.drawable.credit_order_input_box_error_border)
  }

  val value: String
    get() = binding.inputEdit.text.toString()

  fun setDobFormatting() {
    binding.inputEdit.setInputType(InputType.TYPE_DATETIME_VARIATION_DATE)
    binding.inputEdit.addTextChangedListener(SeparatorTextWatcher(binding.inputEdit, '-', listOf(2, 5)))
    binding.inputEdit.hint = context.getString(R.string.dob_hint)
    binding.inputEdit.keyListener = DigitsKeyListener.getInstance("0123456789-")
    // With only digits and '-' allowed, a cap of 10 fits text such as 12-03-1990, with dashes at
    // indexes 2 and 5.
    binding.inputEdit.filters = arrayOf(InputFilter.LengthFilter(10))
  }

  fun setInputText(text: String) {
    binding.inputEdit.setText(text)
  }

  fun setInputType(inputType: Int) {
    binding.inputEdit.setInputType(inputType)
  }

  fun setLabelText(label: String) {
    binding.inputLabel.text = label
  }

  fun setSSNFormatting() {
    binding.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER)
    binding.inputEdit.hint = context.getString(R.string.ssn_hint)
    binding.inputEdit.addTextChangedListener(SeparatorTextWatcher(binding.inputEdit, '-', listOf(3, 6)))
    binding.inputEdit.keyListener = DigitsKeyListener.getInstance("0123456789-")
    // A cap of 11 fits text such as 123-45-6789, with dashes at indexes 3 and 6.
    binding.inputEdit.filters = arrayOf(InputFilter.LengthFilter(11))
  }
}
