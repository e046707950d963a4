package validation

import app.badges.FormFieldBinding
import app.badges.LoanForm

/**
 * Checks the pages of a custom form. Each shown page registers the bindings of its fields; checking
 * a page validates every field on it (so each shows its own error) and writes the valid answers
 * into the form.
 */
class ValidationManager {
    private val pages = HashMap<Int, Pair<LoanForm, List<FormFieldBinding>>>()

    fun registerPage(index: Int, form: LoanForm, bindings: List<FormFieldBinding>) {
        pages[index] = form to bindings
    }

    fun unregisterPage(index: Int) {
        pages.remove(index)
    }

    /** True while no page has registered fields, so there is nothing to check. */
    fun skipsValidation(): Boolean = pages.isEmpty()

    fun isPageValid(index: Int): Boolean {
        val (form, bindings) = pages[index] ?: return true
        // Every field is validated, not just up to the first failure, so all errors show at once.
        return bindings.map { form.validate(it) }.all { it }
    }
}
