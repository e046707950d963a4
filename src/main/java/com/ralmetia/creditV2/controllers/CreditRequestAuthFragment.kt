/*
 * Asks the user to confirm sending a credit authorisation request for the borrower chosen in the
 * shared CreditViewModel. The prompt names that borrower, and the button opens a ReminderDialog
 * whose positive callback sends the typed description through requestCreditAuth. Its negative
 * callback reads networkError: with a non-empty gqlError it sets an error title and message,
 * stores a retry lambda and opens the error screen, otherwise it relaunches the host activity.
 */
package com.ralmetia.creditV2.controllers

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.credit.CreditBorrower
import app.di.ScreenVisitor
import dialogs.ReminderDialog
import app.ui.binding.CreditRequestAuthFragmentBinding
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.loans.client.R

class CreditRequestAuthFragment : SNFragment() {

  private lateinit var binding: CreditRequestAuthFragmentBinding
  override fun injectComponent(appComponent: ScreenVisitor) {
    appComponent.visitCreditRequestAuthFragment(this)
  }

  /**
   * Scoped to the activity, so borrowers, networkError and retryMethod are shared with any
   * fragment of that activity that also uses activityViewModels.
   */
  private val viewModel: CreditViewModel by activityViewModels()
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = CreditRequestAuthFragmentBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The first borrower whose type matches selectedBorrowerType, or null when the list is unset
    // or nothing matches; it is found once, and the button handler reuses it.
    val currentBorrower: CreditBorrower? = viewModel.borrowers.value?.firstOrNull { it.borrowerType == viewModel.selectedBorrowerType }
    binding.newTaskText.setText(
      String.format(getString(R.string.how_was_auth_given), currentBorrower?.fullName)
    )
    binding.descriptionEditText.setOnFocusChangeListener { focusedView, hasFocus ->
      hideKeyboardOnFocusLost(view, focusedView, hasFocus)
    }
    binding.creditRequestAuthButton.setOnClickListener {
      onSendAuthClick(currentBorrower, it)
    }

  }

  private fun hideKeyboardOnFocusLost(
    root: View,
    focusedView: View,
    hasFocus: Boolean
  ) {
    // Only losing focus hides the keyboard; the root view's window token names the window and flag
    // 0 requests no special hiding mode.
    if (!hasFocus) {
      val imm: InputMethodManager = context
        ?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      imm.hideSoftInputFromWindow(root.windowToken, 0)
    }
  }

  private fun onSendAuthClick(borrower: CreditBorrower?, view: View) {
    ReminderDialog.create(
      this,
      positiveCallback = { viewModel.requestCreditAuth(binding.descriptionEditText.text.toString()) },
      negativeCallback = {
        if (viewModel.networkError.gqlError.isNotEmpty()) {
          viewModel.networkError.errorTitle = getString(R.string.credit_auth_reminder_failed)
          viewModel.networkError.errorMessage =
            getString(R.string.credit_auth_reminder_failed_description)
          // Read here, so a later retry resends the text as it was when this branch ran, not what
          // the field holds at retry time.
          val description = binding.descriptionEditText.text.toString()
          viewModel.retryMethod = {
            viewModel.requestCreditAuth(description)
          }
          findNavController().navigate(R.id.action_creditRequestAuthFragment_to_creditErrorFragment)
        } else {
          // No error reported: restart the activity
          requireActivity().finish()
          // Finishing and then starting the same intent relaunches the activity with its original
          // extras.
          startActivity(requireActivity().intent)
        }
      },
      title = getString(R.string.send_credit_auth_request_question),
      description = String.format(getString(R.string.send_credit_auth_request_description), borrower?.fullName),
      positiveText = getString(R.string.send_request),
      negativeText = getString(R.string.basic_cancel)
    ).show()
  }
}
