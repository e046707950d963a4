/*
 * A ConstraintLayout that shows one borrower either as a read-only summary header or as an
 * editable form with first name, last name, SSN and date-of-birth inputs. bindBorrower stores the
 * borrower, fills both views and validates. The edit, cancel and save buttons switch between the
 * two views by visibility and publish the state through editMode. Save validates, builds a new
 * CreditBorrower from the inputs, rebinds it and passes it to the listener set by
 * setOnSaveListener. bindBorrower must run before cancel, save or formatSsn, because they all read
 * the lateinit borrower.
 */
package com.ralmetia.creditV2.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import app.credit.CreditBorrower
import app.ext.StringUtils
import app.loan3.BorrowerRole2
import app.ui.binding.CreditOrderFormBinding
import com.ralmetia.loans.client.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class CreditOrderForm(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Inflated with attachToParent true, so the header and edit form become children of this
     * layout.
     */
    private val binding = CreditOrderFormBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Stays unset until bindBorrower runs, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var borrower: CreditBorrower
    /**
     * Holds the result of the latest validateAll call and is false until the first validation.
     */
    var formValid = false
    /**
     * Written with postValue, so observers see the new mode on a later main-thread pass rather
     * than at once.
     */
    var editMode = MutableLiveData<Boolean>(false)

    init {
        binding.editForm.firstNameInput.setLabelText(context.getString(R.string.basic_first_name))
        binding.editForm.lastNameInput.setLabelText(context.getString(R.string.basic_last_name))
        binding.editForm.ssnInput.setLabelText(context.getString(R.string.basic_ssn))
        binding.editForm.ssnInput.setSSNFormatting()
        binding.editForm.dobInput.setLabelText(context.getString(R.string.basic_date_of_birth))
        binding.editForm.dobInput.setDobFormatting()
        binding.header.editButton.setOnClickListener { onEditClicked(it) }
        binding.editForm.cancelButton.setOnClickListener { onCancelClicked(it) }
        // Tapping empty space in the form dismisses the soft keyboard.
        binding.editForm.formLayout.setOnClickListener { onHideKeyboardClicked(it) }
    }

    /**
     * Only the edit button is hidden and the header stays visible, so the user cannot open the
     * form from the summary.
     */
    fun hideSummary() {
        binding.header.editButton.visibility = View.GONE
    }

    fun bindBorrower(borrower: CreditBorrower) {
        this.borrower = borrower

        // Display information
        with(binding.header) {
            // Display borrower or co-borrower
            when (borrower.borrowerType) {
                // Title and form label are set only for these two roles, and any other role keeps
                // the previous text.
                BorrowerRole2.BORROWER -> {
                    title.text = context.getString(R.string.borrower)
                    binding.editForm.formLabel.text = context.getString(R.string.borrower)
                }
                BorrowerRole2.CO_BORROWER -> {
                    title.text = context.getString(R.string.coborrower)
                    binding.editForm.formLabel.text = context.getString(R.string.coborrower)
                }
                else -> {}
            }
            firstName.text = borrower.firstName
            lastName.text = borrower.lastName
            // For example, "123456789" is shown as "123-45-6789", and any other length is shown
            // unchanged.
            ssn.text = formatSsn(borrower.ssn)
            // For example, "1990-04-15" is shown as "15 Apr 1990", and an unparsable value is
            // shown as an empty string.
            dob.text = formatDateDisplay(borrower.dob)
        }
        // Supply values
        with(binding.editForm) {
            firstNameInput.setInputText(borrower.firstName)
            lastNameInput.setInputText(borrower.lastName)
            ssnInput.setInputText(formatSsn(borrower.ssn))
            // Converts to "MM-dd-yyyy" (e.g. "04-15-1990"), the pattern that validateDob and
            // toIsoDate expect.
            dobInput.setInputText(formatDateUs(borrower.dob))
        }
        // Run validation
        validateAll()
    }

    /**
     * Replaces any earlier listener, and until this is called the save button has no click
     * handler.
     */
    fun setOnSaveListener(callback: (CreditBorrower) -> Unit) {
        binding.editForm.saveChangesButton.setOnClickListener { onSaveClicked(binding, callback, it) }
    }
    // Involves switching between the header and edit form views

    fun showSummary() {
        binding.header.editButton.visibility = View.VISIBLE

    }

    /**
     * Hides the whole header, not just its edit button.
     */
    fun showEditMode() {
        editMode.postValue(true);
        binding.header.root.visibility = View.GONE
        binding.editForm.root.visibility = View.VISIBLE
    }

    private fun showReadMode() {
        editMode.postValue(false);
        binding.header.root.visibility = View.VISIBLE
        binding.editForm.root.visibility = View.GONE
    }

    // -- BUTTONS
    private fun onEditClicked(view: View) {
        showEditMode()
    }

    /**
     * Discards edits by reloading the stored borrower, then revalidates so that errors from the
     * discarded text are cleared.
     */
    private fun onCancelClicked(view: View) {
        with(binding.editForm) {
            firstNameInput.setInputText(borrower.firstName)
            lastNameInput.setInputText(borrower.lastName)
            ssnInput.setInputText(formatSsn(borrower.ssn))
            dobInput.setInputText(formatDateUs(borrower.dob))
        }
        validateAll()
        showReadMode()
    }

    private fun onHideKeyboardClicked(view: View) {
        hideKeyboard()
    }

    /**
     * Invalid input leaves the form open with its errors showing. guid, authorizationState and
     * borrowerType are copied from the stored borrower because the form cannot edit them.
     */
    private fun onSaveClicked(formBinding: CreditOrderFormBinding, callback: (CreditBorrower) -> Unit, view: View) {
        if (validateAll()) {
            val newBorrower = CreditBorrower(
                guid = borrower.guid,
                firstName = formBinding.editForm.firstNameInput.value,
                lastName = formBinding.editForm.lastNameInput.value,
                ssn = formBinding.editForm.ssnInput.value.replace("-", "").uppercase(Locale.getDefault()),
                dob = toIsoDate(formBinding.editForm.dobInput.value),
                authorizationState = borrower.authorizationState,
                borrowerType = borrower.borrowerType
            )
            hideKeyboard()
            // Rebinds before the callback runs, so the summary already shows the saved values when
            // the listener is invoked.
            bindBorrower(newBorrower)
            showReadMode()
            callback.invoke(newBorrower)
        }
    }

    // Opens the form for editing with its errors showing
    fun showValidationErrors() {
        showEditMode()
        validateAll()
    }

    // Validates all entries and returns validation result
    fun validateAll(): Boolean {
        // Each validator runs separately instead of inside one && chain, so every field's error is
        // updated even after an earlier field fails.
        val validFirst = validateFirstName()
        val validLast = validateLastName()
        val validSsn = validateSsn()
        val validDob = validateDob()
        formValid = (validFirst && validLast && validSsn && validDob)
        return formValid
    }

    private fun validateFirstName(): Boolean {
        // Blank includes whitespace-only text.
        return if (binding.editForm.firstNameInput.value.isBlank()) {
            val message = context.getString(R.string.required_info_missing)
            binding.editForm.firstNameInput.showError(message)
            false
        } else {
            binding.editForm.firstNameInput.clearError()
            true
        }
    }

    private fun validateLastName(): Boolean {
        return if (binding.editForm.lastNameInput.value.isBlank()) {
            val message = context.getString(R.string.required_info_missing)
            binding.editForm.lastNameInput.showError(message)
            false
        } else {
            binding.editForm.lastNameInput.clearError()
            true
        }
    }

    private fun validateSsn(): Boolean {
        // Dashes are removed before both checks, so a value made only of dashes counts as missing.
        val ssn = binding.editForm.ssnInput.value.replace("-", "")
        return if (ssn.isBlank()) {
            val message = context.getString(R.string.required_info_missing)
            binding.editForm.ssnInput.showError(message)
            false
        } else if (!StringUtils.isValidSsn(ssn)) {
            val message = context.getString(R.string.invalid_ssn)
            binding.editForm.ssnInput.showError(message)
            false
        } else {
            binding.editForm.ssnInput.clearError()
            true
        }
    }

    private fun validateDob(): Boolean {
        val dateString: String = binding.editForm.dobInput.value
        val format = SimpleDateFormat("MM-dd-yyyy", Locale.getDefault())
        // Strict parsing rejects out-of-range parts such as "13-01-1990" or "02-30-1990" instead
        // of rolling them over.
        format.isLenient = false
        // Only a ParseException counts as invalid. Any text that a strict SimpleDateFormat
        // accepts with a full four-digit year clears the error.
        return try {
            format.parse(dateString)
            // "04-15-90" parses as year 90 but fails here because its last segment has two digits,
            // while "04-15-1990" passes.
            if (dateString.substringAfterLast('-').length != "yyyy".length) {
                // Thrown inside the try so that this case reaches the same error path as a parse
                // failure.
                throw ParseException(dateString, 0)
            }
            binding.editForm.dobInput.clearError()
            true
        } catch (pe: ParseException) {
            val message = context.getString(R.string.invalid_or_missing_date)
            binding.editForm.dobInput.showError(message)
            false
        }
    }

    private fun formatDateDisplay(value: String): String {
        var date = ""
        // Locale.US keeps month abbreviations such as "Apr" in English whatever the device locale
        // is.
        val incoming = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val outgoing = SimpleDateFormat("dd MMM yyyy", Locale.US)
        try {
            date = outgoing.format(incoming.parse(value) ?: "")
        } catch (pe: ParseException) {}
        return date
    }

    private fun formatDateUs(value: String): String {
        var date = ""
        val incoming = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val outgoing = SimpleDateFormat("MM-dd-yyyy", Locale.US)
        try {
            date = outgoing.format(incoming.parse(value) ?: "")
        } catch (pe: ParseException) {}
        return date
    }

    private fun formatSsn(value: String): String {
        return if (value.length == 9) {
            // Builds the string from borrower.ssn, which every call here also passes as value.
            StringBuilder(borrower.ssn).insert(3, "-").insert(6, "-").toString().lowercase(Locale.getDefault())
        } else {
            value
        }
    }

    private fun hideKeyboard() {
        val imm: InputMethodManager = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses this layout's window token, so the keyboard closes whichever child input has focus.
        imm.hideSoftInputFromWindow(this.windowToken, 0)
    }

    /**
     * Uses a lenient parser, but it is only called after validateDob has strictly accepted the
     * text, and any failure yields an empty string.
     */
    private fun toIsoDate(value: String): String {
        var date = ""
        val incoming = SimpleDateFormat("MM-dd-yyyy", Locale.US)
        val outgoing = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        try {
            date = outgoing.format(incoming.parse(value) ?: "")
        } catch (pe: ParseException) { }
        return date

    }

}
