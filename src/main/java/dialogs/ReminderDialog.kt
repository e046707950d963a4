package dialogs

import android.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ralmetia.creditV2.controllers.CreditViewModel

/**
 * The credit screens' confirmation before a request (order credit, ask for or remind of the
 * borrower's consent): the positive button runs [positiveCallback], and once the credit request it
 * started has finished (the screen's CreditViewModel is no longer loading) [negativeCallback] runs
 * to show the outcome. The negative button only closes the dialog.
 */
object ReminderDialog {
    fun create(
        fragment: Fragment,
        positiveCallback: () -> Unit,
        negativeCallback: () -> Unit,
        title: String,
        description: String,
        positiveText: String,
        negativeText: String
    ): AlertDialog = AlertDialog.Builder(fragment.requireContext())
        .setTitle(title)
        .setMessage(description)
        .setPositiveButton(positiveText) { _, _ ->
            positiveCallback()
            whenDone(fragment, negativeCallback)
        }
        .setNegativeButton(negativeText, null)
        .create()

    private fun whenDone(fragment: Fragment, then: () -> Unit) {
        val loading = ViewModelProvider(fragment.requireActivity())[CreditViewModel::class.java].loading
        loading.observe(fragment, object : Observer<Boolean> {
            override fun onChanged(value: Boolean) {
                if (value) return
                loading.removeObserver(this)
                then()
            }
        })
    }
}
