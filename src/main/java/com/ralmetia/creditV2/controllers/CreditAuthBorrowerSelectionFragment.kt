/*
 * Lists the borrowers held by the activity-scoped CreditViewModel, with one inflated row each,
 * styled by authorization status. Rows with no authorization navigate to the method-of-auth
 * screen. Pending rows open a reminder dialog. Authorized rows are greyed out and get no click
 * listener. Choices and error details go into shared fields on the view model
 * (selectedBorrowerType, selectedConsentType, networkError, retryMethod) before navigating, so
 * later fragments in the same activity share the same instance. The reminder dialog's cancel path
 * either routes to an error screen or restarts the activity.
 */
package com.ralmetia.creditV2.controllers

import androidx.core.content.res.ResourcesCompat
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.credit.CreditBorrower
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.loans.client.R
import databinding.CreditAuthBorrowerItemBinding
import databinding.CreditAuthBorrowerSelectionBinding
import dialogs.ReminderDialog
import androidx.navigation.fragment.NavHostFragment
import app.di.ScreenVisitor
import app.loan3.AuthorizationStatus
import app.loan3.BorrowerRole2

class CreditAuthBorrowerSelectionFragment : SNFragment() {
    private lateinit var binding: CreditAuthBorrowerSelectionBinding
    /**
     * activityViewModels scopes this view model to the host activity, so it outlives this fragment
     * and is shared with the other fragments of the flow.
     */
    private val viewModel: CreditViewModel by activityViewModels()

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitCreditAuthBorrowerSelectionFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without attaching to the container; the fragment returns its root
        // and the framework adds it.
        binding = CreditAuthBorrowerSelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops updates once this fragment's view is destroyed.
        // Each emitted list is passed to bindBorrowers.
        viewModel.borrowers.observe(viewLifecycleOwner, Observer {
            bindBorrowers(binding, it)
        })
    }

    /**
     * Builds one row per borrower. It sets the name and role, then the status text, colours and
     * click behaviour from authorizationState, and finally appends the row to borrowersContainer.
     */
    private fun bindBorrowers(binding: CreditAuthBorrowerSelectionBinding, borrowers: List<CreditBorrower>) {
        borrowers.forEach { borrower ->
            val borrowerView = CreditAuthBorrowerItemBinding.inflate(layoutInflater)

            borrowerView.nameText.text = borrower.fullName

            // The role labels are fixed English strings with a leading space, unlike the status
            // texts, which come from string resources.
            when (borrower.borrowerType) {
                BorrowerRole2.BORROWER -> borrowerView.roleText.text = " (borrower)"
                BorrowerRole2.CO_BORROWER -> borrowerView.roleText.text = " (co-borrower)"
                BorrowerRole2.UNKNOWN__ -> TODO()
            }

            // For any sort of disabled borrower (auth received) we set the color here to be disabled
            val disabledColor = ResourcesCompat.getColor(
                resources,
                R.color.sn_color_primary_25,
                null
            )

            when (borrower.authorizationState) {
                // If the user is currently pending authorization, allow them to be interacted with and send a reminder
                AuthorizationStatus.PENDING -> {
                    borrowerView.statusText.text = getString(R.string.credit_auth_pending)
                    borrowerView.initialsView.setInitialsState(
                        borrower.firstName, "", borrower.lastName,
                        R.color.sn_color_primary
                    )

                    borrowerView.statusText.setTextColor(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.sn_color_warning,
                            null
                        )
                    )

                    borrowerView.root.setOnClickListener {
                        showReminderDialog(borrower, it)
                    }
                }
                // If a user has no auth then allow them to select manually in the flow
                AuthorizationStatus.NONE -> {
                    borrowerView.statusText.text = getString(R.string.credit_auth_required)
                    borrowerView.statusText.setTextColor(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.sn_color_warning,
                            null
                        )
                    )
                    borrowerView.initialsView.setInitialsState(
                        borrower.firstName, "", borrower.lastName,
                        R.color.sn_color_primary
                    )

                    borrowerView.root.setOnClickListener {
                        onBorrowerSelected(borrower, it)
                    }
                }
                // Already authorized borrowers are shown greyed out and are not selectable
                AuthorizationStatus.AUTHORIZED -> {
                    borrowerView.statusText.text = getString(R.string.credit_auth_received)
                    borrowerView.statusText.setTextColor(disabledColor)
                    // Unlike the other states, this branch sets no click listener, so tapping an
                    // authorized borrower does nothing.
                    borrowerView.initialsView.setInitialsState(
                        borrower.firstName, "", borrower.lastName,
                        backgroundColor = R.color.sn_color_primary_25
                    )
                    borrowerView.nameText.setTextColor(disabledColor)
                    borrowerView.roleText.setTextColor(disabledColor)
                    borrowerView.iconView.setColorFilter(disabledColor)
                }
                // An unknown or missing state shows the row without a status
                else -> {}
            }

            binding.borrowersContainer.addView(borrowerView.root)
        }
    }

    /**
     * Stores which borrower role is being authorised and resets selectedConsentType to empty, so a
     * consent type chosen earlier in this activity does not carry into the next screen.
     */
    private fun onBorrowerSelected(borrower: CreditBorrower, view: View) {
        viewModel.selectedBorrowerType = borrower.borrowerType
        viewModel.selectedConsentType = ""
        NavHostFragment.findNavController(this).navigate(R.id.action_creditAuthBorrowerSelectionFragment_to_creditMethodOfAuthFragment2)
    }

    private fun showReminderDialog(borrower: CreditBorrower, view: View) {
        // The role is stored before the dialog opens, because the reminder callbacks call
        // sendCreditAuthReminder without passing a borrower.
        viewModel.selectedBorrowerType = borrower.borrowerType

        // The positive button sends the reminder. The negative callback checks
        // networkError.gqlError: if it is non-empty, it fills in the error title and message, sets
        // retryMethod to resend, and navigates to the error fragment. Otherwise it finishes this
        // activity and starts it again with the same intent.
        ReminderDialog.create(
            this,
            positiveCallback = {
                viewModel.sendCreditAuthReminder()
            },
            negativeCallback = {
                if (viewModel.networkError.gqlError.isNotEmpty()) {
                    viewModel.networkError.errorTitle = getString(R.string.credit_auth_reminder_failed)
                    viewModel.networkError.errorMessage =
                        getString(R.string.credit_auth_reminder_failed_description)
                    viewModel.retryMethod = {
                        viewModel.sendCreditAuthReminder()
                    }

                    // The error title, message and retryMethod are written to the shared view
                    // model before this navigation, so they are set by the time the error
                    // destination is shown.
                    NavHostFragment.findNavController(this).navigate(R.id.action_creditAuthBorrowerSelectionFragment_to_creditErrorFragment)
                } else {
                    // finish current
                    requireActivity().finish()

                    // reopen
                    startActivity(requireActivity().intent)
                }
            },
            title = getString(R.string.send_credit_auth_reminder_question),
            description = getString(
                R.string.send_credit_auth_reminder_description,
                borrower.fullName
            ),
            positiveText = getString(R.string.send_reminder),
            negativeText = getString(R.string.basic_cancel)
        ).show()
    }
}
